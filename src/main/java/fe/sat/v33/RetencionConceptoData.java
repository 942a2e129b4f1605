/*
 * Plain value holder for a concept retention, with a setter for each value of RetencionConcepto.
 */
package fe.sat.v33;

public class RetencionConceptoData implements RetencionConcepto {
	private static final long serialVersionUID = 3L;
	private double base;
	private Catalogo impuesto;
	private String tipoFactor;
	private double tasaOCuota;
	private double importe;
	
	public double getBase() {
		return base;
	}

	public Catalogo getImpuesto() {
		return impuesto;
	}

	public String getTipoFactor() {
		return tipoFactor;
	}

	public double getTasaOCuota() {
		return tasaOCuota;
	}

	public double getImporte() {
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
	
	public void setTasaOCuota(double tasaOCuota) {
		this.tasaOCuota = tasaOCuota;
	}
	
	public void setImporte(double importe) {
		this.importe = importe;
	}
	
	/**
	 * Two retentions are equal when impuesto, tipoFactor and tasaOCuota match, with null matching
	 * null; base and importe are ignored, so two lines with the same tax and rate but different
	 * amounts compare equal. The other object only needs to implement RetencionConcepto, and the
	 * rate is compared with ==, so 0.16 equals 0.160000.
	 */
	public boolean equals (Object other) {
        if ( (this == other ) ) return true;
        if ( (other == null ) ) return false;
        if ( !(other instanceof RetencionConcepto) ) return false;
        RetencionConcepto oClass = (RetencionConcepto) other;

        return (((impuesto == null && oClass.getImpuesto() == null)|| ( impuesto != null && impuesto.equals(oClass.getImpuesto())))
				&& (( tipoFactor == null && oClass.getTipoFactor() == null ) || ( tipoFactor != null && tipoFactor.equals(oClass.getTipoFactor())))
				&& (tasaOCuota == oClass.getTasaOCuota()));
	}
}
