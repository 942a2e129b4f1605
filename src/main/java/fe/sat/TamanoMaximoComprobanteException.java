/*
 * ComprobanteException subtype with no members beyond passing its message to the base class.
 */
package fe.sat;

public class TamanoMaximoComprobanteException extends ComprobanteException {
    private static final long serialVersionUID = 1L;

    public TamanoMaximoComprobanteException(String message) {
        super(message);
    }
}
