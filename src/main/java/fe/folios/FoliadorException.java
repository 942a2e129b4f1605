package fe.folios;

/**
 * Error al obtener, tomar o regresar un folio.
 */
public class FoliadorException extends Exception {
	/**
	 * Checked exception, so every SeriesFolios method declares it. Only SQL errors are wrapped,
	 * with their message.
	 */
	private static final long serialVersionUID = 1L;

	public FoliadorException(String message) {
		super(message);
	}
}
