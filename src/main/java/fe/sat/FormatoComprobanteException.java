/*
 * ComprobanteException subtype that only passes its message on to the base class.
 */
package fe.sat;

public class FormatoComprobanteException extends ComprobanteException {
    private static final long serialVersionUID = 1L;

    public FormatoComprobanteException(String message) {
        super(message);
    }
}
