package fe.sat;

import java.io.Serializable;

import org.jdom.Element;

/**
 * Nodo del comprobante que sabe escribirse y leerse como elemento XML.
 */
public interface NodoDom extends Serializable {

    /**
     * Crea el elemento del nodo en el namespace de parent, sin agregarlo a parent.
     */
    Element getDom(Element parent) throws Exception;

    /**
     * Lee los valores del nodo desde su elemento.
     */
    void setInstance(Element elmnt) throws Exception;
}
