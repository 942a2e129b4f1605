package fe.amece.v33;

import fe.sat.NodoDom;

/**
 * Addenda del comprobante: su getDom da el nodo que va dentro de cfdi:Addenda.
 */
public interface Addenda extends NodoDom {
}
