package fe.sat.complementos;

/**
 * Error al generar un complemento del comprobante.
 */
public class ComplementoException extends Exception {
    /**
     * Extends Exception directly, so catching ComprobanteException does not catch it.
     */
    private static final long serialVersionUID = 1L;

    public ComplementoException(String message) {
        super(message);
    }
}
