/*
 * Declares the fields of a tax transfer entry. Each getter is annotated with its attribute name,
 * whether it is required and its number format.
 */
package fe.sat.v33;

import fe.sat.NodoDom;
import fe.sat.RegistroSat;

public interface Traslado extends NodoDom {
	@RegistroSat(nombre = "Impuesto", obligatorio = true, tipo = 0)
	Catalogo getImpuesto();

	@RegistroSat(nombre = "TipoFactor", obligatorio = true, tipo = 0)
	String getTipoFactor();

	/**
	 * TrasladoData passes these getter names as strings to XmlUtils, so a renamed getter must also
	 * be renamed there.
	 */
	@RegistroSat(nombre = "TasaOCuota", obligatorio = false, formato = "###0.000000", tipo = 1)
	Double getTasaOCuota();

	@RegistroSat(nombre = "Importe", obligatorio = false, tipo = 1, formato = "###0.00####")
	Double getImporte();
}
