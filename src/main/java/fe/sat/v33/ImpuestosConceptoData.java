/*
 * Holds a concept's transfer and withholding lists; both stay null until set, and the setters keep
 * the caller's list objects by reference.
 */
package fe.sat.v33;

import java.util.List;

public class ImpuestosConceptoData implements ImpuestosConcepto {
	private static final long serialVersionUID = 3L;
	private List<TrasladoConcepto> traslados;
	private List<RetencionConcepto> retenciones;

	@Override
	public List<TrasladoConcepto> getTraslados() {
		return traslados;
	}

	@Override
	public List<RetencionConcepto> getRetenciones() {
		return retenciones;
	}

	/**
	 * Later additions to the list passed here appear through getTraslados, since the list is not
	 * copied.
	 */
	public void setTraslados(List<TrasladoConcepto> traslados) {
		this.traslados = traslados;
	}

	public void setRetenciones(List<RetencionConcepto> retenciones) {
		this.retenciones = retenciones;
	}
}
