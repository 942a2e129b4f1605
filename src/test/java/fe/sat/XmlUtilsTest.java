/*
 * Exercises XmlUtils, which writes and reads XML attributes according to the RegistroSat rules on
 * a model interface's getter: setValidAttributte validates, formats and writes a value or throws a
 * specific exception, and getAttributeValue parses an attribute back into the getter's type.
 */
package fe.sat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import fe.sat.v33.Concepto;
import fe.sat.v33.DatosComprobante;
import fe.sat.v33.Emisor;

import java.text.SimpleDateFormat;
import java.util.TimeZone;

import org.jdom.Element;
import org.junit.Test;

public class XmlUtilsTest {
    private final XmlUtils xu = new XmlUtils();

    /** Getters whose rules no model type carries. */
    public interface Reglas {
        /**
         * Exists to hit a maximum: reglasDeValidacion expects 10.5 to be rejected with
         * FormatoComprobanteException because it exceeds valorMax 10.
         */
        @RegistroSat(nombre = "Tope", tipo = 1, valorMax = 10, formato = "###0.0")
        Double getTope();

        /**
         * The Z pattern alone prints an offset such as -0600; fechaConZonaLlevaDosPuntos expects
         * the written value to carry -06:00.
         */
        @RegistroSat(nombre = "Hora", tipo = 2, formato = "yyyy-MM-dd'T'HH:mm:ssZ")
        java.util.Date getHora();
    }

    /**
     * Passes only when exactly the expected exception class is thrown; fail raises an
     * AssertionError, which the Exception catch does not intercept, so an accepted value still
     * fails the test.
     */
    private void falla(Object val, Class<?> clase, String metodo, Class<? extends Exception> esperada) {
        try {
            xu.setValidAttributte(new Element("E"), val, clase, metodo);
            fail(metodo + " acepta " + val);
        } catch (Exception ex) {
            assertEquals(esperada, ex.getClass());
        }
    }

    @Test
    public void escribeConFormatoYOmiteLoOpcionalVacio() throws Exception {
        Element e = new Element("Concepto");
        xu.setValidAttributte(e, 2.5, Concepto.class, "getValorUnitario");
        xu.setValidAttributte(e, "  dos   panes ", Concepto.class, "getDescripcion");
        xu.setValidAttributte(e, " ", Concepto.class, "getUnidad");
        // 2.5 is written with two decimals, the description is trimmed with inner runs of spaces
        // collapsed, and a blank optional value leaves no attribute at all.
        assertEquals("2.50", e.getAttributeValue("ValorUnitario"));
        assertEquals("dos panes", e.getAttributeValue("Descripcion"));
        assertNull(e.getAttribute("Unidad"));
        // moneda XXX: sin decimales, como en XmlUtils.main
        xu.setValidAttributte(e, 0.0, DatosComprobante.class, "getSubTotal", RegistroSat.FORMATO_IMPORTE.CERO);
        xu.setValidAttributte(e, 1.23456, DatosComprobante.class, "getTotal", RegistroSat.FORMATO_IMPORTE.TRES);
        assertEquals("0", e.getAttributeValue("SubTotal"));
        assertEquals("1.235", e.getAttributeValue("Total"));
    }

    @Test
    public void reglasDeValidacion() {
        // Null on a mandatory getter, 0600 against the LugarExpedicion pattern, a 5- and a
        // 14-character RFC against Emisor's length limits, a zero quantity, and a bare Object for
        // the description each raise their own exception class.
        falla(null, Concepto.class, "getDescripcion", ObligatorioComprobanteException.class);
        falla("0600", DatosComprobante.class, "getLugarExpedicion", PatronComprobanteException.class);
        falla("AAA01", Emisor.class, "getRfc", TamanoMinimoComprobanteException.class);
        falla("AAA010101AAAAA", Emisor.class, "getRfc", TamanoMaximoComprobanteException.class);
        falla(0.0, Concepto.class, "getCantidad", FormatoComprobanteException.class);
        falla(10.5, Reglas.class, "getTope", FormatoComprobanteException.class);
        falla(new Object(), Concepto.class, "getDescripcion", FormatoComprobanteException.class);
    }

    @Test
    public void leeSegunTipo() throws Exception {
        Element e = new Element("E").setAttribute("Fecha", "2017-01-01T10:00:00").setAttribute("SubTotal", "x");
        // A Fecha without offset is parsed in the default time zone, so it equals the same wall
        // time built by SimpleDateFormat.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm").parse("2017-01-01 10:00"),
                xu.getAttributeValue(e, DatosComprobante.class, "getFecha"));
        // An unparsable SubTotal comes back as 0, while a missing Total comes back as null.
        assertEquals(0D, xu.getAttributeValue(e, DatosComprobante.class, "getSubTotal"));
        assertNull(xu.getAttributeValue(e, DatosComprobante.class, "getTotal"));
    }

    @Test
    public void fechaConZonaLlevaDosPuntos() throws Exception {
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        df.setTimeZone(TimeZone.getTimeZone("GMT-6"));
        TimeZone tz = TimeZone.getDefault();
        // The expected -06:00 depends on the default zone, so it is set for the call and restored
        // in finally so that other tests are unaffected.
        TimeZone.setDefault(TimeZone.getTimeZone("GMT-6"));
        try {
            Element e = new Element("E");
            xu.setValidAttributte(e, df.parse("2017-01-01 10:00"), Reglas.class, "getHora");
            assertEquals("2017-01-01T10:00:00-06:00", e.getAttributeValue("Hora"));
        } finally {
            TimeZone.setDefault(tz);
        }
    }

    @Test
    public void utf8ToIsoConservaLosAcentos() {
        // The converted text must declare ISO-8859-1 yet still contain the accented ñ as a
        // character.
        String iso = xu.utf8ToIso("<a>Año</a>");
        assertTrue(iso, iso.contains("encoding=\"ISO-8859-1\"") && iso.contains("<a>Año</a>"));
    }
}
