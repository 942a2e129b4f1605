package fe.amece.v33;

import org.jdom.Element;

/**
 * Addenda que el llamador da ya armada como elemento.
 */
public class AddendaData implements Addenda {
	private static final long serialVersionUID = 1L;
	private Element addenda;

	public AddendaData() {
	}

	public AddendaData(Element addenda) {
		this.addenda = addenda;
	}

	/**
	 * Regresa una copia del nodo, de modo que el mismo AddendaData puede ir en varios documentos.
	 */
	@Override
	public Element getDom(Element parent) throws Exception {
		// With no element set (default constructor and no setInstance), clone throws
		// NullPointerException.
		return (Element) addenda.clone();
	}

	@Override
	public void setInstance(Element elmnt) throws Exception {
		// Stores a copy, so later changes to elmnt do not reach this addenda.
		this.addenda = (Element) elmnt.clone();
	}
}
