/*
 * Declares a retention node whose getters carry the @RegistroSat rules for its XML attributes.
 */
package fe.sat.v33;

import fe.sat.NodoDom;
import fe.sat.RegistroSat;

public interface Retencion extends NodoDom {
	@RegistroSat(nombre="Impuesto", obligatorio=true, tipo=0)
	public Catalogo getImpuesto();

	@RegistroSat(nombre="Importe", obligatorio=true, valorMin=0, tipo=1, formato="###0.00")
	public Double getImporte();
}
