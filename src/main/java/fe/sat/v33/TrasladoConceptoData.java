/*
 * Mutable bean implementing TrasladoConcepto, filled through setters and compared by its tax
 * identity rather than by its amounts.
 */
package fe.sat.v33;

public class TrasladoConceptoData implements TrasladoConcepto {
	private static final long serialVersionUID = 3L;
	/**
	 * Stays 0.0 until setBase is called, because the field is primitive.
	 */
	private double base;
	private Catalogo impuesto;
	private String tipoFactor;
	private Double tasaOCuota;
	private Double importe;

	@Override
	public double getBase() {
		return base;
	}

	@Override
	public Catalogo getImpuesto() {
		return impuesto;
	}

	@Override
	public String getTipoFactor() {
		return tipoFactor;
	}

	@Override
	public Double getTasaOCuota() {
		return tasaOCuota;
	}

	@Override
	public Double getImporte() {
		return importe;
	}

	public void setBase(double base) {
		this.base = base;
	}

	public void setImpuesto(Catalogo impuesto) {
		this.impuesto = impuesto;
	}

	public void setTipoFactor(String tipoFactor) {
		this.tipoFactor = tipoFactor;
	}

	public void setTasaOCuota(Double tasaOCuota) {
		this.tasaOCuota = tasaOCuota;
	}

	public void setImporte(Double importe) {
		this.importe = importe;
	}

	/**
	 * Matches any TrasladoConcepto implementation and reads the other side through its getters.
	 * Only impuesto, tipoFactor and tasaOCuota are compared, so Base and Importe may differ.
	 */
	@Override
	public boolean equals(Object other) {
		if (null == other)
			return false;
		if (other == this)
			return true;
		if (!(other instanceof TrasladoConcepto))
			return false;
		TrasladoConcepto oClass = (TrasladoConcepto) other;
		// Each field matches when both sides are null or when this side's value equals the
		// other's. For example, a tasaOCuota of 0.16 against null is unequal.
		return ((
				(this.impuesto == null && oClass.getImpuesto() == null) || (this.impuesto != null && this.impuesto.equals(oClass.getImpuesto())))
				&& ((this.tipoFactor == null && oClass.getTipoFactor() == null)
						|| (this.tipoFactor != null && this.tipoFactor.equals(oClass.getTipoFactor())))
				&& ((this.tasaOCuota == null && oClass.getTasaOCuota() == null)
						|| (this.tasaOCuota != null && this.tasaOCuota.equals(oClass.getTasaOCuota()))));
	}

}
