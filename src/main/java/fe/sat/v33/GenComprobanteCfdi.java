package fe.sat.v33;

/**
 * Ganchos de un CFDI que se timbra.
 */
public interface GenComprobanteCfdi extends GenComprobante {

    /**
     * Timbra el comprobante sellado con el PAC y regresa el TimbreFiscalDigital, o un CFDI
     * timbrado que lo contenga; null o vacío usa el timbre de los datos (DatosComprobante.getTimbre).
     */
    byte[] doAntesPACTimbre(ComprobanteData comprobante, ComprobanteXML xml) throws Exception;
}
