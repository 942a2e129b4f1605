/*
 * ComprobanteException subtype whose only behaviour is passing its message to the base class.
 */
package fe.sat;

public class TamanoMinimoComprobanteException extends ComprobanteException {
    private static final long serialVersionUID = 1L;

    public TamanoMinimoComprobanteException(String message) {
        super(message);
    }
}
