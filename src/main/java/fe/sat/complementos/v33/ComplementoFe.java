package fe.sat.complementos.v33;

import fe.sat.NodoDom;

/**
 * Complemento de un CFDI 3.3: escribe su nodo dentro de cfdi:Complemento.
 */
public interface ComplementoFe extends NodoDom {
}
