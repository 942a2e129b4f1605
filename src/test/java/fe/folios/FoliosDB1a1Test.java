/*
 * Checks folio assignment backed by a database table: each test gets its own in-memory H2 database
 * loaded from config/folios.sql, with series A registered for RFC AAA010101AAA, and either
 * generates invoices through GenComprobanteDefault3_3 or drives FoliosDB1a1 directly.
 */
package fe.folios;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import fe.sat.v33.ComprobanteData;
import fe.sat.v33.GenComprobanteDefault3_3;
import fe.sat.v33.GenComprobanteDefault3_3Test;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;

import org.junit.Before;
import org.junit.Test;

import ejemplo.Ejemplo;

public class FoliosDB1a1Test {
	private Connection conn;

	@Before
	public void base() throws Exception {
		// An unnamed in-memory H2 URL gives a private, empty database per connection, so rows
		// never carry over between tests.
		conn = DriverManager.getConnection("jdbc:h2:mem:");
		conn.createStatement().execute("RUNSCRIPT FROM 'config/folios.sql'");
		conn.createStatement().execute("INSERT INTO FOLIOS (RFC, SERIE) VALUES ('AAA010101AAA', 'A')");
	}

	private ComprobanteData factura(String serieErp, String folioErp) throws Exception {
		ComprobanteData cd = Ejemplo.comprobante(serieErp, folioErp);
		new GenComprobanteDefault3_3(conn).genCFD(cd, new GenComprobanteDefault3_3Test.Ganchos(),
				GenComprobanteDefault3_3Test.CER, GenComprobanteDefault3_3Test.KEY);
		return cd;
	}

	@Test
	public void foliosConsecutivosDeLaTabla() throws Exception {
		assertEquals("1", factura("A", "ERP-1").getDatosComprobante().getFolio());
		// The ERP folios are replaced by consecutive numbers from the table: first 1, then 2.
		assertEquals("2", factura("A", "ERP-2").getDatosComprobante().getFolio());
		ResultSet rs = conn.createStatement().executeQuery("SELECT FOLIO, SERIE_ERP, FOLIO_ERP FROM FOLIOS");
		rs.next();
		assertEquals(2, rs.getLong(1));
		assertEquals("A", rs.getString(2));
		// The row keeps the last folio taken and the last ERP folio, which the test expects stored
		// as ERP2 for the ERP-2 that was passed.
		assertEquals("ERP2", rs.getString(3));
	}

	@Test
	public void serieNoRegistrada() throws Exception {
		try {
			factura("B", "ERP-1");
			fail("serie B");
		} catch (FoliadorException ex) {
			// An unregistered series raises FoliadorException naming both the series and the RFC.
			assertEquals("La serie 'B' no está registrada para el RFC AAA010101AAA", ex.getMessage());
		}
	}

	@Test
	public void decFolioRegresaElUltimoTomado() throws Exception {
		FoliosDB1a1 f = new FoliosDB1a1(conn, "config/");
		f.init("AAA010101AAA");
		f.setSerie("A", "X1", "A");
		// Each incFolio takes the current folio, so after two calls folios 1 and 2 are taken.
		f.incFolio("A", f.getFolio("A"));
		f.incFolio("A", f.getFolio("A"));
		try {
			// Only the last folio taken may be returned.
			f.decFolio("A", "1");
			fail("el 1 no es el último");
		} catch (FoliadorException ex) {
		}
		f.decFolio("A", "2");
		assertEquals("2", f.getFolio("A"));
		try {
			// After 2 is returned and becomes current again, folio 1 is still taken.
			f.incFolio("A", "1");
			fail("el 1 ya fue tomado");
		} catch (FoliadorException ex) {
		}
	}
}
