/*
 * Declares the read-only view of a CFDI receiver node; each getter's RegistroSat annotation gives
 * the attribute name, whether it is mandatory and, for the three string values, an allowed length
 * range.
 */
package fe.sat.v33;

import fe.sat.RegistroSat;

import java.io.Serializable;

/**
 * Nodo cfdi:Receptor.
 */
public interface Receptor extends Serializable
{
    @RegistroSat(nombre = "Rfc", obligatorio = true, min = 12, max = 13)
    String getRfc();

    @RegistroSat(nombre = "Nombre", obligatorio = false, min = 1, max = 254)
    String getNombre();

    @RegistroSat(nombre = "ResidenciaFiscal", obligatorio = false)
    Catalogo getResidenciaFiscal();

    @RegistroSat(nombre = "NumRegIdTrib", obligatorio = false, min = 1, max = 40)
    String getNumRegIdTrib();

    @RegistroSat(nombre = "UsoCFDI", obligatorio = true)
    Catalogo getUsoCFDI();
}
