/*
 * Builds a CFDI 3.3 as two JDOM documents: the one for the SAT, and a print copy that starts as a
 * clone of it and then gets print-only data. The calls go in order. genBaseComprobante builds both
 * trees. genFoliosComprobante sets serie, folio, date and certificate on both roots.
 * genSelloComprobante signs the original string that getCadena computes from the SAT tree, so the
 * seal covers only what was written before it. setTimbre swaps both trees for reparsed copies that
 * carry the TimbreFiscalDigital, and the stamp getters read it from the SAT tree. The ORDEN table
 * decides which attributes enter each original string and in what order.
 */
package fe.sat.v33;

import fe.folios.FoliadorException;
import fe.folios.SeriesFolios;
import fe.sat.CommentFE;
import fe.sat.ComplementoConcepto;
import fe.sat.ComprobanteException;
import fe.sat.NodoDom;
import fe.sat.RegistroSat;
import fe.sat.XmlPrint;
import fe.sat.XmlUtils;
import fe.security.utils.SecUtils;

import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.StringReader;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.bouncycastle.util.encoders.Base64;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.Namespace;
import org.jdom.input.SAXBuilder;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;
import org.xml.sax.InputSource;

/**
 * Comprobante CFDI 3.3: el documento del SAT y su copia impresa, con sus folios, sello y timbre.
 */
public class ComprobanteXML3_3 implements ComprobanteXML {
	private static final long serialVersionUID = 3L;
	/**
	 * Every cfdi element is built in this namespace, and lookups such as getChild("Emisor", CFDI)
	 * only find elements that use it.
	 */
	public static final Namespace CFDI = Namespace.getNamespace("cfdi", "http://www.sat.gob.mx/cfd/3");
	/**
	 * Used to find the stamp inside cfdi:Complemento and inside a stamped CFDI passed to
	 * setTimbre.
	 */
	public static final Namespace TFD = Namespace.getNamespace("tfd", "http://www.sat.gob.mx/TimbreFiscalDigital");
	private static final Namespace XSI = Namespace.getNamespace("xsi", "http://www.w3.org/2001/XMLSchema-instance");
	/**
	 * Atributos de cada nodo en el orden de la cadena original; Sello y Certificado no van.
	 */
	private static final Map<String, String[]> ORDEN = new HashMap<String, String[]>();
	static {
		// Only attributes listed here reach the original string. An element name missing from the
		// map adds nothing itself, but its children are still walked. Impuestos has no entry,
		// because cadena adds its totals separately.
		ORDEN.put("Comprobante", new String[] { "Version", "Serie", "Folio", "Fecha", "FormaPago", "NoCertificado",
				"CondicionesDePago", "SubTotal", "Descuento", "Moneda", "TipoCambio", "Total", "TipoDeComprobante",
				"MetodoPago", "LugarExpedicion", "Confirmacion" });
		ORDEN.put("CfdiRelacionados", new String[] { "TipoRelacion" });
		ORDEN.put("CfdiRelacionado", new String[] { "UUID" });
		ORDEN.put("Emisor", new String[] { "Rfc", "Nombre", "RegimenFiscal" });
		ORDEN.put("Receptor", new String[] { "Rfc", "Nombre", "ResidenciaFiscal", "NumRegIdTrib", "UsoCFDI" });
		ORDEN.put("Concepto", new String[] { "ClaveProdServ", "NoIdentificacion", "Cantidad", "ClaveUnidad", "Unidad",
				"Descripcion", "ValorUnitario", "Importe", "Descuento" });
		ORDEN.put("Traslado", new String[] { "Base", "Impuesto", "TipoFactor", "TasaOCuota", "Importe" });
		// Retenciones use the same attribute order as Traslados.
		ORDEN.put("Retencion", ORDEN.get("Traslado"));
		ORDEN.put("InformacionAduanera", new String[] { "NumeroPedimento" });
		ORDEN.put("CuentaPredial", new String[] { "Numero" });
		ORDEN.put("Parte", new String[] { "ClaveProdServ", "NoIdentificacion", "Cantidad", "Unidad", "Descripcion",
				"ValorUnitario", "Importe" });
		// Used by getCadenaTimbre. cadena never reaches this element, because it skips
		// cfdi:Complemento.
		ORDEN.put("TimbreFiscalDigital", new String[] { "Version", "UUID", "FechaTimbrado", "RfcProvCertif", "Leyenda",
				"SelloCFD", "NoCertificadoSAT" });
	}

	/**
	 * Passed to GenAddenda by doPostAddenda.
	 */
	private String rootPath;
	private transient GenComprobante gen;
	/**
	 * Called last in genBaseComprobante when not null.
	 */
	private transient XmlPrint xmlP;
	/**
	 * Kept from genFolios so that incFolio(Comprobante) can take the folio later. It is null until
	 * genFolios runs, and being transient it is not serialized.
	 */
	private transient SeriesFolios foliador;
	/**
	 * Kept for setTimbre, which falls back to the stamp in these data.
	 */
	private ComprobanteData comprobante;
	private Document document = new Document();
	private Document documentPrint = new Document();
	/**
	 * When true, genFolios takes the folio as soon as it reads it. When false, the folio stays
	 * untaken until incFolio(Comprobante).
	 */
	private boolean increment = true;
	private Exception exception;
	private XmlUtils xutils = new XmlUtils();

	public ComprobanteXML3_3(String rootPath, GenComprobante gen, XmlPrint xmlP) {
		this.rootPath = rootPath;
		this.gen = gen;
		this.xmlP = xmlP;
	}

	/**
	 * Genera el documento del SAT y la copia impresa (el mismo más lo que sólo se imprime y lo
	 * que agregue el XmlPrint). Serie y folio son los del ERP cuando los datos no traen los suyos.
	 */
	@Override
	public boolean genBaseComprobante(ComprobanteData cd, String serie, String folio) throws Exception {
		// Stored for setTimbre's fallback to the stamp carried in the data.
		this.comprobante = cd;
		DatosComprobante dc = cd.getDatosComprobante();
		Element root = new Element("Comprobante", CFDI);
		root.addNamespaceDeclaration(XSI);
		root.setAttribute("schemaLocation", CFDI.getURI() + " http://www.sat.gob.mx/sitio_internet/cfd/3/cfdv33.xsd", XSI);
		xutils.setValidAttributte(root, cd.getVersion(), Comprobante.class, "getVersion");
		// The data's own serie wins. The argument is used only when that serie is null or blank.
		xutils.setValidAttributte(root, vacio(dc.getSerie()) ? serie : dc.getSerie(), DatosComprobante.class, "getSerie");
		xutils.setValidAttributte(root, vacio(dc.getFolio()) ? folio : dc.getFolio(), DatosComprobante.class, "getFolio");
		// A null date is replaced by the current time.
		xutils.setValidAttributte(root, dc.getFecha() != null ? dc.getFecha() : new Date(), DatosComprobante.class, "getFecha");
		// A Catalogo value is written as its clave only, for example "PUE" for the payment method.
		atributos(root, dc, DatosComprobante.class, "getFormaPago", "getNoCertificado", "getCondicionesDePago",
				"getDescuento", "getMoneda", "getTipoCambio", "getTipoDeComprobante", "getMetodoPago",
				"getLugarExpedicion", "getConfirmacion");
		// Sin decimales para la moneda XXX (sin moneda), como muestra XmlUtils.main
		RegistroSat.FORMATO_IMPORTE fi = dc.getMoneda() != null && "XXX".equals(dc.getMoneda().getClave())
				? RegistroSat.FORMATO_IMPORTE.CERO : null;
		// Only SubTotal and Total get this format. Descuento, TipoCambio and the other amounts are
		// written with their RegistroSat alone.
		xutils.setValidAttributte(root, dc.getSubTotal(), DatosComprobante.class, "getSubTotal", fi);
		xutils.setValidAttributte(root, dc.getTotal(), DatosComprobante.class, "getTotal", fi);

		CfdiRelacionados cr = cd.getCfdiRelacionados();
		if (cr != null) {
			Element rel = atributos(new Element("CfdiRelacionados", CFDI), cr, CfdiRelacionados.class, "getTipoRelacion");
			for (String uuid : cr.getUuids()) {
				Element r = new Element("CfdiRelacionado", CFDI);
				// Each UUID is checked with the RegistroSat of getUuids, whose pattern is the
				// 8-4-4-4-12 hex shape.
				xutils.setValidAttributte(r, uuid, CfdiRelacionados.class, "getUuids");
				rel.addContent(r);
			}
			root.addContent(rel);
		}
		// Children go in the order CfdiRelacionados, Emisor, Receptor, Conceptos, Impuestos,
		// Complemento. getCadena walks them in that same order.
		root.addContent(atributos(new Element("Emisor", CFDI), cd.getEmisor(), Emisor.class, "getRfc", "getNombre",
				"getRegimenFiscal"));
		root.addContent(atributos(new Element("Receptor", CFDI), cd.getReceptor(), Receptor.class, "getRfc",
				"getNombre", "getResidenciaFiscal", "getNumRegIdTrib", "getUsoCFDI"));
		Element conceptos = new Element("Conceptos", CFDI);
		for (Concepto c : cd.getConceptos())
			conceptos.addContent(getConcepto(c));
		root.addContent(conceptos);
		// The taxes node builds its own element from the root it gets.
		if (cd.getImpuestos() != null)
			root.addContent(cd.getImpuestos().getDom(root));
		// Both complement lists share one cfdi:Complemento, and nodos leaves it out entirely when
		// both lists are null or empty.
		List<NodoDom> complementos = new ArrayList<NodoDom>();
		if (cd.getComplementos() != null)
			complementos.addAll(cd.getComplementos());
		if (cd.getComplementosFe() != null)
			complementos.addAll(cd.getComplementosFe());
		nodos(root, "Complemento", complementos);
		document.setRootElement(root);

		// The clone is taken after the SAT tree is complete, so the print copy holds everything in
		// it. Nothing added to the copy from here on touches the SAT tree.
		Element print = (Element) root.clone();
		comentarios(print, cd.getComments0(), Comprobante.class, "getComments0");
		comentarios(print, cd.getComments9999(), Comprobante.class, "getComments9999");
		elementos(print, cd.getNoDePedido(), Comprobante.class, "getNoDePedido");
		elementos(print, cd.getOrdenDeCompra(), Comprobante.class, "getOrdenDeCompra");
		xutils.setValidAttributte(print, cd.getDecimalesMoneda(), Comprobante.class, "getDecimalesMoneda");
		xutils.setValidAttributte(print, cd.getDecimalesConcepto(), Comprobante.class, "getDecimalesConcepto");
		// The i-th Concepto element was built from the i-th concepto in the loop above, so one
		// index pairs the element with its data.
		List<?> printConceptos = print.getChild("Conceptos", CFDI).getChildren("Concepto", CFDI);
		for (int i = 0; i < printConceptos.size(); i++) {
			Element pc = (Element) printConceptos.get(i);
			Concepto c = cd.getConceptos().get(i);
			xutils.setValidAttributte(pc, c.getPosition(), Concepto.class, "getPosition");
			comentarios(pc, c.getComments(), Concepto.class, "getComments");
			elementos(pc, c.getAdditionalColumns(), Concepto.class, "getAdditionalColumns");
			elementos(pc, c.getAddendaValues(), Concepto.class, "getAddendaValues");
		}
		if (cd.getAdditional() != null) {
			// The element name comes from the RegistroSat on getAdditional, and the additional
			// data fills it.
			Element additional = new Element(xutils.getNombreAnotacion(Comprobante.class.getName(), "getAdditional"), CFDI);
			cd.getAdditional().creaDom(additional);
			print.addContent(additional);
		}
		// Runs last, so the caller's hook sees the finished print copy.
		if (xmlP != null)
			xmlP.creaDom(cd, print);
		documentPrint.setRootElement(print);
		// Failures come out as exceptions; the method itself only ever returns true.
		return true;
	}

	private Element getConcepto(Concepto c) throws Exception {
		// Child order is Impuestos, InformacionAduanera, CuentaPredial, ComplementoConcepto, then
		// each Parte.
		Element e = atributos(new Element("Concepto", CFDI), c, Concepto.class, "getClaveProdServ", "getNoIdentificacion",
				"getCantidad", "getClaveUnidad", "getUnidad", "getDescripcion", "getValorUnitario", "getImporte",
				"getDescuento");
		ImpuestosConcepto ic = c.getImpuestosConcepto();
		if (ic != null) {
			Element im = new Element("Impuestos", CFDI);
			if (ic.getTraslados() != null && !ic.getTraslados().isEmpty()) {
				Element ts = new Element("Traslados", CFDI);
				for (TrasladoConcepto t : ic.getTraslados())
					ts.addContent(atributos(new Element("Traslado", CFDI), t, TrasladoConcepto.class, "getBase",
							"getImpuesto", "getTipoFactor", "getTasaOCuota", "getImporte"));
				im.addContent(ts);
			}
			if (ic.getRetenciones() != null && !ic.getRetenciones().isEmpty()) {
				Element rs = new Element("Retenciones", CFDI);
				for (RetencionConcepto r : ic.getRetenciones())
					rs.addContent(atributos(new Element("Retencion", CFDI), r, RetencionConcepto.class, "getBase",
							"getImpuesto", "getTipoFactor", "getTasaOCuota", "getImporte"));
				im.addContent(rs);
			}
			// Impuestos is added only if it gained a list. A concepto whose traslados and
			// retenciones are both null or empty gets no Impuestos element.
			if (!im.getChildren().isEmpty())
				e.addContent(im);
		}
		aduanera(e, c.getInformacionAduanera());
		if (c.getCuentaPredial() != null)
			e.addContent(atributos(new Element("CuentaPredial", CFDI), c.getCuentaPredial(), CuentaPredial.class,
					"getNumero"));
		if (c.getComplementoConcepto() != null)
			nodos(e, "ComplementoConcepto", new ArrayList<ComplementoConcepto>(c.getComplementoConcepto()));
		if (c.getPartes() != null)
			for (Parte p : c.getPartes()) {
				Element pe = atributos(new Element("Parte", CFDI), p, Parte.class, "getClaveProdServ",
						"getNoIdentificacion", "getCantidad", "getUnidad", "getDescripcion", "getValorUnitario",
						"getImporte");
				aduanera(pe, p.getInformacionAduanera());
				e.addContent(pe);
			}
		return e;
	}

	/**
	 * A null list adds nothing. Conceptos and Partes both use this.
	 */
	private void aduanera(Element e, List<InformacionAduanera> lista) throws Exception {
		if (lista != null)
			for (InformacionAduanera ia : lista)
				e.addContent(atributos(new Element("InformacionAduanera", CFDI), ia, InformacionAduanera.class,
						"getNumeroPedimento"));
	}

	/**
	 * Escribe en e el valor de cada getter de obj (de un Catalogo, su clave) con su RegistroSat.
	 */
	private Element atributos(Element e, Object obj, Class<?> clase, String... metodos) throws Exception {
		// Each name must be a public no-argument method of clase, called on obj. For example,
		// getClaveUnidad on a concepto whose unit is CatalogoData("H87", "Pieza") writes
		// ClaveUnidad="H87".
		for (String metodo : metodos) {
			Object val = clase.getMethod(metodo).invoke(obj);
			xutils.setValidAttributte(e, val instanceof Catalogo ? ((Catalogo) val).getClave() : val, clase, metodo);
		}
		return e;
	}

	/**
	 * Agrega a e un elemento nombre con el getDom de cada nodo, si hay nodos.
	 */
	private void nodos(Element e, String nombre, List<? extends NodoDom> lista) throws Exception {
		// An empty list adds no container, so the document never has an empty cfdi:Complemento
		// from here.
		if (lista.isEmpty())
			return;
		Element contenedor = new Element(nombre, CFDI);
		// Each node gets the container as parent, so it can take that element's namespace.
		for (NodoDom n : lista)
			contenedor.addContent(n.getDom(contenedor));
		e.addContent(contenedor);
	}

	private void comentarios(Element e, List<CommentFE> comments, Class<?> clase, String metodo) throws Exception {
		if (comments == null || comments.isEmpty())
			return;
		// All comments go under one wrapper named by the getter's RegistroSat, one element per
		// comment.
		Element c = new Element(xutils.getNombreAnotacion(clase.getName(), metodo), CFDI);
		for (CommentFE comment : comments)
			xutils.setValidElement(c, comment.getComment(), CommentFE.class, "getComment");
		e.addContent(c);
	}

	/**
	 * Each value becomes its own element directly under e, named and checked by the getter's
	 * RegistroSat.
	 */
	private void elementos(Element e, List<String> valores, Class<?> clase, String metodo) throws Exception {
		if (valores != null)
			for (String valor : valores)
				xutils.setValidElement(e, valor, clase, metodo);
	}

	/**
	 * Pone serie, folio (del foliador cuando se pide y los datos no traen folio), fecha y el
	 * certificado del emisor, tomado del keystore (alias: el RFC del emisor).
	 */
	@Override
	public boolean genFoliosComprobante(Comprobante comprobante, SeriesFolios foliador, String serie, String folio,
			Date date, String store, String storePass, String keyPass, boolean useFoliador, String anoAp, String noAp)
			throws Exception {
		// The certificate is looked up in the PKCS12 store under the issuer RFC as alias.
		return genFolios(comprobante, foliador, serie, folio, date,
				getCertificate(comprobante.getEmisor().getRfc(), store, storePass), useFoliador);
	}

	/**
	 * Como la forma del keystore, con los bytes (DER) del certificado del emisor.
	 */
	public boolean genFoliosComprobante(Comprobante comprobante, SeriesFolios foliador, String serie, String folio,
			Date date, byte[] cerb, byte[] keyb, boolean useFoliador, String anoAp, String noAp) throws Exception {
		// cerb holds the certificate in DER form.
		return genFolios(comprobante, foliador, serie, folio, date, (X509Certificate) CertificateFactory
				.getInstance("X.509").generateCertificate(new ByteArrayInputStream(cerb)), useFoliador);
	}

	private boolean genFolios(Comprobante comprobante, SeriesFolios foliador, String serie, String folio, Date date,
			X509Certificate cert, boolean useFoliador) throws Exception {
		// Stored even when the foliador is not used, so that incFolio can use it later.
		this.foliador = foliador;
		// The foliador is used only when requested, present, and the data carry no folio;
		// otherwise the folio argument is used as it is. For example, with a blank folio,
		// useFoliador true and a stored FOLIO of 41, folio becomes "42". With increment true, the
		// row then moves to 42 right away.
		if (useFoliador && foliador != null && vacio(comprobante.getDatosComprobante().getFolio())) {
			folio = foliador.getFolio(serie);
			if (increment)
				foliador.incFolio(serie, folio);
		}
		// A blank serie leaves the Serie that genBaseComprobante wrote.
		if (!vacio(serie))
			setAtributo(serie, "getSerie");
		setAtributo(folio, "getFolio");
		setAtributo(date, "getFecha");
		// NoCertificado is the serial number's bytes read as ASCII characters, not its decimal
		// value.
		setAtributo(new String(cert.getSerialNumber().toByteArray(), "US-ASCII"), "getNoCertificado");
		// The whole certificate, DER-encoded in Base64.
		setAtributo(Base64.toBase64String(cert.getEncoded()), "getCertificado");
		return true;
	}

	/**
	 * Escribe un atributo de cfdi:Comprobante en el documento del SAT y en la copia impresa.
	 */
	private void setAtributo(Object val, String metodo) throws ComprobanteException {
		// Writing to both roots keeps the print copy in step. Both roots exist only after
		// genBaseComprobante.
		xutils.setValidAttributte(document.getRootElement(), val, DatosComprobante.class, metodo);
		xutils.setValidAttributte(documentPrint.getRootElement(), val, DatosComprobante.class, metodo);
	}

	private X509Certificate getCertificate(String rfc, String store, String storePass) throws Exception {
		// A missing alias gives null from getCertificate, which becomes a ComprobanteException
		// naming the RFC and the store.
		X509Certificate cert = (X509Certificate) getKeyStore(store, storePass).getCertificate(rfc);
		if (cert == null)
			throw new ComprobanteException("No hay certificado para " + rfc + " en " + store);
		return cert;
	}

	private KeyStore getKeyStore(String store, String storePass) throws Exception {
		// The store is read again from the file on every call. The stream is closed even when load
		// fails, for example on a wrong password.
		KeyStore ks = KeyStore.getInstance("PKCS12");
		InputStream in = new FileInputStream(store);
		try {
			ks.load(in, storePass.toCharArray());
		} finally {
			in.close();
		}
		return ks;
	}

	/**
	 * El certificado (DER en Base64) del RFC en el keystore.
	 */
	public String getCertificado(String rfc, String store, String storePass, String keyPass) throws Exception {
		return Base64.toBase64String(getCertificate(rfc, store, storePass).getEncoded());
	}

	/**
	 * Sella con la llave del keystore cuyo alias es el RFC del emisor.
	 */
	@Override
	public boolean genSelloComprobante(String store, String storePass, String keyPass) throws ComprobanteException {
		try {
			String rfc = getRfcEmisor();
			// The alias is the Rfc attribute of the SAT tree's Emisor. getKey gives null when that
			// alias is missing.
			PrivateKey key = (PrivateKey) getKeyStore(store, storePass).getKey(rfc, keyPass.toCharArray());
			if (key == null)
				throw new ComprobanteException("No hay llave para " + rfc + " en " + store);
			return sella(key);
		} catch (ComprobanteException ex) {
			// A ComprobanteException passes through unchanged. Any other exception becomes one
			// carrying only the original class name and message.
			throw ex;
		} catch (Exception ex) {
			throw new ComprobanteException(ex.getClass().getName() + " - " + ex.getMessage());
		}
	}

	/**
	 * Sella con la llave privada en PKCS#8 DER sin cifrar.
	 */
	public boolean genSelloComprobante(byte[] cerb, byte[] keyb) throws Exception {
		// Only keyb is read; it must hold an unencrypted PKCS#8 DER key.
		return sella(new SecUtils().readPrivateKey(new ByteArrayInputStream(keyb)));
	}

	private boolean sella(PrivateKey key) throws Exception {
		Signature s = Signature.getInstance("SHA256withRSA");
		s.initSign(key);
		// Sello is not in ORDEN, so writing it afterwards does not change the string that was
		// signed.
		s.update(getCadena().getBytes("UTF-8"));
		setAtributo(Base64.toBase64String(s.sign()), "getSello");
		return true;
	}

	private String getRfcEmisor() {
		return document.getRootElement().getChild("Emisor", CFDI).getAttributeValue("Rfc");
	}

	/**
	 * La cadena original del documento del SAT.
	 */
	@Override
	public String getCadena() {
		// Every value is prefixed with "|", and the result is framed by "|" and "||". For example,
		// the values 3.3 and A give "|" then "||3.3", then "||3.3|A", and finally "||3.3|A||".
		StringBuilder sb = new StringBuilder("|");
		cadena(document.getRootElement(), sb);
		return sb.append("||").toString();
	}

	private void cadena(Element e, StringBuilder sb) {
		String nombre = e.getName();
		// The whole subtree is skipped, so complements, addendas and the stamp never enter the
		// original string.
		if ("Complemento".equals(nombre) || "Addenda".equals(nombre) || "ComplementoConcepto".equals(nombre))
			return;
		valores(e, sb);
		// En los impuestos del comprobante cada total va después de su lista
		boolean totales = "Impuestos".equals(nombre) && e.getParentElement() == document.getRootElement();
		for (Object o : e.getChildren()) {
			Element hijo = (Element) o;
			cadena(hijo, sb);
			// A missing total attribute is skipped by valor. For example, a Traslados child is
			// followed by the value of TotalImpuestosTrasladados.
			if (totales)
				valor(e.getAttributeValue("Retenciones".equals(hijo.getName()) ? "TotalImpuestosRetenidos"
						: "TotalImpuestosTrasladados"), sb);
		}
	}

	private void valores(Element e, StringBuilder sb) {
		// An attribute absent from the element adds nothing, because valor skips null.
		String[] atributos = ORDEN.get(e.getName());
		if (atributos != null)
			for (String a : atributos)
				valor(e.getAttributeValue(a), sb);
	}

	private void valor(String valor, StringBuilder sb) {
		if (valor != null)
			sb.append('|').append(new Element("Vacio").setText(valor).getTextNormalize());
	}

	@Override
	public String getDocumentAsText() {
		// Raw format adds no indentation or line breaks.
		return new XMLOutputter(Format.getRawFormat()).outputString(document);
	}

	@Override
	public String getDocumentPrintAsText() {
		return new XMLOutputter(Format.getRawFormat()).outputString(documentPrint);
	}

	@Override
	public String getDocumentNoAddendaAsText() {
		// Works on a clone, so the live document keeps its Addenda. removeChild drops only the
		// first cfdi:Addenda.
		Document doc = (Document) document.clone();
		doc.getRootElement().removeChild("Addenda", CFDI);
		return new XMLOutputter(Format.getRawFormat()).outputString(doc);
	}

	@Override
	public Document getDocument() {
		return document;
	}

	public Document getDocumentPrint() {
		return documentPrint;
	}

	public org.w3c.dom.Document getW3CDocument() throws Exception {
		// DOMOutputter de JDOM 1 no crea documentos en Java 9 o posterior: se lee el texto
		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		// Namespace awareness keeps the cfdi and tfd prefixes bound in the DOM.
		dbf.setNamespaceAware(true);
		return dbf.newDocumentBuilder().parse(new InputSource(new StringReader(getDocumentAsText())));
	}

	/**
	 * Un atributo de cfdi:Comprobante del documento del SAT.
	 */
	public String getAttributeSat(String nombre) {
		return document.getRootElement().getAttributeValue(nombre);
	}

	@Override
	public void setTimbre(byte[] timbre) throws Exception {
		// Serializes the current trees and reparses them through the three-argument form.
		setTimbre(timbre, getDocumentAsText().getBytes("UTF-8"), getDocumentPrintAsText().getBytes("UTF-8"));
	}

	/**
	 * Pone el TimbreFiscalDigital de timbre (un tfd:TimbreFiscalDigital o un CFDI timbrado; si es
	 * null o vacío, el de los datos) en cfdi:Complemento de los documentos leídos de xmlSat y
	 * xmlPrint, que pasan a ser los de este comprobante.
	 */
	@Override
	public void setTimbre(byte[] timbre, byte[] xmlSat, byte[] xmlPrint) throws Exception {
		if (timbre == null || timbre.length == 0)
			timbre = comprobante.getDatosComprobante().getTimbre();
		Element tfd = lee(timbre).getRootElement();
		if (!"TimbreFiscalDigital".equals(tfd.getName()))
			tfd = (Element) tfd.getDescendants(new org.jdom.filter.ElementFilter("TimbreFiscalDigital", TFD)).next();
		// Both trees are replaced; the elements built earlier are no longer part of this
		// comprobante.
		document.setRootElement(complementa(lee(xmlSat), tfd));
		documentPrint.setRootElement(complementa(lee(xmlPrint), tfd));
	}

	private Document lee(byte[] xml) throws Exception {
		SAXBuilder sax = new SAXBuilder();
		// Input that contains a DOCTYPE declaration fails to parse.
		sax.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
		return sax.build(new ByteArrayInputStream(xml));
	}

	private Element complementa(Document doc, Element tfd) {
		// Detached so that it can become the root of this object's documents, since a JDOM element
		// has only one parent.
		Element root = doc.detachRootElement();
		Element comp = root.getChild("Complemento", CFDI);
		if (comp == null) {
			comp = new Element("Complemento", CFDI);
			Element addenda = root.getChild("Addenda", CFDI);
			// A new Complemento goes right before Addenda, pushing Addenda after it, or at the end
			// when there is no Addenda.
			root.addContent(addenda == null ? root.getContentSize() : root.indexOf(addenda), comp);
		}
		// Cloned because the same stamp goes into both documents, and a JDOM element can have only
		// one parent.
		comp.addContent((Element) tfd.clone());
		return root;
	}

	private Element getTimbre() {
		Element comp = document.getRootElement().getChild("Complemento", CFDI);
		// Null before setTimbre, so the stamp getters below return null until then.
		return comp == null ? null : comp.getChild("TimbreFiscalDigital", TFD);
	}

	private String getAtributoTimbre(String nombre) {
		Element tfd = getTimbre();
		return tfd == null ? null : tfd.getAttributeValue(nombre);
	}

	@Override
	public String getUUID() {
		return getAtributoTimbre("UUID");
	}

	@Override
	public String getSelloTimbre() {
		return getAtributoTimbre("SelloSAT");
	}

	@Override
	public String getCadenaTimbre() {
		Element tfd = getTimbre();
		if (tfd == null)
			return null;
		StringBuilder sb = new StringBuilder("|");
		// Only the stamp's attributes, in ORDEN order, with the same "|…||" framing as getCadena.
		valores(tfd, sb);
		return sb.append("||").toString();
	}

	@Override
	public String getCertificadoTimbre() {
		return getAtributoTimbre("NoCertificadoSAT");
	}

	@Override
	public Date getFechaTimbre() {
		String fecha = getAtributoTimbre("FechaTimbrado");
		try {
			// Parsed in the default time zone; text that does not match the pattern gives null.
			return fecha == null ? null : new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").parse(fecha);
		} catch (java.text.ParseException ex) {
			return null;
		}
	}

	/**
	 * Escribe en la copia impresa, como atributo Qr, el texto de verificación del timbre.
	 */
	@Override
	public void setQr(String appURL) throws Exception {
		Element root = document.getRootElement();
		String sello = root.getAttributeValue("Sello");
		// Total is copied as written in the attribute, and fe takes the last 8 characters of
		// Sello, so sealing must come first. The result has the form
		// appURL?id=UUID&re=issuer&rr=receiver&tt=Total&fe=tail.
		documentPrint.getRootElement().setAttribute("Qr", appURL + "?id=" + getUUID() + "&re=" + getRfcEmisor()
				+ "&rr=" + root.getChild("Receptor", CFDI).getAttributeValue("Rfc") + "&tt="
				+ root.getAttributeValue("Total") + "&fe=" + sello.substring(sello.length() - 8));
	}

	@Override
	public void doPostAddenda(Comprobante comprobante) throws Exception {
		// Hands the SAT tree and rootPath to GenAddenda.
		new GenAddenda(document, rootPath).postAddenda(comprobante, false);
	}

	@Override
	public void incFolio(Comprobante comprobante) throws FoliadorException {
		// Uses the foliador kept by genFolios, with the serie and folio read from the data, not
		// from the tree.
		foliador.incFolio(comprobante.getDatosComprobante().getSerie(), comprobante.getDatosComprobante().getFolio());
	}

	@Override
	public void decFolio(SeriesFolios foliador, String serie, String folio) throws FoliadorException {
		// Uses the foliador passed in, not the stored one.
		foliador.decFolio(serie, folio);
	}

	@Override
	public SeriesFolios getFoliador() {
		return foliador;
	}

	@Override
	public Exception getException() {
		return exception;
	}

	@Override
	public void setException(Exception exception) {
		this.exception = exception;
	}

	public void setIncrement(boolean increment) {
		this.increment = increment;
	}

	/**
	 * Libera los documentos.
	 */
	public void clear() {
		// The foliador and the stored exception are kept.
		document = new Document();
		documentPrint = new Document();
		comprobante = null;
	}

	private static boolean vacio(String s) {
		// Whitespace-only counts as empty, so " " gives true.
		return s == null || s.trim().isEmpty();
	}
}
