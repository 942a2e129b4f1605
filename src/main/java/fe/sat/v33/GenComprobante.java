package fe.sat.v33;

/**
 * Ganchos del llamador entre los pasos de GenComprobanteDefault3_3.genCFD.
 */
public interface GenComprobante {

    /**
     * Antes de todo: puede modificar los datos; false termina la generación sin generar nada.
     */
    boolean doAntesDelProceso_Continuar(ComprobanteData comprobante) throws Exception;

    /**
     * Called after the comprobante data has been checked against the schema.
     */
    void doOnDespuesDeValidadorSchema(ComprobanteData comprobante) throws Exception;

    /**
     * Con la serie, el folio y la fecha finales ya puestos en los datos.
     */
    void doOnDespuesDeFoliador(DatosComprobante datos) throws Exception;

    /**
     * Receives the seal and certificate text produced by sealing.
     */
    void doOnDespuesDeSellar(ComprobanteData comprobante, String sello, String certificado) throws Exception;

    /**
     * Al final, con el comprobante terminado: false hace fallar la generación con la excepción
     * guardada en xml.setException, o con un mensaje general.
     */
    boolean doDespuesCFDOk(ComprobanteData comprobante, ComprobanteXML xml) throws Exception;
}
