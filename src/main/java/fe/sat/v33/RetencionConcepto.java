/*
 * Describes a concept's retention line; each getter's @RegistroSat entry gives the attribute name,
 * that it is required and, for amounts, the minimum and number format, e.g. six decimals for
 * TasaOCuota.
 */
package fe.sat.v33;

import fe.sat.RegistroSat;

import java.io.Serializable;

public interface RetencionConcepto extends Serializable {
	@RegistroSat(nombre="Base", obligatorio=true, tipo=1, formato="###0.00####")
	public double getBase();

	@RegistroSat(nombre="Impuesto", obligatorio=true, tipo=0)
	public Catalogo getImpuesto();

	@RegistroSat(nombre="TipoFactor", obligatorio=true, tipo=0)
	public String getTipoFactor();

	@RegistroSat(nombre="TasaOCuota", obligatorio=true, valorMin=0, tipo=1, formato="###0.000000")
	public double getTasaOCuota();

	@RegistroSat(nombre="Importe", obligatorio=true, valorMin=0, tipo=1, formato="###0.00####")
	public double getImporte();
}
