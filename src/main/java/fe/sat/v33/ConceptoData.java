/*
 * Mutable holder for one concept line of the comprobante, implementing Concepto field by field.
 * The constructor sets position to "0" and cantidad to 1.0; every other object field starts null
 * and the other doubles start at 0.0. Nothing is computed or validated here: importe, descuento
 * and the tax data are stored exactly as the caller sets them, and lists are kept by reference.
 */
package fe.sat.v33;

import fe.sat.CommentFE;
import fe.sat.ComplementoConcepto;

public class ConceptoData implements Concepto
{
    private static final long serialVersionUID = 0x00000003L;
    
    private String position;
    private double cantidad;
    private String descripcion;
    private Catalogo claveUnidad;
    private String unidad;
    private double valorUnitario;
    private double importe;
    private Double descuento;
    private String noIdentificacion;
    private java.util.List<String> additionalColumns;
    private java.util.List<CommentFE> comments;
    private java.util.List<InformacionAduanera> informacionAduanera;
    private CuentaPredial cuentaPredial;
    private java.util.List<ComplementoConcepto> complementoConcepto;
    private java.util.List<Parte> partes;
    private Catalogo claveProdServ;
    private java.util.List<String> addendaValues;
    private ImpuestosConcepto impuestosConcepto;
    /**
     * Transient, so it is left out of serialization; after an instance is deserialized this field
     * is null, because field initializers do not run then, and getObjecto returns null.
     */
    private transient Object objeto = new Object();
    
    public ConceptoData()
    {    
        position = "0";
        // A default of 1.0 keeps cantidad above the 0.000001 minimum that the Concepto annotation
        // gives it.
        cantidad = 1.0;
    }
    
    @Override
    public String getPosition()
    {
        return position;
    }
    
    @Override
    public double getCantidad()
    {
        return cantidad;
    }
    
    @Override
    public Catalogo getClaveUnidad()
    {
        return claveUnidad;
    }
    
    @Override
    public String getDescripcion()
    {
        return descripcion;
    }
    
    @Override
    public double getValorUnitario()
    {
        return valorUnitario;
    }
    
    @Override
    public double getImporte()
    {
        // Returned as stored; with cantidad 2 and valorUnitario 10.5 this still reads 0.0 until
        // setImporte(21.0) is called.
        return importe;
    }
    
    @Override
    public Double getDescuento()
    {
        // A Double, so an absent discount can be told from zero: it is null when never set, unlike
        // the primitive amounts.
        return descuento;
    }
    
    @Override
    public ImpuestosConcepto getImpuestos()
    {
        // Both getImpuestos and getImpuestosConcepto return this one field, so
        // setImpuestosConcepto feeds both Impuestos entries of the interface.
        return impuestosConcepto;
    }
    
    @Override
    public ImpuestosConcepto getImpuestosConcepto()
    {
        return impuestosConcepto;
    }
    
    @Override
    public String getUnidad()
    {
        return unidad;
    }
    
    @Override
    public java.util.List<InformacionAduanera> getInformacionAduanera()
    {
        return informacionAduanera;
    }
    
    @Override
    public CuentaPredial getCuentaPredial()
    {
        return cuentaPredial;
    }
    
    @Override
    public java.util.List<ComplementoConcepto> getComplementoConcepto()
    {
        return complementoConcepto;
    }
    
    @Override
    public java.util.List<Parte> getPartes()
    {
        // Returns the stored list itself, so adding to it changes this concept.
        return partes;
    }
    
    @Override
    public Catalogo getClaveProdServ()
    {
        return claveProdServ;
    }
    
    @Override
    public String getNoIdentificacion()
    {
        return noIdentificacion;
    }
    
    @Override
    public java.util.List<String> getAdditionalColumns()
    {
        return additionalColumns;
    }
    
    @Override
    public java.util.List<CommentFE> getComments()
    {
        return comments;
    }
    
    @Override
    public java.util.List<String> getAddendaValues()
    {
        return addendaValues;
    }
    
    
    @Override
    public Object getObjecto() {
        return objeto;
    }
     
    /**
     * position is a String with default "0"; nothing here renumbers lines, so the caller sets it.
     */
    public void setPosition(String position)
    {
        this.position = position;
    }
    
    public void setCantidad(double cantidad)
    {
        this.cantidad = cantidad;
    }
    
    public void setDescripcion(String descripcion)
    {
        this.descripcion = descripcion;
    }
    
    public void setUnidad(String unidad)
    {
        this.unidad = unidad;
    }
    
    public void setInformacionAduanera(java.util.List<InformacionAduanera> aduanera)
    {
        this.informacionAduanera = aduanera;
    }
    
    public void setCuentaPredial(CuentaPredial predial)
    {
        this.cuentaPredial = predial;
    }
    
    public void setComplementoConcepto(java.util.List<ComplementoConcepto> complemento)
    {
        this.complementoConcepto = complemento;
    }
    
    public void setPartes(java.util.List<Parte> partes)
    {
        this.partes = partes;
    }
    
    public void setNoIdentificacion(String noIdentificacion)
    {
        this.noIdentificacion = noIdentificacion;
    }
    
    public void setAdditionalColumns(java.util.List<String> adcs)
    {
        this.additionalColumns = adcs;
    }
    
    public void setComments(java.util.List<CommentFE> comments)
    {
        this.comments = comments;
    }
    
    public void setAddendaValues(java.util.List<String> addendaValues)
    {
        this.addendaValues = addendaValues;
    }

    public void setClaveUnidad(Catalogo claveUnidad)
    {
        this.claveUnidad = claveUnidad;
    }

    public void setValorUnitario(double valorUnitario)
    {
        this.valorUnitario = valorUnitario;
    }

    public void setImporte(double importe)
    {
        this.importe = importe;
    }

    /**
     * null clears the discount; the value is not checked against the 0.0 minimum in the
     * annotation.
     */
    public void setDescuento(Double descuento)
    {
        this.descuento = descuento;
    }

    public void setClaveProdServ(Catalogo claveProdServ)
    {
        this.claveProdServ = claveProdServ;
    }

    public void setImpuestosConcepto(ImpuestosConcepto impuestosConcepto) {
        this.impuestosConcepto = impuestosConcepto;
    }
    
    /**
     * Replaces the transient object; a value set here is also lost when the instance is
     * serialized, as with the default.
     */
    public void setObjecto(Object objeto) {
        this.objeto = objeto;
    }
    
    @Override
    public String toString()
    {
        // Returns descripcion, which is null on a fresh instance.
        return descripcion;
    }
}
