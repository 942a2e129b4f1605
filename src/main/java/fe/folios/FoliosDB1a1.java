/*
 * Gives out folios from the FOLIOS table for one RFC at a time, as described below. init stores
 * the RFC. setSerie stores the ERP serie and folio that get recorded. getFolio reads the last
 * folio taken and offers the next one. incFolio and decFolio move the counter by exactly one. Both
 * updates go through actualiza, which fails unless exactly one row changed. So if another caller
 * takes a folio between getFolio and incFolio, the clash is reported instead of overwritten. init
 * must run before any query, and setSerie before incFolio, because the SQL reads those stored
 * fields.
 */
package fe.folios;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Foliador sobre la tabla FOLIOS (script en config/folios.sql): un renglón por RFC y serie con el
 * último folio tomado y la serie y folio del ERP que lo tomó.
 */
public class FoliosDB1a1 implements SeriesFolios {
	private Connection conn;
	private String rootPath;
	private String rfc;
	private String folioErp;
	private String serieErp;

	public FoliosDB1a1(Connection conn, String rootPath) {
		this.conn = conn;
		this.rootPath = rootPath;
	}

	@Override
	public void init(String rfc) throws FoliadorException {
		this.rfc = rfc;
	}

	@Override
	public void setSerie(String serie, String folioErp, String serieErp) throws FoliadorException {
		this.folioErp = folioErp;
		this.serieErp = serieErp;
	}

	@Override
	public String getFolio(String serie) throws FoliadorException {
		try (PreparedStatement ps = conn.prepareStatement("SELECT FOLIO FROM FOLIOS WHERE RFC = ? AND SERIE = ?")) {
			ps.setString(1, rfc);
			ps.setString(2, serie);
			try (ResultSet rs = ps.executeQuery()) {
				if (!rs.next())
					throw new FoliadorException("La serie '" + serie + "' no está registrada para el RFC " + rfc);
				// Nothing is written here. For example, a stored FOLIO of 41 gives "42", and it
				// stays untaken until incFolio.
				return String.valueOf(rs.getLong(1) + 1);
			}
		} catch (SQLException ex) {
			throw new FoliadorException("Error al leer el folio de la serie '" + serie + "': " + ex.getMessage());
		}
	}

	/**
	 * Toma el folio sólo si es el siguiente al último tomado.
	 */
	@Override
	public void incFolio(String serie, String folio) throws FoliadorException {
		// A folio that is not a number throws NumberFormatException instead of FoliadorException.
		long f = Long.parseLong(folio);
		// Matches the row only if it still holds f - 1. Taking "42" needs FOLIO 41, and sets 42
		// together with the ERP serie and folio.
		actualiza("UPDATE FOLIOS SET FOLIO = ?, SERIE_ERP = ?, FOLIO_ERP = ? WHERE RFC = ? AND SERIE = ? AND FOLIO = ?",
				serie, folio, f, serieErp, folioErp, rfc, serie, f - 1);
	}

	/**
	 * Regresa el folio sólo si es el último tomado.
	 */
	@Override
	public void decFolio(String serie, String folio) throws FoliadorException {
		long f = Long.parseLong(folio);
		// Matches the row only if it holds f itself. Returning "42" needs FOLIO 42, sets 41 and
		// clears the ERP columns.
		actualiza("UPDATE FOLIOS SET FOLIO = ?, SERIE_ERP = NULL, FOLIO_ERP = NULL WHERE RFC = ? AND SERIE = ? AND FOLIO = ?",
				serie, folio, f - 1, rfc, serie, f);
	}

	/**
	 * serie and folio are used only in the error messages. valores are bound to the ? placeholders
	 * in the order given.
	 */
	private void actualiza(String sql, String serie, String folio, Object... valores) throws FoliadorException {
		try (PreparedStatement ps = conn.prepareStatement(sql)) {
			for (int i = 0; i < valores.length; i++)
				ps.setObject(i + 1, valores[i]);
			// Zero rows means the RFC and serie are not registered, or the counter is no longer
			// where the update expects it.
			if (ps.executeUpdate() != 1)
				throw new FoliadorException("El folio " + folio + " de la serie '" + serie + "' del RFC " + rfc + " no está disponible");
		} catch (SQLException ex) {
			throw new FoliadorException("Error al actualizar el folio " + folio + " de la serie '" + serie + "': " + ex.getMessage());
		}
	}
}
