package fe.sat;

import fe.sat.v33.Comprobante;

import org.jdom.Element;

/**
 * Gancho del llamador para completar la copia impresa del comprobante.
 */
public interface XmlPrint {

    /**
     * Escribe en el elemento raíz de la copia impresa lo que el llamador necesite imprimir.
     */
    void creaDom(Comprobante comprobante, Element elmnt) throws Exception;
}
