package fe.sat;

/**
 * Error al validar un comprobante contra su schema.
 */
public class FeSchemaException extends ComprobanteException {
    /**
     * A ComprobanteException, so catching that type also catches this one.
     */
    private static final long serialVersionUID = 1L;

    public FeSchemaException(String message) {
        super(message);
    }
}
