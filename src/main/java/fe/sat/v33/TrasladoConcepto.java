/*
 * Holds the same transfer fields as Traslado plus a required Base amount, and is Serializable
 * instead of a NodoDom.
 */
package fe.sat.v33;

import fe.sat.RegistroSat;

import java.io.Serializable;

public interface TrasladoConcepto extends Serializable {
	/**
	 * Base is a primitive double, so unlike the optional Double fields it can never be null.
	 */
	@RegistroSat(nombre = "Base", obligatorio = true, tipo = 1, formato = "###0.00####")
	double getBase();

	@RegistroSat(nombre = "Impuesto", obligatorio = true, tipo = 0)
	Catalogo getImpuesto();

	@RegistroSat(nombre = "TipoFactor", obligatorio = true, tipo = 0)
	String getTipoFactor();

	@RegistroSat(nombre = "TasaOCuota", obligatorio = false, formato = "###0.000000", tipo = 1)
	Double getTasaOCuota();

	@RegistroSat(nombre = "Importe", obligatorio = false, tipo = 1, formato = "###0.00####")
	Double getImporte();
}
