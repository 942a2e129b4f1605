/*
 * Validates a CFDI DOM document against the XML schema chosen by its version attribute. Addenda
 * and complement elements are first cut out of the document. The version then selects a schema
 * path through mapSchemas.xml under rootPath, with a remote XSD used when no such file exists. The
 * compiled validator is rebuilt only when the version changes. The private helpers check single
 * nodes against schemas mapped by namespace, or turn DOM trees into text.
 */
package fe.schema;

import fe.sat.FeSchemaException;
import fe.xml.ReadXMLPropertiesX;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.StringWriter;
import java.net.URL;
import java.util.Map;
import java.util.Properties;

import javax.xml.XMLConstants;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;
import javax.xml.validation.Schema;
import javax.xml.validation.SchemaFactory;
import javax.xml.validation.Validator;

import org.jdom.input.DOMBuilder;
import org.jdom.output.XMLOutputter;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * The schema factory, validator and their version are static and shared across instances and
 * threads, so the cached validator is reused between calls, by one thread at a time.
 */
public class FESchema {
	/**
	 * Relative to the working directory. setRootPath keeps a trailing slash so that file names can
	 * be appended directly.
	 */
	private String rootPath = "config/schema/";
	private static SchemaFactory factory;
	private static Validator validator;
	/**
	 * The version the cached validator was built for, compared with each document's version to
	 * decide whether to rebuild.
	 */
	private static String ver;

	public FESchema() {
		
	}

	public FESchema(String rootPath) {
		setRootPath(rootPath);
	}
	
	public static void main(String[] argvs) throws Exception{
		FileInputStream in=new FileInputStream("/Users/usuario/Desktop/temp/cfdi3.3.xml");
		DocumentBuilderFactory dbInstance = DocumentBuilderFactory.newInstance();
		dbInstance.setNamespaceAware(true);
		dbInstance.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
		DocumentBuilder parser = dbInstance.newDocumentBuilder();
		Document document = parser.parse(in);
		
		FESchema fes=new FESchema();
		fes.validate(document);
		System.out.println("Ok");
		in.close();
	}
	/**
	 * Appends a slash when it is missing, so "config/xsd" becomes "config/xsd/". An empty path
	 * stays empty, so names resolve against the working directory. A null argument throws
	 * NullPointerException.
	 */
	public void setRootPath(String rootPath) {
		if(!rootPath.equals("")&&!rootPath.endsWith("/"))
			rootPath+="/";
		this.rootPath = rootPath;
	}

	public String getRootPath() {
		return rootPath;
	}

	/**
	 * Changes the caller's document in place, and the removed Addenda and complements are not
	 * restored. Throws FeSchemaException when no version is found, and the validator's exception
	 * when the document does not match.
	 */
	public void validate(org.w3c.dom.Document document) throws Exception {
		// Addenda and complements are removed so only the CFDI body is checked against its schema
		NodeList nl = document.getElementsByTagNameNS("*", "Addenda");
		// Only the first Addenda is removed, and only as a direct child of the root element;
		// otherwise removeChild throws a DOMException.
		if (nl.getLength() > 0) {
			document.getDocumentElement().removeChild(nl.item(0));
		}
		NodeList n = document.getElementsByTagNameNS("*", "Complemento");

		// Queries again after each removal until no Complemento is left at any depth.
		while (n.getLength() > 0) {
			n.item(0).getParentNode().removeChild(n.item(0));
			n = document.getElementsByTagNameNS("*", "Complemento");
		}
		n = document.getElementsByTagNameNS("*", "ComplementoConcepto");
		while (n.getLength() > 0) {
			n.item(0).getParentNode().removeChild(n.item(0));
			n = document.getElementsByTagNameNS("*", "ComplementoConcepto");
		}
		// Tries lowercase "version" first and then "Version". getAttribute returns an empty string
		// for a missing attribute, which is why isEmpty is checked.
		String version = document.getDocumentElement().getAttribute("version");
		if(version==null||version.isEmpty())
			version = document.getDocumentElement().getAttribute("Version");
		if (version != null && !version.isEmpty()) {
			InputStream urlis=null;
			synchronized (FESchema.class) {
				// Rebuilds when nothing is cached or the version differs. With ver "3.3", a
				// document with version "4.0" forces a new schema load, and alternating versions
				// reload on every call.
				if (factory == null||!version.equals(ver)||validator==null) {
					try {
						factory = SchemaFactory.newInstance(XMLConstants.W3C_XML_SCHEMA_NS_URI);
						// The map key is "sat" plus the version, for example "sat3.3". Without
						// mapSchemas.xml, getSchema returns that file's own name, the joined path
						// does not exist, and the remote schema is used.
						String schema2Validate =rootPath+getSchema("sat" + version);
						File file=new File(schema2Validate);
						if(file.exists())
							urlis=new FileInputStream(new File(schema2Validate));
						else
							urlis=new URL("http://www.sat.gob.mx/sitio_internet/cfd/3/cfdv33.xsd").openStream();
						Source schemaFile = new StreamSource(urlis);
						Schema schema = factory.newSchema(schemaFile);
						validator = schema.newValidator();
						// ver is stored only after the schema compiles, so a failed load keeps the
						// old version and the next call tries again.
						ver = version;
					} finally {
						if(urlis!=null)
							urlis.close();
					}
				}
				// A schema violation propagates as the validator's exception out of validate.
				validator.validate(new DOMSource(document));
			}
			return;
		} else {
			throw new FeSchemaException("No se encontró la (V)version del CFDI");
		}
	}

	/**
	 * Copies the node into a new document and validates it against the schema mapped to its
	 * namespace. It skips empty nodes and nodes whose first child is named Documento. Any failure
	 * is printed and rethrown as FeSchemaException.
	 */
	private void validaAddenda(Node node) throws FeSchemaException {
		if (!node.hasChildNodes() || node.getChildNodes().item(0).getNodeName().equals("Documento"))
			return;
		try {
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			dbf.setNamespaceAware(true);
			dbf.setValidating(true);
			DocumentBuilder builder = dbf.newDocumentBuilder();
			Document document = builder.newDocument();
			Node n = document.importNode(node, true);
			document.appendChild(n);
			SchemaFactory factory = SchemaFactory.newInstance(XMLConstants.W3C_XML_SCHEMA_NS_URI);
			String schema2Validate = rootPath + getSchema(document.getDocumentElement().getNamespaceURI());
			Source schemaFile = new StreamSource(new File(schema2Validate));
			Schema schema = factory.newSchema(schemaFile);
			Validator validator = schema.newValidator();
			validator.validate(new DOMSource(document));
		} catch (Exception ex) {
			ex.printStackTrace();
			throw new FeSchemaException("validaAddenda: " + ex.getMessage());
		}

	}

	/**
	 * Validates only the node's child at index 1 against the schema for that child's namespace.
	 * Any failure becomes a FeSchemaException naming the original exception class.
	 */
	private void validaComplemento(Node node) throws FeSchemaException {
		if (!node.hasChildNodes())
			return;
		try {
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			dbf.setNamespaceAware(true);
			dbf.setValidating(true);
			DocumentBuilder builder = dbf.newDocumentBuilder();
			Document document = builder.newDocument();
			Node n = document.importNode(node.getChildNodes().item(1), true);
			document.appendChild(n);
			SchemaFactory factory = SchemaFactory.newInstance(XMLConstants.W3C_XML_SCHEMA_NS_URI);
			String schema2Validate = rootPath + getSchema(document.getDocumentElement().getNamespaceURI());
			Source schemaFile = new StreamSource(new File(schema2Validate));
			Schema schema = factory.newSchema(schemaFile);
			Validator validator = schema.newValidator();
			validator.validate(new DOMSource(document));
		} catch (Exception ex) {
			throw new FeSchemaException(ex.getClass().getName() + " - " + ex.getMessage());
		}

	}

	/**
	 * Reads the "Complementos" map from mapSchemas.xml on every call, and a key without an entry
	 * throws FeSchemaException.
	 */
	private String getSchema(String namespaceURI) throws FeSchemaException, Exception {
		String resp = "mapSchemas.xml";
		File file=new File(rootPath + "mapSchemas.xml");
		if(file.exists()){
			ReadXMLPropertiesX rxml = new ReadXMLPropertiesX(rootPath + "mapSchemas.xml");
			Map map = rxml.getValuesMap("Complementos", "map");
			if (map.get(namespaceURI) == null)
				throw new FeSchemaException("No se encontro el schema para " + namespaceURI);
			resp = (String) map.get(namespaceURI);
		}
		return resp;

	}

	/**
	 * Converts the DOM to JDOM and prints the XML to standard output, decoding the bytes with the
	 * platform default charset.
	 */
	private void saveXml(Document document) throws Exception {
		DOMBuilder dom = new DOMBuilder();
		org.jdom.Document doc = dom.build(document);
		ByteArrayOutputStream fout = new ByteArrayOutputStream();
		XMLOutputter out = new XMLOutputter();
		out.output(doc, fout);
		System.out.println(new String(fout.toByteArray()));
		fout.close();
	}

	/**
	 * Serializes the node as XML without a declaration.
	 */
	private String parseToString(Node node) throws TransformerException {
		Transformer transformer = TransformerFactory.newInstance().newTransformer();

		Properties props = new Properties();
		props.put(OutputKeys.METHOD, "xml");

		props.put(OutputKeys.OMIT_XML_DECLARATION, "yes");

		transformer.setOutputProperties(props);

		StringWriter stringWriter = new StringWriter(128);

		DOMSource source = new DOMSource(node);
		transformer.transform(source, new StreamResult(stringWriter));

		StringBuffer buffer = stringWriter.getBuffer();

		return buffer.toString();

	}

}
