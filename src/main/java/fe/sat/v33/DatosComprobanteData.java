/*
 * Mutable bean for the Comprobante attributes, the ERP serie and folio, and the stamping results
 * (timbre, UUID, cadena original). Every getter returns its field exactly as stored, and every
 * setter assigns its argument with no check. The RegistroSat constraints declared on
 * DatosComprobante, such as lengths, minimum values and patterns, are not enforced here. One
 * instance can be reused through the generation steps, and its fields are filled in or overwritten
 * along the way.
 */
package fe.sat.v33;

/**
 * Bean de los atributos del comprobante. Serie, folio, fecha, sello, certificado, UUID y cadena
 * original se actualizan al generar el CFDI.
 */
public class DatosComprobanteData implements DatosComprobante
{
    /**
     * Shared value 3 across these v33 beans; changing it makes previously serialized instances
     * fail to deserialize.
     */
    private static final long serialVersionUID = 0x00000003L;

    private String serie;
    private String folio;
    /**
     * Date is mutable and kept by reference, so later changes the caller makes to the same Date
     * object show up here.
     */
    private java.util.Date fecha;
    private String sello;
    private Catalogo formaPago;
    private String noCertificado;
    private String certificado;
    private String condicionesDePago;
    /**
     * Primitive, so an unset subtotal reads as 0.0, not as absent; the same holds for total.
     */
    private double subTotal;
    /**
     * Boxed so that null can stand for an omitted optional attribute, unlike subTotal and total.
     */
    private Double descuento;
    private Catalogo moneda;
    /**
     * Kept at full double precision; the six-decimal format and the 0.000001 minimum are only
     * declared on the interface.
     */
    private Double tipoCambio;
    private double total;
    private Catalogo tipoDeComprobante;
    private Catalogo metodoPago;
    /**
     * Not checked against the five-digit pattern, so "1234" is stored as given.
     */
    private String lugarExpedicion;
    private String confirmacion;
    /**
     * Identifies the document on the ERP side, apart from the serie and folio written to the
     * comprobante.
     */
    private String serieErp;
    private String folioErp;
    /**
     * Defaults to false when never set.
     */
    private boolean esEdoCta;
    /**
     * Array kept by reference with no copy; writing into the caller's array changes the timbre
     * held here.
     */
    private byte[] timbre;
    private String uuid;
    private String cadenaOriginal;

    @Override
    public String getSerie()
    {
        return serie;
    }

    @Override
    public String getFolio()
    {
        return folio;
    }

    @Override
    public java.util.Date getFecha()
    {
        return fecha;
    }

    @Override
    public String getSello()
    {
        return sello;
    }

    @Override
    public Catalogo getFormaPago()
    {
        return formaPago;
    }

    @Override
    public String getNoCertificado()
    {
        return noCertificado;
    }

    @Override
    public String getCertificado()
    {
        return certificado;
    }

    @Override
    public String getCondicionesDePago()
    {
        return condicionesDePago;
    }

    @Override
    public double getSubTotal()
    {
        return subTotal;
    }

    @Override
    public Double getDescuento()
    {
        return descuento;
    }

    @Override
    public Catalogo getMoneda()
    {
        return moneda;
    }

    @Override
    public Double getTipoCambio()
    {
        return tipoCambio;
    }

    @Override
    public double getTotal()
    {
        return total;
    }

    @Override
    public Catalogo getTipoDeComprobante()
    {
        return tipoDeComprobante;
    }

    @Override
    public Catalogo getMetodoPago()
    {
        return metodoPago;
    }

    @Override
    public String getLugarExpedicion()
    {
        return lugarExpedicion;
    }

    @Override
    public String getConfirmacion()
    {
        return confirmacion;
    }

    @Override
    public String getSerieErp()
    {
        return serieErp;
    }

    @Override
    public String getFolioErp()
    {
        return folioErp;
    }

    @Override
    public boolean getEsEdoCta()
    {
        return esEdoCta;
    }

    @Override
    public byte[] getTimbre()
    {
        return timbre;
    }

    @Override
    public String getUuid()
    {
        return uuid;
    }

    @Override
    public String getCadenaOriginal()
    {
        return cadenaOriginal;
    }

    public void setSerie(String serie)
    {
        this.serie = serie;
    }

    public void setFolio(String folio)
    {
        this.folio = folio;
    }

    /**
     * Stores the same Date reference that was passed in.
     */
    public void setFecha(java.util.Date fecha)
    {
        this.fecha = fecha;
    }

    public void setSello(String sello)
    {
        this.sello = sello;
    }

    public void setFormaPago(Catalogo formaPago)
    {
        this.formaPago = formaPago;
    }

    /**
     * Takes a value of any length, although the interface declares exactly 20 characters.
     */
    public void setNoCertificado(String noCertificado)
    {
        this.noCertificado = noCertificado;
    }

    public void setCertificado(String certificado)
    {
        this.certificado = certificado;
    }

    public void setCondicionesDePago(String condicionesDePago)
    {
        this.condicionesDePago = condicionesDePago;
    }

    public void setSubTotal(double subTotal)
    {
        this.subTotal = subTotal;
    }

    public void setDescuento(Double descuento)
    {
        this.descuento = descuento;
    }

    public void setMoneda(Catalogo moneda)
    {
        this.moneda = moneda;
    }

    public void setTipoCambio(Double tipoCambio)
    {
        this.tipoCambio = tipoCambio;
    }

    public void setTotal(double total)
    {
        this.total = total;
    }

    public void setTipoDeComprobante(Catalogo tipoDeComprobante)
    {
        this.tipoDeComprobante = tipoDeComprobante;
    }

    public void setMetodoPago(Catalogo metodoPago)
    {
        this.metodoPago = metodoPago;
    }

    public void setLugarExpedicion(String lugarExpedicion)
    {
        this.lugarExpedicion = lugarExpedicion;
    }

    public void setConfirmacion(String confirmacion)
    {
        this.confirmacion = confirmacion;
    }

    public void setSerieErp(String serieErp)
    {
        this.serieErp = serieErp;
    }

    public void setFolioErp(String folioErp)
    {
        this.folioErp = folioErp;
    }

    public void setEsEdoCta(boolean esEdoCta)
    {
        this.esEdoCta = esEdoCta;
    }

    /**
     * A null argument leaves the bean with no timbre.
     */
    public void setTimbre(byte[] timbre)
    {
        this.timbre = timbre;
    }

    public void setUuid(String uuid)
    {
        this.uuid = uuid;
    }

    public void setCadenaOriginal(String cadenaOriginal)
    {
        this.cadenaOriginal = cadenaOriginal;
    }
}
