package fe.sat;

import java.io.Serializable;

/**
 * Dirección (lugar de entrega) de los datos adicionales del comprobante.
 */
public interface Direccion12 extends Serializable {
}
