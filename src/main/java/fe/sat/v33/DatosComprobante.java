package fe.sat.v33;

import fe.sat.RegistroSat;

import java.io.Serializable;

/**
 * Atributos del nodo cfdi:Comprobante y los datos del ERP con que se genera.
 */
public interface DatosComprobante extends Serializable
{
    @RegistroSat(nombre = "Serie", obligatorio = false, min = 1, max = 25)
    String getSerie();

    @RegistroSat(nombre = "Folio", obligatorio = false, min = 1, max = 40)
    String getFolio();

    /**
     * The pattern has no time zone or milliseconds part, so the zone used to format decides the
     * written time.
     */
    @RegistroSat(nombre = "Fecha", obligatorio = true, tipo = 2, formato = "yyyy-MM-dd'T'HH:mm:ss")
    java.util.Date getFecha();

    @RegistroSat(nombre = "Sello", obligatorio = false)
    String getSello();

    @RegistroSat(nombre = "FormaPago", obligatorio = false)
    Catalogo getFormaPago();

    /**
     * Exactly 20 characters when present, since min and max are equal.
     */
    @RegistroSat(nombre = "NoCertificado", obligatorio = false, min = 20, max = 20)
    String getNoCertificado();

    @RegistroSat(nombre = "Certificado", obligatorio = false)
    String getCertificado();

    @RegistroSat(nombre = "CondicionesDePago", obligatorio = false, min = 1, max = 1000)
    String getCondicionesDePago();

    /**
     * Primitive, so it always has a value; the pattern gives two decimals, e.g. 1234.5 as 1234.50.
     */
    @RegistroSat(nombre = "SubTotal", obligatorio = true, valorMin = 0, tipo = 1, formato = "###0.00")
    double getSubTotal();

    /**
     * Boxed, so null can stand for an absent discount.
     */
    @RegistroSat(nombre = "Descuento", obligatorio = false, valorMin = 0, tipo = 1, formato = "###0.00")
    Double getDescuento();

    @RegistroSat(nombre = "Moneda", obligatorio = true)
    Catalogo getMoneda();

    /**
     * The minimum excludes zero; the pattern keeps up to six decimals, e.g. 18.5 as 18.5 and
     * 17.1234567 as 17.123457.
     */
    @RegistroSat(nombre = "TipoCambio", obligatorio = false, valorMin = 0.000001, tipo = 1, formato = "###0.######")
    Double getTipoCambio();

    @RegistroSat(nombre = "Total", obligatorio = true, valorMin = 0, tipo = 1, formato = "###0.00")
    double getTotal();

    @RegistroSat(nombre = "TipoDeComprobante", obligatorio = true)
    Catalogo getTipoDeComprobante();

    @RegistroSat(nombre = "MetodoPago", obligatorio = false)
    Catalogo getMetodoPago();

    /**
     * Exactly five digits.
     */
    @RegistroSat(nombre = "LugarExpedicion", obligatorio = true, patron = "[0-9]{5}")
    String getLugarExpedicion();

    /**
     * Exactly five letters or digits, when present.
     */
    @RegistroSat(nombre = "Confirmacion", obligatorio = false, patron = "[0-9a-zA-Z]{5}")
    String getConfirmacion();

    /**
     * Serie con que el ERP identifica el documento.
     */
    String getSerieErp();

    /**
     * Folio con que el ERP identifica el documento.
     */
    String getFolioErp();

    /**
     * Si es un estado de cuenta, su folio es el número de cuenta del complemento
     * ECBComplementoData.
     */
    boolean getEsEdoCta();

    /**
     * TimbreFiscalDigital ya obtenido del PAC, o null.
     */
    byte[] getTimbre();

    String getUuid();

    String getCadenaOriginal();
}
