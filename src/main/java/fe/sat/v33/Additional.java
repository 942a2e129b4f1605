package fe.sat.v33;

import fe.sat.Direccion12;
import fe.sat.DireccionFiscal12Data;
import fe.sat.RegistroSat;

import org.jdom.Element;

/**
 * Extra data kept alongside a comprobante. Only the getters carrying RegistroSat have a registered
 * name, and every one of those is optional.
 */
public interface Additional {

    /**
     * Obtiene los datos de entrega.
     *
     * @return Entrega
     */
    Receptor getEntrega();

    /**
     * Has no RegistroSat name, like getDirFiscal, getParam, getPersonal and getQr.
     */
    Direccion12 getDeliveryPlace();

    DireccionFiscal12Data getDirFiscal();

    /**
     * Retorna el formato de cantidades del comprobante.
     *
     * @return Formato de cantidades.
     */
    @RegistroSat(nombre = "formatoCantidad", obligatorio = false)
    String getFormatoCantidad();

    /**
     * Nombre de la plantilla con la que se generó el comprobante.
     *
     * @return Plantilla.
     */
    @RegistroSat(nombre = "plantilla", obligatorio = false)
    String getPlantilla();

    /**
     * Correo electrónico.
     *
     * @return Correo.
     */
    @RegistroSat(nombre = "correo", obligatorio = false)
    String getCorreo();

    /**
     * Referencia de la factura en el ERP origen.
     *
     * @return Folio ERP
     */
    @RegistroSat(nombre = "folioErp", obligatorio = false)
    String getFolioErp();

    /**
     * Nombre del archivo generado con la factura.
     *
     * @return Nombre del archivo.
     */
    @RegistroSat(nombre = "nombreArchivo", obligatorio = false)
    String getNombreArchivo();

    String[] getParam();

    String[] getPersonal();

    String getQr();

    /**
     * Writes this data into the given element. Implementations may throw any exception.
     */
    void creaDom(Element elmnt) throws Exception;

}
