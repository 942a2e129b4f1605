/*
 * Round-trips ImpuestosData through getDom and setInstance and checks how the tax totals are
 * computed.
 */
package fe.sat.v33;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;

import org.jdom.Element;
import org.jdom.Namespace;
import org.junit.Test;

public class ImpuestosDataTest {

	@Test
	public void getDomYSetInstance() throws Exception {
		// Expected transferred total: 10.10 + 5.05 = 15.15.
		TrasladoData t1 = traslado(0.16, 10.10), t2 = traslado(0.08, 5.05);
		RetencionData r = new RetencionData();
		r.setImpuesto(new CatalogoData("001", "ISR"));
		r.setImporte(16.5);
		ImpuestosData id = new ImpuestosData();
		id.setTraslados(Arrays.<Traslado>asList(t1, t2));
		id.setRetenciones(Collections.<Retencion>singletonList(r));
		id.setTotalTraslados(99.0);

		Namespace ns = Namespace.getNamespace("cfdi", "http://www.sat.gob.mx/cfd/3");
		// The Impuestos element and its children take the namespace of the parent passed in.
		Element im = id.getDom(new Element("Comprobante", ns));
		// los totales salen de las listas, no de los guardados
		assertEquals("15.15", im.getAttributeValue("TotalImpuestosTrasladados"));
		assertEquals("16.50", im.getAttributeValue("TotalImpuestosRetenidos"));
		assertEquals(ns, im.getChild("Traslados", ns).getChild("Traslado", ns).getNamespace());

		ImpuestosData leido = new ImpuestosData();
		leido.setInstance(im);
		assertEquals(15.15, leido.getTotalTraslados(), 0);
		assertEquals(16.5, leido.getTotalRetenciones(), 0);
		// The traslados read back compare equal to the originals, so TrasladoData equality is by
		// value.
		assertEquals(Arrays.asList(t1, t2), leido.getTraslados());
		assertEquals(10.10, leido.getTraslados().get(0).getImporte(), 0);
		// Retentions round-trip too, with 16.5 written as 16.50.
		assertEquals(r, leido.getRetenciones().get(0));

		// sin listas no hay totales; otro elemento limpia todo
		Element vacio = new ImpuestosData().getDom(new Element("Comprobante", ns));
		assertNull(vacio.getAttribute("TotalImpuestosTrasladados"));
		leido.setInstance(new Element("Otro"));
		assertNull(leido.getTraslados());
		assertNull(leido.getTotalRetenciones());
	}

	@Test
	public void trasladoSinImporteYCatalogoEnHashSet() throws Exception {
		// A traslado with a null importe is left out of the sum, so the total is 10.10 rather than
		// 20.20.
		TrasladoData exento = traslado(0.16, 10.10);
		exento.setImporte(null);
		ImpuestosData id = new ImpuestosData();
		id.setTraslados(Arrays.<Traslado>asList(traslado(0.16, 10.10), exento));
		Element im = id.getDom(new Element("Comprobante", ComprobanteXML3_3.CFDI));
		assertEquals("10.10", im.getAttributeValue("TotalImpuestosTrasladados"));

		// CatalogoData equality and hash ignore the description, so two 002 entries with different
		// descriptions collapse into one.
		assertEquals(1, new HashSet<Catalogo>(Arrays.<Catalogo>asList(new CatalogoData("002", "IVA"),
				new CatalogoData("002", ""))).size());
	}

	private TrasladoData traslado(double tasa, double importe) {
		TrasladoData t = new TrasladoData();
		t.setImpuesto(new CatalogoData("002", "IVA"));
		t.setTipoFactor("Tasa");
		t.setTasaOCuota(tasa);
		t.setImporte(importe);
		return t;
	}
}
