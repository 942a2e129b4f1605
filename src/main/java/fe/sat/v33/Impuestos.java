package fe.sat.v33;

import fe.sat.NodoDom;
import fe.sat.RegistroSat;

import java.util.List;

/**
 * Nodo cfdi:Impuestos del comprobante: los totales y los traslados y retenciones por impuesto.
 */
public interface Impuestos extends NodoDom {
	/**
	 * Null leaves the total out; when present it has two decimals, e.g. 16 as 16.00.
	 */
	@RegistroSat(nombre = "TotalImpuestosTrasladados", obligatorio = false, valorMin = 0, tipo = 1, formato = "###0.00")
	Double getTotalTraslados();

	/**
	 * Same rule as the transferred total.
	 */
	@RegistroSat(nombre = "TotalImpuestosRetenidos", obligatorio = false, valorMin = 0, tipo = 1, formato = "###0.00")
	Double getTotalRetenciones();

	List<Traslado> getTraslados();

	List<Retencion> getRetenciones();
}
