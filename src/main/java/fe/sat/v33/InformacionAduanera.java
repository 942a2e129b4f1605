package fe.sat.v33;

import fe.sat.RegistroSat;

import java.io.Serializable;

/**
 * Nodo cfdi:InformacionAduanera de un concepto o de una parte.
 */
public interface InformacionAduanera extends Serializable
{
    /**
     * Required, with no length or pattern limit in the annotation.
     */
    @RegistroSat(nombre = "NumeroPedimento", obligatorio = true)
    String getNumeroPedimento();
}
