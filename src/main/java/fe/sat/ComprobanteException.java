package fe.sat;

/**
 * Error en los datos de un comprobante.
 */
public class ComprobanteException extends Exception {
    /**
     * Base of the data errors. genSelloComprobante rethrows it unwrapped.
     */
    private static final long serialVersionUID = 1L;

    public ComprobanteException(String message) {
        super(message);
    }
}
