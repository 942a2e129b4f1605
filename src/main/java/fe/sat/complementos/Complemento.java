package fe.sat.complementos;

import fe.sat.NodoDom;

/**
 * Complemento del comprobante: escribe su nodo dentro de cfdi:Complemento.
 */
public interface Complemento extends NodoDom {
}
