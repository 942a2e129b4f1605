package fe.sat.v33;

import org.jdom.Element;

/**
 * Addenda que el llamador arma a partir del comprobante.
 */
public interface AdendaFe {

    /**
     * Escribe el nodo de la addenda dentro del elemento cfdi:Addenda que recibe.
     */
    void creaDom(Element elmnt, Comprobante comprobante) throws Exception;
}
