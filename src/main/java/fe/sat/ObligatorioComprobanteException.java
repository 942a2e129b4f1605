/*
 * ComprobanteException subtype that adds nothing beyond passing its message to the base class.
 */
package fe.sat;

public class ObligatorioComprobanteException extends ComprobanteException {
    private static final long serialVersionUID = 1L;

    public ObligatorioComprobanteException(String message) {
        super(message);
    }
}
