/*
 * Tests the CFDI 3.3 generator end to end and supplies fixtures that other tests reuse:
 * certificate and key bytes read from stubs/csd, hook implementations that record each step and
 * capture the resulting ComprobanteXML, an addenda loaded by class name, and helpers that build
 * the example comprobante with a fixed folio and date and verify its seal. The tests cover the
 * original chain and its signature, the print copy, PAC stamping, bank statements folioed by
 * account, and how hook results and validation errors surface.
 */
package fe.sat.v33;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import fe.amece.v33.Addenda;
import fe.sat.CommentFE;
import fe.sat.NodoDom;
import fe.sat.ObligatorioComprobanteException;
import fe.sat.complementos.Complemento;
import fe.sat.complementos.ECBComplementoData;
import fe.schema.FESchema;

import java.io.ByteArrayInputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.Signature;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.bouncycastle.util.encoders.Base64;
import org.jdom.Element;
import org.jdom.Namespace;
import org.junit.Test;
import org.xml.sax.InputSource;

import ejemplo.Ejemplo;
import pac.PacDemo;

public class GenComprobanteDefault3_3Test {
	static final Namespace CFDI = ComprobanteXML3_3.CFDI;
	/**
	 * Read once at class initialization; leer turns a missing stub file into
	 * IllegalStateException, so the class then fails to initialize.
	 */
	public static final byte[] CER = leer("stubs/csd/AAA010101AAA.cer"), KEY = leer("stubs/csd/AAA010101AAA.key");

	/** Ganchos que anotan cada paso; sin timbre. */
	public static class Ganchos implements GenComprobante {
		/**
		 * continuar is returned before any step, so false stops generation with nothing recorded;
		 * ok is what doDespuesCFDOk reports back.
		 */
		boolean continuar = true, ok = true;
		/**
		 * Handed to ComprobanteXML.setException; ganchosYErrores expects genCFD to throw it when
		 * ok is false.
		 */
		Exception guardada;
		ComprobanteXML xml;
		/**
		 * Steps in call order, for example schema, folio 7, sello for an unstamped run.
		 */
		List<String> pasos = new ArrayList<String>();

		public boolean doAntesDelProceso_Continuar(ComprobanteData c) {
			return continuar;
		}

		public void doOnDespuesDeValidadorSchema(ComprobanteData c) {
			pasos.add("schema");
		}

		public void doOnDespuesDeFoliador(DatosComprobante d) {
			pasos.add("folio " + d.getFolio());
		}

		public void doOnDespuesDeSellar(ComprobanteData c, String sello, String certificado) {
			pasos.add("sello");
		}

		public boolean doDespuesCFDOk(ComprobanteData c, ComprobanteXML xml) {
			// Keeps the result so tests can read the generated, print and no-addenda documents
			// afterwards.
			this.xml = xml;
			xml.setException(guardada);
			return ok;
		}
	}

	/** Timbra con el PAC de stubs/, o regresa null si pac es null. */
	public static class Timbrado extends Ganchos implements GenComprobanteCfdi {
		/**
		 * When pac is null, doAntesPACTimbre returns null, and the timbrado test expects the stamp
		 * stored in the comprobante data to be used instead.
		 */
		PacDemo pac;

		public byte[] doAntesPACTimbre(ComprobanteData c, ComprobanteXML xml) throws Exception {
			pasos.add("timbre");
			// The PAC receives the document text as UTF-8 bytes.
			return pac == null ? null : pac.timbra(xml.getDocumentAsText().getBytes("UTF-8"));
		}
	}

	/** Una addenda cargada por nombre de clase (genAddenda con jar y clase). */
	public static class AddendaClase implements NodoDom {
		private final Addenda addenda;

		public AddendaClase(Addenda addenda) {
			this.addenda = addenda;
		}

		public Element getDom(Element parent) throws Exception {
			// Wraps whatever the addenda produces in Envuelta, which GenAddendaTest looks for.
			return new Element("Envuelta").addContent(addenda.getDom(parent));
		}

		public void setInstance(Element elmnt) {
		}
	}

	static byte[] leer(String archivo) {
		try {
			return Files.readAllBytes(Paths.get(archivo));
		} catch (Exception ex) {
			throw new IllegalStateException(ex);
		}
	}

	/** El comprobante del ejemplo con folio propio (sin foliador) y fecha fija. */
	static ComprobanteData comprobante() throws Exception {
		// Ejemplo builds series A with ERP folio ERP-7. Setting folio 7 here replaces folioing,
		// since these tests build the generator with a null connection. The fixed date, parsed in
		// the default zone, keeps the original chain reproducible as 2024-05-01T12:30:00.
		ComprobanteData cd = Ejemplo.comprobante("A", "ERP-7");
		DatosComprobanteData dc = (DatosComprobanteData) cd.getDatosComprobante();
		dc.setFolio("7");
		dc.setFecha(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse("2024-05-01 12:30:00"));
		return cd;
	}

	static X509Certificate certificado() throws Exception {
		return (X509Certificate) CertificateFactory.getInstance("X.509").generateCertificate(new ByteArrayInputStream(CER));
	}

	/**
	 * Checks the Base64 sello as a SHA256withRSA signature over the UTF-8 original chain, using
	 * the public key of the stub certificate.
	 */
	static boolean verifica(DatosComprobante dc) throws Exception {
		Signature s = Signature.getInstance("SHA256withRSA");
		s.initVerify(certificado());
		s.update(dc.getCadenaOriginal().getBytes("UTF-8"));
		return s.verify(Base64.decode(dc.getSello()));
	}

	/**
	 * Parses with namespace awareness, as XML Schema validation of the namespaced CFDI elements
	 * needs.
	 */
	static org.w3c.dom.Document w3c(String xml) throws Exception {
		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		dbf.setNamespaceAware(true);
		return dbf.newDocumentBuilder().parse(new InputSource(new java.io.StringReader(xml)));
	}

	/**
	 * Adds a related CFDI, a concept retention with customs, property account and part data, and a
	 * comprobante-level ISR retention, then checks that the original chain lists everything in its
	 * fixed order.
	 */
	@Test
	public void selladoConKeystoreEnElOrdenDeLaCadena() throws Exception {
		ComprobanteData cd = comprobante();
		CfdiRelacionadosData rel = new CfdiRelacionadosData();
		rel.setTipoRelacion(new CatalogoData("04", "Sustitución"));
		rel.setUuids(Collections.singletonList("5FB2822E-396D-4725-8521-CDC4BDD20CCF"));
		cd.setCfdiRelacionados(rel);
		ConceptoData c = (ConceptoData) cd.getConceptos().get(0);
		// Leading, trailing and repeated spaces are expected to be normalized, giving Café de olla
		// in the chain.
		c.setDescripcion(" Café   de olla ");
		RetencionConceptoData ret = new RetencionConceptoData();
		ret.setBase(200);
		ret.setImpuesto(new CatalogoData("001", "ISR"));
		ret.setTipoFactor("Tasa");
		ret.setTasaOCuota(0.10);
		ret.setImporte(20);
		((ImpuestosConceptoData) c.getImpuestosConcepto()).setRetenciones(Collections.<RetencionConcepto>singletonList(ret));
		InformacionAduaneraData ia = new InformacionAduaneraData();
		ia.setNumeroPedimento("21 47 3807 8003832");
		c.setInformacionAduanera(Collections.<InformacionAduanera>singletonList(ia));
		CuentaPredialData cp = new CuentaPredialData();
		cp.setNumero("CP-15");
		c.setCuentaPredial(cp);
		ParteData p = new ParteData();
		p.setClaveProdServ(new CatalogoData("50181900", ""));
		p.setCantidad(1);
		p.setDescripcion("Jarro");
		c.setPartes(Collections.<Parte>singletonList(p));
		// The total is set by hand to 386.0: subtotal 350.00 (200 + 150) plus 56.00 transferred
		// IVA minus 20.00 retained ISR.
		RetencionData isr = new RetencionData();
		isr.setImpuesto(new CatalogoData("001", "ISR"));
		isr.setImporte(20.0);
		((ImpuestosData) cd.getImpuestos()).setRetenciones(Collections.<Retencion>singletonList(isr));
		((DatosComprobanteData) cd.getDatosComprobante()).setTotal(386.0);

		GenComprobanteDefault3_3 gen = new GenComprobanteDefault3_3(null);
		gen.setStorePass("12345678a");
		gen.setKeyPass("12345678a");
		Ganchos g = new Ganchos();
		// Without certificate and key bytes, the keystore path is used, unlocked by the two
		// passwords set above.
		gen.genCFD(cd, g);

		DatosComprobante dc = cd.getDatosComprobante();
		// Rates are written with six decimals and amounts with two. Each concept's transfers come
		// before its retentions, customs number, property account and parts, and the chain ends
		// with the comprobante-level retention and transfer summaries.
		assertEquals("||3.3|A|7|2024-05-01T12:30:00|01|00001000000500000001|350.00|MXN|386.00|I|PUE|06000"
				+ "|04|5FB2822E-396D-4725-8521-CDC4BDD20CCF|AAA010101AAA|EMISOR DEMO SA DE CV|601"
				+ "|XAXX010101000|Público en general|G03"
				+ "|50181900|2|H87|Café de olla|100.00|200.00|200.00|002|Tasa|0.160000|32.00"
				+ "|200.00|001|Tasa|0.100000|20.00|21 47 3807 8003832|CP-15|50181900|1|Jarro"
				+ "|50181900|10|H87|Pan dulce|15.00|150.00|150.00|002|Tasa|0.160000|24.00"
				+ "|001|20.00|20.00|002|Tasa|0.160000|56.00|56.00||", dc.getCadenaOriginal());
		assertTrue(verifica(dc));
		// The certificate attribute is the Base64 of the stub certificate's DER encoding.
		assertEquals(Base64.toBase64String(certificado().getEncoded()), dc.getCertificado());
		assertEquals("00001000000500000001", dc.getNoCertificado());
		assertEquals(Arrays.asList("schema", "folio 7", "sello"), g.pasos);
		// Without stamping or addendas there is no UUID and no Addenda, and the SAT text must
		// still pass schema validation.
		assertNull(dc.getUuid());
		assertNull(gen.getDocument().getRootElement().getChild("Addenda", CFDI));
		new FESchema().validate(w3c(gen.getDocumentSat()));
	}

	/**
	 * The print copy carries data that the signed document omits: comments, order numbers,
	 * currency decimals, concept position and extra columns, additional contact data, and whatever
	 * the constructor's callback writes on its root.
	 */
	@Test
	public void copiaImpresa() throws Exception {
		ComprobanteData cd = comprobante();
		cd.setComments0(Collections.singletonList(new CommentFE("Gracias por su compra")));
		cd.setNoDePedido(Arrays.asList("P-1", "P-2"));
		cd.setDecimalesMoneda(2);
		ConceptoData c = (ConceptoData) cd.getConceptos().get(1);
		c.setPosition("20");
		c.setAdditionalColumns(Collections.singletonList("lote 5"));
		AdditionalData ad = new AdditionalData();
		ad.setCorreo("cliente@example.com");
		cd.setAdditional(ad);
		GenComprobanteDefault3_3 gen = new GenComprobanteDefault3_3(null,
				(comprobante, elmnt) -> elmnt.setAttribute("leyenda", "impreso"));
		Ganchos g = new Ganchos();
		gen.genCFD(cd, g, CER, KEY);

		Element p = gen.getDocument().getRootElement(), print = ((ComprobanteXML3_3) g.xml).getDocumentPrint().getRootElement();
		assertNull(p.getChild("Comments0", CFDI));
		assertEquals("Gracias por su compra", print.getChild("Comments0", CFDI).getChildText("Comment", CFDI));
		assertEquals(2, print.getChildren("NoDePedido", CFDI).size());
		assertEquals("2", print.getAttributeValue("DecimalesMoneda"));
		Element c2 = (Element) print.getChild("Conceptos", CFDI).getChildren().get(1);
		assertEquals("20", c2.getAttributeValue("Position"));
		assertEquals("lote 5", c2.getChildText("Param", CFDI));
		assertEquals("cliente@example.com", print.getChild("Additionals", CFDI).getAttributeValue("correo"));
		assertEquals("impreso", print.getAttributeValue("leyenda"));
		// Both documents share the same seal.
		assertEquals(p.getAttributeValue("Sello"), print.getAttributeValue("Sello"));
	}

	/**
	 * Stamps through the demo PAC and checks the stamp's chain, its signature with the PAC
	 * certificate, and the QR query built from it.
	 */
	@Test
	public void timbrado() throws Exception {
		ComprobanteData cd = comprobante();
		Timbrado t = new Timbrado();
		t.pac = new PacDemo("stubs/csd");
		GenComprobanteDefault3_3 gen = new GenComprobanteDefault3_3(null);
		gen.genCFD(cd, t, CER, KEY);

		ComprobanteXML xml = t.xml;
		String uuid = xml.getUUID();
		assertEquals(uuid, cd.getDatosComprobante().getUuid());
		Element tfd = gen.getDocument().getRootElement().getChild("Complemento", CFDI).getChild("TimbreFiscalDigital",
				ComprobanteXML3_3.TFD);
		assertEquals(cd.getDatosComprobante().getSello(), tfd.getAttributeValue("SelloCFD"));
		// The stamp's chain joins version 1.1, the UUID, the stamping date, the PAC RFC, the
		// comprobante's seal and the PAC certificate number between double bars.
		assertEquals("||1.1|" + uuid + "|" + tfd.getAttributeValue("FechaTimbrado") + "|PAC010101AAA|"
				+ cd.getDatosComprobante().getSello() + "|00001000000500000002||", xml.getCadenaTimbre());
		Signature s = Signature.getInstance("SHA256withRSA");
		s.initVerify(CertificateFactory.getInstance("X.509").generateCertificate(
				new ByteArrayInputStream(leer("stubs/csd/pac.cer"))));
		s.update(xml.getCadenaTimbre().getBytes("UTF-8"));
		assertTrue(s.verify(Base64.decode(xml.getSelloTimbre())));
		assertTrue(gen.getDocumentPrint().contains(uuid));
		// The QR value appends the id, the emitter and receiver RFCs, the total 406.00 (350.00
		// plus 56.00 IVA) and the last eight characters of the seal.
		xml.setQr("https://verificacfdi.facturaelectronica.sat.gob.mx/default.aspx");
		assertTrue(((ComprobanteXML3_3) xml).getDocumentPrint().getRootElement().getAttributeValue("Qr").endsWith(
				"?id=" + uuid + "&re=AAA010101AAA&rr=XAXX010101000&tt=406.00&fe="
						+ cd.getDatosComprobante().getSello().substring(cd.getDatosComprobante().getSello().length() - 8)));

		// sin timbre del PAC se usa el de los datos: un CFDI ya timbrado
		ComprobanteData otro = comprobante();
		((DatosComprobanteData) otro.getDatosComprobante()).setTimbre(gen.getDocumentSat().getBytes("UTF-8"));
		Timbrado sinPac = new Timbrado();
		new GenComprobanteDefault3_3(null).genCFD(otro, sinPac, CER, KEY);
		assertEquals(uuid, otro.getDatosComprobante().getUuid());
		// The hook is still called; because it returns null, the UUID comes from the bytes set
		// with setTimbre.
		assertTrue(sinPac.pasos.contains("timbre"));
	}

	/**
	 * With EsEdoCta set, the folio is expected to come from the bank statement complement's
	 * account number, and the complement is written at version 1.0 under its own namespace.
	 */
	@Test
	public void estadoDeCuentaFoliaConLaCuenta() throws Exception {
		ComprobanteData cd = comprobante();
		ECBComplementoData ecb = new ECBComplementoData();
		ecb.setNumeroCuenta("0123456789");
		cd.setComplemementos(Collections.<Complemento>singletonList(ecb));
		((DatosComprobanteData) cd.getDatosComprobante()).setEsEdoCta(true);
		GenComprobanteDefault3_3 gen = new GenComprobanteDefault3_3(null);
		gen.genCFD(cd, new Ganchos(), CER, KEY);

		assertEquals("0123456789", cd.getDatosComprobante().getFolio());
		Element e = gen.getDocument().getRootElement().getChild("Complemento", CFDI).getChild("EstadoDeCuentaBancario",
				ECBComplementoData.NS);
		assertEquals("1.0", e.getAttributeValue("version"));
		assertEquals("0123456789", e.getAttributeValue("numeroCuenta"));
		assertTrue(verifica(cd.getDatosComprobante()));
	}

	/**
	 * A false continuar returns quietly with no steps recorded, and a null emitter RFC raises
	 * ObligatorioComprobanteException. A false doDespuesCFDOk rethrows the saved exception or,
	 * when none is saved, throws one whose message ends with doDespuesCFDOk() == false.
	 */
	@Test
	public void ganchosYErrores() throws Exception {
		Ganchos g = new Ganchos();
		g.continuar = false;
		new GenComprobanteDefault3_3(null).genCFD(comprobante(), g, CER, KEY);
		assertTrue(g.pasos.isEmpty());

		ComprobanteData cd = comprobante();
		((EmisorData) cd.getEmisor()).setRfc(null);
		try {
			new GenComprobanteDefault3_3(null).genCFD(cd, new Ganchos(), CER, KEY);
			fail("Rfc nulo");
		} catch (ObligatorioComprobanteException ex) {
		}

		g = new Ganchos();
		g.ok = false;
		g.guardada = new IllegalStateException("no se guardó");
		try {
			new GenComprobanteDefault3_3(null).genCFD(comprobante(), g, CER, KEY);
			fail("doDespuesCFDOk false");
		} catch (IllegalStateException ex) {
			assertEquals("no se guardó", ex.getMessage());
		}
		g.guardada = null;
		try {
			new GenComprobanteDefault3_3(null).genCFD(comprobante(), g, CER, KEY);
			fail("doDespuesCFDOk false");
		} catch (Exception ex) {
			assertTrue(ex.getMessage().endsWith("doDespuesCFDOk() == false"));
		}
	}
}
