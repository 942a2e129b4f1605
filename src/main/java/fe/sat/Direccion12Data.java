/*
 * Empty Direccion12 implementation with no fields of its own; DireccionFiscal12Data extends it.
 */
package fe.sat;

public class Direccion12Data implements Direccion12 {
    private static final long serialVersionUID = 1L;
}
