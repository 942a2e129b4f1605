/*
 * Declares the operations that build an XML document from a comprobante: generating the base
 * document, assigning serie and folio through a SeriesFolios foliador, a step driven by store and
 * password strings, and attaching a timbre as bytes. Results come back as text in three forms, as
 * a JDOM Document, or as single timbre values. The exception getter and setter let an
 * implementation keep a failure for later reading.
 */
package fe.sat.v33;

import fe.sat.ComprobanteException;
import fe.sat.complementos.ComplementoException;

import java.io.Serializable;

public interface ComprobanteXML extends Serializable
{

    /**
     * Takes the concrete ComprobanteData, while genFoliosComprobante, doPostAddenda and incFolio
     * accept any Comprobante.
     */
    boolean genBaseComprobante(ComprobanteData comprobante, String serie, String folio) throws ComprobanteException, ComplementoException, Exception;

    boolean genFoliosComprobante(Comprobante comprobante, fe.folios.SeriesFolios foliador, String serie, String folio, java.util.Date date, String store, String storePass, String keyPass, boolean useFoliador, String anoAp, String noAp) throws ComprobanteException, fe.folios.FoliadorException, Exception;

    boolean genSelloComprobante(String store, String storePass, String keyPass) throws ComprobanteException;

    String getDocumentAsText();

    String getDocumentPrintAsText();

    String getDocumentNoAddendaAsText();

    void setTimbre(byte[] timbre) throws Exception;

    void setTimbre(byte[] timbre, byte[] xmlSat, byte[] xmlPrint) throws Exception;

    String getUUID();

    String getSelloTimbre();

    String getCadenaTimbre();

    String getCertificadoTimbre();

    java.util.Date getFechaTimbre();

    String getCadena();

    void doPostAddenda(Comprobante comprobante) throws Exception;

    Exception getException();

    void setException(Exception exception);

    org.jdom.Document getDocument();

    /**
     * decFolio and incFolio both act on folios; decFolio is given the foliador with serie and
     * folio, while incFolio gets only the comprobante.
     */
    void decFolio(fe.folios.SeriesFolios foliador, String serie, String folio) throws fe.folios.FoliadorException;

    void incFolio(Comprobante comprobante) throws fe.folios.FoliadorException;

    fe.folios.SeriesFolios getFoliador();

    void setQr(String appURL) throws Exception;

}
