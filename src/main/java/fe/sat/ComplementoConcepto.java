package fe.sat;

/**
 * Complemento de un concepto: escribe su nodo dentro de cfdi:ComplementoConcepto.
 */
public interface ComplementoConcepto extends NodoDom {
}
