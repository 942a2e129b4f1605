package fe.sat.v33;

import fe.amece.v33.Addenda;
import fe.amece.v33.AddendaData;
import fe.sat.NodoDom;

import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.HashMap;

import org.jdom.Document;
import org.jdom.Element;

/**
 * Agrega addendas al elemento cfdi:Addenda de un documento, que se busca en la raíz en cada
 * llamada (el timbre reemplaza la raíz) y se crea cuando falta.
 */
public class GenAddenda {
	private Document document;
	private String rootPath;

	public GenAddenda(Document document, String rootPath) {
		this.document = document;
		this.rootPath = rootPath;
	}

	/**
	 * Agrega la addenda que arma el llamador a partir del comprobante.
	 */
	public void addNewAdenda(AdendaFe adenda, Comprobante comprobante) throws Exception {
		adenda.creaDom(getAddenda(true), comprobante);
	}

	public void genAddenda(AddendaData addenda, boolean isOnlyAddenda) throws Exception {
		agrega(addenda);
	}

	/**
	 * Agrega el nodo de la clase clase, cargada de jar (un .jar o una carpeta de clases) con el
	 * class loader guardado en sysMap bajo jar; la clase es un NodoDom con un constructor que
	 * recibe la Addenda.
	 */
	public void genAddenda(Addenda addenda, boolean isOnlyAddenda, String jar, String clase,
			HashMap<String, ClassLoader> sysMap) throws Exception {
		ClassLoader cl = sysMap.get(jar);
		if (cl == null) {
			// One loader per jar path, cached in sysMap so later calls reuse it; its parent is
			// this class's loader so NodoDom and Addenda resolve to the same types and the cast
			// below works.
			cl = new URLClassLoader(new URL[] { new File(jar).toURI().toURL() }, getClass().getClassLoader());
			sysMap.put(jar, cl);
		}
		// Fails with ClassCastException if the class is not a NodoDom, and with
		// NoSuchMethodException if it lacks a constructor taking exactly an Addenda.
		agrega((NodoDom) cl.loadClass(clase).getConstructor(Addenda.class).newInstance(addenda));
	}

	/**
	 * Quita el elemento cfdi:Addenda si no tiene contenido.
	 */
	public void chkAddendaNull() {
		Element addenda = getAddenda(false);
		// Removed only when it has neither child elements nor non-blank text.
		if (addenda != null && addenda.getChildren().isEmpty() && addenda.getTextTrim().isEmpty())
			document.getRootElement().removeContent(addenda);
	}

	/**
	 * Después del timbre: agrega las addendas de getAddenda() si el documento aún no tiene
	 * cfdi:Addenda.
	 */
	public void postAddenda(Comprobante comprobante, boolean isOnlyAddenda) throws Exception {
		// An existing Addenda means addendas are already there, so nothing is added twice.
		if (getAddenda(false) != null || comprobante.getAddenda() == null)
			return;
		for (Addenda ad : comprobante.getAddenda()) {
			if (ad instanceof AdendaFe)
				addNewAdenda((AdendaFe) ad, comprobante);
			else
				agrega(ad);
		}
		// Drops the Addenda again if every addenda left it empty.
		chkAddendaNull();
	}

	private void agrega(NodoDom nodo) throws Exception {
		Element addenda = getAddenda(true);
		// getDom receives the Addenda element it will be added to.
		addenda.addContent(nodo.getDom(addenda));
	}

	private Element getAddenda(boolean crear) {
		Element root = document.getRootElement();
		// Looked up in the root's namespace; an Addenda in another namespace is not found and a
		// second one gets created.
		Element addenda = root.getChild("Addenda", root.getNamespace());
		if (addenda == null && crear) {
			addenda = new Element("Addenda", root.getNamespace());
			root.addContent(addenda);
		}
		return addenda;
	}
}
