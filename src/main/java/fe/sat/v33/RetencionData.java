/*
 * Holds one invoice-level retention and maps it to and from a Retencion XML element using the
 * @RegistroSat rules of the Retencion interface.
 */
package fe.sat.v33;

import fe.sat.XmlUtils;

import org.jdom.Element;
import org.jdom.Namespace;

public class RetencionData implements Retencion {
	private static final long serialVersionUID = 3L;
	private Catalogo impuesto;
	private Double importe;
	private XmlUtils xutils = new XmlUtils();

	public Catalogo getImpuesto() {
		return impuesto;
	}
	public Double getImporte() {
		return importe;
	}
	
	public void setImpuesto(Catalogo impuesto) {
		this.impuesto = impuesto;
	}
	
	public void setImporte(Double importe) {
		this.importe = importe;
	}
		
	/**
	 * Writes the Catalogo key, not its description, as the Impuesto attribute, so impuesto must be
	 * set; the element passed in only supplies the namespace.
	 */
	public Element getDom(Element elmnt) throws Exception{
		Namespace ns = elmnt.getNamespace();
		Element rs = new Element("Retencion", ns);
		
		xutils.setValidAttributte(rs, this.getImpuesto().getClave(), Retencion.class, "getImpuesto");
		xutils.setValidAttributte(rs, this.getImporte(), Retencion.class, "getImporte");
		return rs;
	}
	
	public void setInstance(Element elmnt) throws Exception {
		if ("Retencion".equals(elmnt.getName())){
			// The description is looked up through XmlUtils with Catalogo's getDescripcion rule
			// and the CatImpuesto name.
			this.setImpuesto(new CatalogoData((String)xutils.getAttributeValue(elmnt, Retencion.class, "getImpuesto")
					,(String)xutils.getAttributeValue(elmnt, Catalogo.class, "getDescripcion","CatImpuesto")));
			
			this.setImporte((Double)xutils.getAttributeValue(elmnt, Retencion.class, "getImporte"));		
		}else{
			// Any other element name resets impuesto to null and importe to zero rather than to
			// null.
			this.setImpuesto(null);
			this.setImporte(0d);
		}
	}
	
	/**
	 * Equality rests on impuesto alone; importe is ignored, so two retentions of the same tax
	 * compare equal.
	 */
	public boolean equals (Object other) {

        if ( (this == other ) ) return true;
        if ( (other == null ) ) return false;
        if ( !(other instanceof Retencion) ) return false;
        Retencion oClass = (Retencion) other;

        return (((impuesto == null && oClass.getImpuesto() == null)|| ( impuesto != null && impuesto.equals(oClass.getImpuesto()) )));
    }
}
