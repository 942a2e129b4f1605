/*
 * Plain mutable holder behind the Comprobante interface: each getter returns the field its setter
 * stored, with no checks, copies or defaults. There is no constructor, so every object field,
 * lists included, starts null, and both decimal counts start at 0 until set. The version is not
 * stored: getVersion returns the constant and there is no setter for it. Lists are kept by
 * reference, so a caller that adds to a list after setting it changes this comprobante.
 */
package fe.sat.v33;

import fe.amece.v33.Addenda;
import fe.sat.CommentFE;
import fe.sat.complementos.Complemento;
import fe.sat.complementos.v33.ComplementoFe;

import java.io.Serializable;

public class ComprobanteData implements Comprobante, Serializable
{
    private static final long serialVersionUID = 0x00000003L;
    
    private CfdiRelacionados cfdiRelacionados;
    private DatosComprobante datosComprobante;
    private Emisor emisor;
    private Receptor receptor;
    private java.util.List<Concepto> conceptos;
    private Impuestos impuestos;
    private java.util.List<Complemento> complementos;
    /**
     * Backs getComplementosFe and is set through setComplemementosFe; it is separate from the
     * complementos list even though both getters are annotated as Complemento.
     */
    private java.util.List<ComplementoFe> complementoFe;
    private java.util.List<Addenda> addenda;
    private java.util.List<CommentFE> comments0;
    private java.util.List<CommentFE> comments9999;
    private Additional additional;
    /**
     * Backs getAdendas; the addenda field above backs getAddenda, and the two lists are set and
     * returned independently.
     */
    private java.util.List<AdendaFe> adendasFe;
    private java.util.List<String> noDePedido;
    private java.util.List<String> ordenDeCompra;
    private int decimalesMoneda;
    private int decimalesConcepto;
          
    @Override
    public String getVersion()
    {
        // Ignores object state, so every instance reports version 3.3 whatever data it holds.
        return VERSION_3_3;
    }
    
    @Override
    public DatosComprobante getDatosComprobante()
    {
        return datosComprobante;
    }
    
    @Override
    public CfdiRelacionados getCfdiRelacionados()
    {
        return cfdiRelacionados;
    }
    
    @Override
    public Emisor getEmisor()
    {
        return emisor;
    }
    
    @Override
    public Receptor getReceptor()
    {
        return receptor;
    }
    
    /**
     * Returns null on a fresh instance, so code that iterates the list must set it first or check
     * for null.
     */
    @Override
    public java.util.List<Concepto> getConceptos()
    {
        return conceptos;
    }
    
    @Override
    public Impuestos getImpuestos()
    {
        return impuestos;
    }
    
    @Override
    public java.util.List<Complemento> getComplementos()
    {
        return complementos;
    }
    
    @Override
    public java.util.List<ComplementoFe> getComplementosFe()
    {
        return complementoFe;
    }
    
    @Override
    public java.util.List<Addenda> getAddenda()
    {
        return addenda;
    }
    
    @Override
    public java.util.List<CommentFE> getComments0()
    {
        return comments0;
    }
    
    @Override
    public java.util.List<CommentFE> getComments9999()
    {
        return comments9999;
    }
    
    @Override
    public Additional getAdditional()
    {
        return additional;
    }
    
    @Override
    public java.util.List<AdendaFe> getAdendas()
    {
        return adendasFe;
    }
    
    @Override
    public java.util.List<String> getNoDePedido()
    {
        return noDePedido;
    }
    
    @Override
    public java.util.List<String> getOrdenDeCompra()
    {
        return ordenDeCompra;
    }
    
    @Override
    public int getDecimalesMoneda()
    {
        return decimalesMoneda;
    }
    
    @Override
    public int getDecimalesConcepto()
    {
        return decimalesConcepto;
    }
    
    public void setDatosComprobante(DatosComprobante datosComprobante)
    {
        this.datosComprobante = datosComprobante;
    }
    public void setCfdiRelacionados(CfdiRelacionados cfdiRelacionados)
    {
        this.cfdiRelacionados = cfdiRelacionados;
    }
    
    public void setEmisor(Emisor emisor)
    {
        this.emisor = emisor;
    }
    
    public void setReceptor(Receptor receptor)
    {
        this.receptor = receptor;
    }
    
    public void setConceptos(java.util.List<Concepto> conceptos)
    {
        this.conceptos = conceptos;
    }
    
    public void setImpuestos(Impuestos impuestos)
    {
        this.impuestos = impuestos;
    }
    
    /**
     * Stores the list given, null included, as the value later returned by getComplementos.
     */
    public void setComplemementos(java.util.List<Complemento> complemento)
    {
        this.complementos = complemento;
    }
    
    public void setComplemementosFe(java.util.List<ComplementoFe> complemento)
    {
        this.complementoFe = complemento;
    }
    
    public void setAddenda(java.util.List<Addenda> addenda)
    {
        this.addenda = addenda;
    }
    
    public void setComments0(java.util.List<CommentFE> comment)
    {
        this.comments0 = comment;
    }
    
    public void setComments9999(java.util.List<CommentFE> comment)
    {
        this.comments9999 = comment;
    }
    
    /**
     * Unlike AdditionalData, nothing here creates a default Additional, so getAdditional stays
     * null until this is called.
     */
    public void setAdditional(Additional additional)
    {
        this.additional = additional;
    }
    
    public void setAdendas(java.util.List<AdendaFe> adendasFe)
    {
        this.adendasFe = adendasFe;
    }
    
    public void setNoDePedido(java.util.List<String> noDePedido)
    {
        this.noDePedido = noDePedido;
    }
    
    public void setOrdenDeCompra(java.util.List<String> ordenDeCompra)
    {
        this.ordenDeCompra = ordenDeCompra;
    }
    
    /**
     * Stored as given; no range check is made here, so a negative count is kept as is.
     */
    public void setDecimalesMoneda(int decimalesMoneda)
    {
        this.decimalesMoneda = decimalesMoneda;
    }
    
    public void setDecimalesConcepto(int decimalesConcepto)
    {
        this.decimalesConcepto = decimalesConcepto;
    }
}
