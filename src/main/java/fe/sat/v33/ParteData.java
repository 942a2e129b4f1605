/*
 * Mutable bean for a concept part. Every field is stored as given, with no checks against the
 * bounds Parte declares. Cantidad is primitive, while the optional numbers are boxed, so they can
 * be null. The customs list is held by the same reference the caller passes in.
 */
package fe.sat.v33;

public class ParteData implements Parte
{
    private static final long serialVersionUID = 0x00000003L;

    private Catalogo claveProdServ;
    private String noIdentificacion;
    /**
     * Primitive, so an unset quantity reads as 0.0, below the 0.000001 minimum that Parte
     * declares.
     */
    private double cantidad;
    private String unidad;
    private String descripcion;
    /**
     * Null stands for an omitted optional unit value; the same holds for importe.
     */
    private Double valorUnitario;
    private Double importe;
    /**
     * Not copied: changes to the caller's list after setInformacionAduanera show up through the
     * getter.
     */
    private java.util.List<InformacionAduanera> informacionAduanera;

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
    public double getCantidad()
    {
        return cantidad;
    }

    @Override
    public String getUnidad()
    {
        return unidad;
    }

    @Override
    public String getDescripcion()
    {
        return descripcion;
    }

    @Override
    public Double getValorUnitario()
    {
        return valorUnitario;
    }

    @Override
    public Double getImporte()
    {
        return importe;
    }

    @Override
    public java.util.List<InformacionAduanera> getInformacionAduanera()
    {
        return informacionAduanera;
    }

    public void setClaveProdServ(Catalogo claveProdServ)
    {
        this.claveProdServ = claveProdServ;
    }

    public void setNoIdentificacion(String noIdentificacion)
    {
        this.noIdentificacion = noIdentificacion;
    }

    /**
     * Zero or negative quantities are accepted here without complaint.
     */
    public void setCantidad(double cantidad)
    {
        this.cantidad = cantidad;
    }

    public void setUnidad(String unidad)
    {
        this.unidad = unidad;
    }

    public void setDescripcion(String descripcion)
    {
        this.descripcion = descripcion;
    }

    public void setValorUnitario(Double valorUnitario)
    {
        this.valorUnitario = valorUnitario;
    }

    public void setImporte(Double importe)
    {
        this.importe = importe;
    }

    public void setInformacionAduanera(java.util.List<InformacionAduanera> informacionAduanera)
    {
        this.informacionAduanera = informacionAduanera;
    }
}
