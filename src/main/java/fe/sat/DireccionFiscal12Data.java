package fe.sat;

/**
 * Dirección fiscal de los datos adicionales del comprobante.
 */
public class DireccionFiscal12Data extends Direccion12Data {
    /**
     * As a Direccion12Data, it fits wherever a Direccion12 is expected.
     */
    private static final long serialVersionUID = 1L;
}
