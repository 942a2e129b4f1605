package fe.amece;

import java.io.Serializable;

/**
 * Acuse (APERAK) de la recepción de un comprobante.
 */
public interface Aperak extends Serializable {
}
