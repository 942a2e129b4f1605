/*
 * Declares the three Emisor attributes, each with its SAT name, whether it is required and its
 * length bounds.
 */
package fe.sat.v33;

import fe.sat.RegistroSat;

import java.io.Serializable;

/**
 * Nodo cfdi:Emisor.
 */
public interface Emisor extends Serializable
{
    @RegistroSat(nombre = "Rfc", obligatorio = true, min = 12, max = 13)
    String getRfc();

    @RegistroSat(nombre = "Nombre", obligatorio = false, min = 1, max = 254)
    String getNombre();

    @RegistroSat(nombre = "RegimenFiscal", obligatorio = true)
    Catalogo getRegimenFiscal();
}
