package fe.folios;

/**
 * Fuente de folios por serie de un emisor.
 */
public interface SeriesFolios {

	/**
	 * Prepara el foliador para el RFC del emisor.
	 */
	void init(String rfc) throws FoliadorException;

	/**
	 * Serie con que se foliará y la serie y folio del ERP que tomarán el folio.
	 */
	void setSerie(String serie, String folioErp, String serieErp) throws FoliadorException;

	/**
	 * El siguiente folio de la serie, todavía sin tomar.
	 */
	String getFolio(String serie) throws FoliadorException;

	/**
	 * Toma el folio de la serie.
	 */
	void incFolio(String serie, String folio) throws FoliadorException;

	/**
	 * Regresa el último folio tomado de la serie.
	 */
	void decFolio(String serie, String folio) throws FoliadorException;
}
