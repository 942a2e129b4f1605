/*
 * ComprobanteException subtype that only hands its message to the base class constructor.
 */
package fe.sat;

public class PatronComprobanteException extends ComprobanteException {
    private static final long serialVersionUID = 1L;

    public PatronComprobanteException(String message) {
        super(message);
    }
}
