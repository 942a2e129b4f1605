/*
 * Holds one tax transfer and converts it to and from a JDOM Traslado element. getDom builds a new
 * element from the filled fields, and setInstance reads them back. Both go through XmlUtils with
 * Traslado.class and a getter name. Equality and hashing use impuesto, tipoFactor and tasaOCuota.
 */
package fe.sat.v33;

import fe.sat.XmlUtils;

import org.jdom.Element;
import org.jdom.Namespace;

public class TrasladoData implements Traslado {
	private static final long serialVersionUID = 3L;
	private Catalogo impuesto;
	private String tipoFactor;
	private Double tasaOCuota;
	private Double importe;
	/**
	 * One helper per instance, shared by getDom and setInstance.
	 */
	private XmlUtils xutils = new XmlUtils();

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
	 * The new element takes the namespace of the passed element but is returned without being
	 * added to it. impuesto must be set, because its clave is read directly.
	 */
	@Override
	public Element getDom(Element elmnt) throws Exception {
		Namespace ns = elmnt.getNamespace();
		Element ts = new Element("Traslado", ns);
		xutils.setValidAttributte(ts, getImpuesto().getClave(), Traslado.class, "getImpuesto");
		xutils.setValidAttributte(ts, getTasaOCuota(), Traslado.class, "getTasaOCuota");
		xutils.setValidAttributte(ts, getTipoFactor(), Traslado.class, "getTipoFactor");
		xutils.setValidAttributte(ts, getImporte(), Traslado.class, "getImporte");
		return ts;
	}

	@Override
	public void setInstance(Element elmnt) throws Exception {
		if ("Traslado".equals(elmnt.getName())) {
			// The tax entry is rebuilt from the Impuesto clave plus a description that XmlUtils
			// looks up through Catalogo's getDescripcion and "CatImpuesto".
			setImpuesto(new CatalogoData((String) xutils.getAttributeValue(elmnt, Traslado.class, "getImpuesto"),
					(String) xutils.getAttributeValue(elmnt, Catalogo.class, "getDescripcion", "CatImpuesto")));
			setTasaOCuota((Double) xutils.getAttributeValue(elmnt, Traslado.class, "getTasaOCuota"));
			setTipoFactor((String) xutils.getAttributeValue(elmnt, Traslado.class, "getTipoFactor"));
			setImporte((Double) xutils.getAttributeValue(elmnt, Traslado.class, "getImporte"));
		} else {
			setImpuesto(null);
			setTasaOCuota(null);
			setTipoFactor(null);
			setImporte(0d);
		}
	}

	@Override
	public boolean equals(Object other) {
		if (null == other)
			return false;
		if (other == this)
			return true;
		if (!(other instanceof Traslado))
			return false;
		Traslado oClass = (Traslado) other;
		// Importe is left out of the comparison, so transfers that differ only in their amount are
		// equal; hashCode leaves it out too.
		return ((
				(this.impuesto == null && oClass.getImpuesto() == null) || (this.impuesto != null && this.impuesto.equals(oClass.getImpuesto())))
				&& ((this.tipoFactor == null && oClass.getTipoFactor() == null)
						|| (this.tipoFactor != null && this.tipoFactor.equals(oClass.getTipoFactor())))
				&& ((this.tasaOCuota == null && oClass.getTasaOCuota() == null)
						|| (this.tasaOCuota != null && this.tasaOCuota.equals(oClass.getTasaOCuota()))));
	}

	/**
	 * Hashes the same three fields that equals compares, so equal transfers share a hash code.
	 */
	@Override
	public int hashCode() {
		return java.util.Objects.hash(impuesto, tipoFactor, tasaOCuota);
	}

}
