/*
 * Validates generated CFDI 3.3 documents against XML Schema with FESchema, covering a valid
 * document, structural and version errors, an unknown version and concurrent use.
 */
package fe.schema;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import fe.sat.FeSchemaException;
import fe.sat.v33.ComprobanteData;
import fe.sat.v33.ComprobanteXML3_3;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.junit.Test;
import org.w3c.dom.Document;
import org.xml.sax.SAXException;

import ejemplo.Ejemplo;

public class FESchemaTest {

	/**
	 * Builds a fresh base comprobante from the example data and returns it as a W3C DOM, so each
	 * caller can change its own copy.
	 */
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
		// Dropping Emisor is a schema violation, reported as SAXException.
		doc.getDocumentElement().removeChild(doc.getElementsByTagNameNS("*", "Emisor").item(0));
		try {
			new FESchema().validate(doc);
			fail("sin Emisor");
		} catch (SAXException ex) {
		}
		// Without a Version attribute, FESchema cannot pick a schema and throws FeSchemaException
		// instead.
		doc.getDocumentElement().removeAttribute("Version");
		try {
			new FESchema().validate(doc);
			fail("sin Version");
		} catch (FeSchemaException ex) {
			assertEquals("No se encontró la (V)version del CFDI", ex.getMessage());
		}
	}

	@Test
	public void otraVersionSinSchemaNoUsaElAnterior() throws Exception {
		new FESchema().validate(cfdi());
		// Runs twice after a successful 3.3 validation to show that an unknown version fails every
		// time rather than reusing an earlier schema.
		for (int i = 0; i < 2; i++) {
			Document doc = cfdi();
			doc.getDocumentElement().setAttribute("Version", "9.9");
			try {
				new FESchema().validate(doc);
				fail("sin schema 9.9");
			} catch (FeSchemaException ex) {
				assertEquals("No se encontro el schema para sat9.9", ex.getMessage());
			}
		}
	}

	@Test
	public void validaEnVariosHilos() throws Exception {
		ExecutorService hilos = Executors.newFixedThreadPool(4);
		List<Future<Object>> fs = new ArrayList<Future<Object>>();
		// Documents are built on the test thread and validated on four worker threads; get
		// rethrows any worker failure wrapped in ExecutionException.
		for (int i = 0; i < 200; i++) {
			final Document doc = cfdi();
			fs.add(hilos.submit(() -> {
				new FESchema().validate(doc);
				return null;
			}));
		}
		for (Future<Object> f : fs)
			f.get();
		hilos.shutdown();
	}
}
