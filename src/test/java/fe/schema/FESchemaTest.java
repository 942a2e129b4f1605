package fe.schema;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import fe.sat.FeSchemaException;
import fe.sat.v33.ComprobanteData;
import fe.sat.v33.ComprobanteXML3_3;

import org.junit.Test;
import org.w3c.dom.Document;
import org.xml.sax.SAXException;

import ejemplo.Ejemplo;

public class FESchemaTest {

	private Document cfdi() throws Exception {
		ComprobanteData cd = Ejemplo.comprobante("A", "1");
		ComprobanteXML3_3 xml = new ComprobanteXML3_3("config/", null, null);
		xml.genBaseComprobante(cd, "A", "1");
		return xml.getW3CDocument();
	}

	@Test
	public void validaCfdi33() throws Exception {
		new FESchema("config/schema").validate(cfdi());
	}

	@Test
	public void rechazaCfdiInvalidoOSinVersion() throws Exception {
		Document doc = cfdi();
		doc.getDocumentElement().removeChild(doc.getElementsByTagNameNS("*", "Emisor").item(0));
		try {
			new FESchema().validate(doc);
			fail("sin Emisor");
		} catch (SAXException ex) {
		}
		doc.getDocumentElement().removeAttribute("Version");
		try {
			new FESchema().validate(doc);
			fail("sin Version");
		} catch (FeSchemaException ex) {
			assertEquals("No se encontró la (V)version del CFDI", ex.getMessage());
		}
	}
}
