/*
 * Builds a sample invoice in memory, attaches an addenda that copies the ERP folio, and passes it
 * to GenComprobanteDefault3_3 along with the hook object and the certificate and key bytes. It
 * then prints the serie, folio, UUID and original string read back from the same data object. The
 * in-memory database gets its FOLIOS table and one row for the issuer RFC and serie "A" before
 * generation starts. comprobante and concepto fill the data objects so that line amounts, taxes
 * and totals agree. Timbrar is the hook object: only its stamping hook and its final hook do any
 * work.
 */
package ejemplo;

import fe.sat.v33.AdendaFe;
import fe.sat.v33.CatalogoData;
import fe.sat.v33.ComprobanteData;
import fe.sat.v33.ComprobanteXML;
import fe.sat.v33.Concepto;
import fe.sat.v33.ConceptoData;
import fe.sat.v33.DatosComprobante;
import fe.sat.v33.DatosComprobanteData;
import fe.sat.v33.EmisorData;
import fe.sat.v33.GenComprobanteCfdi;
import fe.sat.v33.GenComprobanteDefault3_3;
import fe.sat.v33.ImpuestosConceptoData;
import fe.sat.v33.ImpuestosData;
import fe.sat.v33.ReceptorData;
import fe.sat.v33.Traslado;
import fe.sat.v33.TrasladoConcepto;
import fe.sat.v33.TrasladoConceptoData;
import fe.sat.v33.TrasladoData;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.sql.Connection;
import java.sql.DriverManager;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.jdom.Element;

import pac.PacDemo;

/**
 * Genera, sella y timbra (con el PAC de demostración de stubs/) una factura con dos conceptos,
 * foliada desde la tabla FOLIOS de una base H2 en memoria.
 */
public class Ejemplo {

	public static void main(String[] args) throws Exception {
		// A named in-memory H2 database lasts only while a connection to it is open, so the whole
		// run uses this one connection.
		Connection conn = DriverManager.getConnection("jdbc:h2:mem:ejemplo");
		// Runs config/folios.sql first, since the insert below needs the FOLIOS table to exist.
		conn.createStatement().execute("RUNSCRIPT FROM 'config/folios.sql'");
		// FOLIO is not given here, so the starting counter comes from the table definition in the
		// script.
		conn.createStatement().execute("INSERT INTO FOLIOS (RFC, SERIE) VALUES ('AAA010101AAA', 'A')");

		// Serie "A" matches the row just inserted, and "ERP-0001" is the ERP folio that the
		// addenda below writes out.
		ComprobanteData cd = comprobante("A", "ERP-0001");
		// The lambda gets the cfdi:Addenda element and the comprobante, and adds a Pedido child
		// whose folioErp attribute is read from the comprobante data when the addenda is built.
		AdendaFe adenda = (elmnt, c) -> elmnt.addContent(new Element("Pedido")
				.setAttribute("folioErp", c.getDatosComprobante().getFolioErp()));
		cd.setAdendas(Collections.singletonList(adenda));

		PacDemo pac = new PacDemo("stubs/csd");
		// The generator gets the hooks, which carry the demo PAC, and the raw .cer and .key bytes
		// of the issuer's CSD read from stubs/csd.
		new GenComprobanteDefault3_3(conn).genCFD(cd, new Timbrar(pac),
				Files.readAllBytes(Paths.get("stubs/csd/AAA010101AAA.cer")),
				Files.readAllBytes(Paths.get("stubs/csd/AAA010101AAA.key")));

		// The results are read back from the data object that was passed to genCFD. The cast
		// assumes comprobante() stored a DatosComprobanteData there, which it does.
		DatosComprobanteData dc = (DatosComprobanteData) cd.getDatosComprobante();
		System.out.println("Serie y folio: " + dc.getSerie() + " " + dc.getFolio());
		System.out.println("UUID: " + dc.getUuid());
		System.out.println("Cadena original: " + dc.getCadenaOriginal());
	}

	/**
	 * Una factura en MXN de dos conceptos con IVA trasladado al 16%.
	 */
	public static ComprobanteData comprobante(String serieErp, String folioErp) {
		DatosComprobanteData dc = new DatosComprobanteData();
		dc.setSerieErp(serieErp);
		dc.setFolioErp(folioErp);
		dc.setFormaPago(new CatalogoData("01", "Efectivo"));
		dc.setMetodoPago(new CatalogoData("PUE", "Pago en una sola exhibición"));
		dc.setMoneda(new CatalogoData("MXN", "Peso Mexicano"));
		dc.setTipoDeComprobante(new CatalogoData("I", "Ingreso"));
		dc.setLugarExpedicion("06000");
		// 350.0 is the sum of the line amounts, 2 × 100.0 + 10 × 15.0 = 200 + 150. The total is
		// 350 + 56 of VAT = 406.
		dc.setSubTotal(350.0);
		dc.setTotal(406.0);

		EmisorData emisor = new EmisorData();
		emisor.setRfc("AAA010101AAA");
		emisor.setNombre("EMISOR DEMO SA DE CV");
		emisor.setRegimenFiscal(new CatalogoData("601", "General de Ley Personas Morales"));
		ReceptorData receptor = new ReceptorData();
		receptor.setRfc("XAXX010101000");
		receptor.setNombre("Público en general");
		receptor.setUsoCFDI(new CatalogoData("G03", "Gastos en general"));

		ComprobanteData cd = new ComprobanteData();
		cd.setDatosComprobante(dc);
		cd.setEmisor(emisor);
		cd.setReceptor(receptor);
		// The explicit type argument makes asList give a List<Concepto> rather than a
		// List<ConceptoData>.
		cd.setConceptos(Arrays.<Concepto>asList(concepto("Café de olla", 2, 100.0), concepto("Pan dulce", 10, 15.0)));

		TrasladoData iva = new TrasladoData();
		iva.setImpuesto(new CatalogoData("002", "IVA"));
		iva.setTipoFactor("Tasa");
		iva.setTasaOCuota(0.16);
		// 56.0 = 0.16 × 350, which equals the line taxes 32 + 24 that concepto computes.
		iva.setImporte(56.0);
		ImpuestosData impuestos = new ImpuestosData();
		impuestos.setTraslados(Collections.<Traslado>singletonList(iva));
		cd.setImpuestos(impuestos);
		return cd;
	}

	/**
	 * Builds one line item whose tax base is its own amount. For example, 2 × 100.0 gives an
	 * Importe of 200.0 and a VAT of 32.0.
	 */
	private static ConceptoData concepto(String descripcion, double cantidad, double valorUnitario) {
		ConceptoData c = new ConceptoData();
		c.setClaveProdServ(new CatalogoData("50181900", "Pan y galletas"));
		c.setClaveUnidad(new CatalogoData("H87", "Pieza"));
		c.setDescripcion(descripcion);
		c.setCantidad(cantidad);
		c.setValorUnitario(valorUnitario);
		// Importe must be set before the tax below, because the base and the VAT are both read
		// back from it.
		c.setImporte(cantidad * valorUnitario);
		TrasladoConceptoData iva = new TrasladoConceptoData();
		iva.setBase(c.getImporte());
		iva.setImpuesto(new CatalogoData("002", "IVA"));
		iva.setTipoFactor("Tasa");
		iva.setTasaOCuota(0.16);
		iva.setImporte(c.getImporte() * 0.16);
		// A mutable list, unlike the singleton list used for the comprobante-level taxes.
		List<TrasladoConcepto> traslados = new ArrayList<TrasladoConcepto>();
		traslados.add(iva);
		ImpuestosConceptoData ic = new ImpuestosConceptoData();
		ic.setTraslados(traslados);
		c.setImpuestosConcepto(ic);
		return c;
	}

	/**
	 * Ganchos del ejemplo: timbra con el PAC de demostración e imprime el CFDI timbrado.
	 */
	public static class Timbrar implements GenComprobanteCfdi {
		private final PacDemo pac;

		public Timbrar(PacDemo pac) {
			this.pac = pac;
		}

		/**
		 * Always answers true, so this hook never stops the process.
		 */
		public boolean doAntesDelProceso_Continuar(ComprobanteData comprobante) {
			return true;
		}

		/**
		 * This hook and the next two are empty; they exist only to satisfy GenComprobanteCfdi.
		 */
		public void doOnDespuesDeValidadorSchema(ComprobanteData comprobante) {
		}

		public void doOnDespuesDeFoliador(DatosComprobante datos) {
		}

		public void doOnDespuesDeSellar(ComprobanteData comprobante, String sello, String certificado) {
		}

		/**
		 * Sends the current XML text, encoded as UTF-8, to the demo PAC and returns the PAC's
		 * answer to the generator as the stamp.
		 */
		public byte[] doAntesPACTimbre(ComprobanteData comprobante, ComprobanteXML xml) throws Exception {
			return pac.timbra(xml.getDocumentAsText().getBytes("UTF-8"));
		}

		/**
		 * Prints the finished XML and answers true.
		 */
		public boolean doDespuesCFDOk(ComprobanteData comprobante, ComprobanteXML xml) {
			System.out.println(xml.getDocumentAsText());
			return true;
		}
	}
}
