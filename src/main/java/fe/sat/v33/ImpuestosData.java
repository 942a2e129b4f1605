/*
 * Holds an invoice's tax summary and converts it to and from the Impuestos XML element. getDom
 * builds Retenciones and Traslados children from the two lists and recomputes each total from
 * their Importe values. setInstance reads the totals and children back through RetencionData and
 * TrasladoData, and attribute names and formats come from the annotated Impuestos getters via
 * XmlUtils.
 */
package fe.sat.v33;

import fe.sat.XmlUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.jdom.Element;
import org.jdom.Namespace;

public class ImpuestosData implements Impuestos{
	private static final long serialVersionUID = 3L;
	private Double totalTraslados;
	private Double totalRetenciones;
	private List<Traslado> traslados;
	private List<Retencion> retenciones;
	/**
	 * Transient, so it is kept out of serialisation.
	 */
	private transient XmlUtils xutils = new XmlUtils();
	
	public Double getTotalTraslados() {
		return totalTraslados;
	}
	public Double getTotalRetenciones() {
		return totalRetenciones;
	}
	public List<Traslado> getTraslados() {
		return traslados;
	}
	public List<Retencion> getRetenciones() {
		return retenciones;
	}
	
	public void setTotalTraslados(Double totalTraslados) {
		this.totalTraslados = totalTraslados;
	}
	public void setTotalRetenciones(Double totalRetenciones) {
		this.totalRetenciones = totalRetenciones;
	}
	public void setTraslados(List<Traslado> traslados) {
		this.traslados = traslados;
	}
	
	public void setRetenciones(List<Retencion> retenciones) {
		this.retenciones = retenciones;
	}
	
	/**
	 * The totals written are the sums computed here, not the stored totalTraslados and
	 * totalRetenciones; e.g. retentions with Importe 10.00 and 6.00 give a retention total of
	 * 16.0. A null list adds nothing.
	 */
	public Element getDom(Element elmnt) throws Exception{
		double tRetenciones = 0, tTraslados = 0;
		Namespace ns = elmnt.getNamespace();
		
		Element im = new Element("Impuestos", ns);
		Element rsp;
		

		List<Retencion> rd = getRetenciones();
		if(rd != null){
			rsp = new Element("Retenciones", ns);
			for(Retencion r: rd){
				tRetenciones += r.getImporte().doubleValue();
				rsp.addContent(r.getDom(im));
			}
			
			// The group and its total are added only when the group got at least one child, so an
			// empty list yields no element.
			if(!rsp.getChildren().isEmpty()){
				xutils.setValidAttributte(im, tRetenciones, Impuestos.class, "getTotalRetenciones");
				im.addContent(rsp);
			}
		}
		
		List<Traslado> td = getTraslados();
		if(td != null){
			Element tsp = new Element("Traslados", ns);
			for(Traslado t: td){
				// Importe is optional in a Traslado: one without it adds nothing to the total.
				if(t.getImporte() != null)
					tTraslados += t.getImporte().doubleValue();
				tsp.addContent(t.getDom(tsp));
			}
			
			if(!tsp.getChildren().isEmpty()){
				xutils.setValidAttributte(im, tTraslados, Impuestos.class, "getTotalTraslados");
				im.addContent(tsp);
			}
		}
		
		return im;
	}
	
	/**
	 * Any element not named Impuestos clears all four fields; a missing Retenciones or Traslados
	 * child sets that list to null rather than to an empty list.
	 */
	public void setInstance(Element elmnt) throws Exception {
		if ("Impuestos".equals(elmnt.getName())){
			Namespace ns = elmnt.getNamespace();
			
			setTotalRetenciones((Double)xutils.getAttributeValue(elmnt, Impuestos.class, "getTotalRetenciones"));
			setTotalTraslados((Double)xutils.getAttributeValue(elmnt, Impuestos.class, "getTotalTraslados"));
			
			Element ers = elmnt.getChild("Retenciones", ns);
			if(ers != null){
				List<Retencion> arr = new ArrayList<Retencion>();
				Iterator<Element> it = ers.getChildren("Retencion", ns).iterator();
				while(it.hasNext()){
					Element er = it.next();
					RetencionData rd = new RetencionData();
					rd.setInstance(er);
					arr.add(rd);
				}
				this.setRetenciones(arr);
				
			}else
				this.setRetenciones(null);
			
			Element ets = elmnt.getChild("Traslados", ns);
			if(ets != null){
				List<Traslado> arr = new ArrayList<Traslado>();
				Iterator<Element> it = ets.getChildren("Traslado", ns).iterator();
				while(it.hasNext()){
					Element et = it.next();
					TrasladoData td = new TrasladoData();
					td.setInstance(et);
					arr.add(td);
				}
				this.setTraslados(arr);
				
			}else
				this.setTraslados(null);
			
		}else{
			setTotalRetenciones(null);
			setTotalTraslados(null);
			this.setTraslados(null);
			this.setRetenciones(null);
		}
	}
}
