package fe.sat.v33;

import fe.sat.RegistroSat;

import java.io.Serializable;

/**
 * Entrada de un catálogo del SAT: la clave que va en el XML y su descripción.
 */
public interface Catalogo extends Serializable
{
    /**
     * Only the clave reaches the XML. atributos in ComprobanteXML3_3 unwraps a Catalogo to it.
     */
    String getClave();

    @RegistroSat(nombre = "Descripcion", obligatorio = false, tipo = 0)
    String getDescripcion();
}
