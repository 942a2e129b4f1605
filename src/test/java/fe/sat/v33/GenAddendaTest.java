/*
 * Checks how genCFD attaches addendas: AdendaFe callbacks and fixed AddendaData elements must land
 * in cfdi:Addenda of both the generated document and the print copy, leave the seal verifiable,
 * stay out of the no-addenda text and, when the document is stamped, follow the
 * TimbreFiscalDigital. Fixtures and hooks come from GenComprobanteDefault3_3Test.
 */
package fe.sat.v33;

import static fe.sat.v33.GenComprobanteDefault3_3Test.CER;
import static fe.sat.v33.GenComprobanteDefault3_3Test.CFDI;
import static fe.sat.v33.GenComprobanteDefault3_3Test.KEY;
import static fe.sat.v33.GenComprobanteDefault3_3Test.comprobante;
import static fe.sat.v33.GenComprobanteDefault3_3Test.verifica;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import fe.amece.v33.Addenda;
import fe.amece.v33.AddendaData;
import fe.sat.v33.GenComprobanteDefault3_3Test.Ganchos;
import fe.sat.v33.GenComprobanteDefault3_3Test.Timbrado;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;

import org.jdom.Element;
import org.junit.Test;

import pac.PacDemo;

public class GenAddendaTest {
	/**
	 * Writes a Nota carrying the comprobante's ERP folio, which shows that the callback received
	 * the comprobante being generated; comprobante() sets that folio to ERP-7.
	 */
	private final AdendaFe nota = (elmnt, c) -> elmnt.addContent(new Element("Nota").setAttribute("erp",
			c.getDatosComprobante().getFolioErp()));
	private final AddendaData pedido = new AddendaData(new Element("Pedido").setAttribute("num", "9"));

	/**
	 * Returns null when the root has no cfdi:Addenda child.
	 */
	private static Element addenda(org.jdom.Document doc) {
		return doc.getRootElement().getChild("Addenda", CFDI);
	}

	@Test
	public void adendaFeYAddendaDataEnAmbosDocumentos() throws Exception {
		ComprobanteData cd = comprobante();
		cd.setAdendas(Collections.singletonList(nota));
		cd.setAddenda(Collections.<Addenda>singletonList(pedido));
		Ganchos g = new Ganchos();
		GenComprobanteDefault3_3 gen = new GenComprobanteDefault3_3(null);
		gen.genCFD(cd, g, CER, KEY);

		for (org.jdom.Document doc : Arrays.asList(gen.getDocument(), ((ComprobanteXML3_3) g.xml).getDocumentPrint())) {
			assertEquals("ERP-7", addenda(doc).getChild("Nota").getAttributeValue("erp"));
			assertEquals("9", addenda(doc).getChild("Pedido").getAttributeValue("num"));
		}
		// Adding addendas leaves the seal verifiable against the original chain.
		assertTrue(verifica(cd.getDatosComprobante()));
		assertFalse(g.xml.getDocumentNoAddendaAsText().contains("Addenda"));

		// una addenda que no escribe nada no deja cfdi:Addenda
		cd = comprobante();
		// A callback that writes nothing must not leave an empty cfdi:Addenda; the same generator
		// and hooks are reused for this second run.
		cd.setAdendas(Collections.<AdendaFe>singletonList((elmnt, c) -> { }));
		gen.genCFD(cd, g, CER, KEY);
		assertNull(addenda(gen.getDocument()));
		assertNull(addenda(((ComprobanteXML3_3) g.xml).getDocumentPrint()));
	}

	@Test
	public void addendaDeUnaClaseCargadaDeUnaCarpeta() throws Exception {
		ComprobanteData cd = comprobante();
		cd.setAdendas(Collections.<AdendaFe>emptyList());
		cd.setAddenda(Collections.<Addenda>singletonList(pedido));
		HashMap<String, ClassLoader> sysMap = new HashMap<String, ClassLoader>();
		GenComprobanteDefault3_3 gen = new GenComprobanteDefault3_3(null);
		// This overload takes no certificate or key bytes, so the passwords are set beforehand.
		gen.setStorePass("12345678a");
		gen.setKeyPass("12345678a");
		// Loads AddendaClase by name from the target/test-classes folder; the map is expected to
		// gain an entry keyed by that folder.
		gen.genCFD(cd, new Ganchos(), "target/test-classes", GenComprobanteDefault3_3Test.AddendaClase.class.getName(), sysMap);

		// AddendaClase wraps the addenda's element in Envuelta.
		assertEquals("9", addenda(gen.getDocument()).getChild("Envuelta").getChild("Pedido").getAttributeValue("num"));
		assertTrue(sysMap.containsKey("target/test-classes"));
	}

	@Test
	public void sinAdendasLaAddendaVaEnAmbosDocumentos() throws Exception {
		ComprobanteData cd = comprobante();
		// Unlike the other tests, setAdendas is not called here.
		cd.setAddenda(Collections.<Addenda>singletonList(pedido));
		Timbrado t = new Timbrado();
		t.pac = new PacDemo("stubs/csd");
		GenComprobanteDefault3_3 gen = new GenComprobanteDefault3_3(null);
		gen.genCFD(cd, t, CER, KEY);

		assertEquals("9", addenda(gen.getDocument()).getChild("Pedido").getAttributeValue("num"));
		assertEquals("9", addenda(((ComprobanteXML3_3) t.xml).getDocumentPrint()).getChild("Pedido").getAttributeValue("num"));
		// In the SAT text, the stamp complement comes before the addenda.
		assertTrue(gen.getDocumentSat().indexOf("TimbreFiscalDigital") < gen.getDocumentSat().indexOf("Pedido"));
	}
}
