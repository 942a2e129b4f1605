/*
 * Holds the extra, non-fiscal data attached to a comprobante: a delivery recipient, fiscal and
 * delivery addresses, two string arrays, and text values such as template, e-mail, ERP folio, file
 * name and QR. The constructor fills every field with an empty, non-null value, so getters return
 * empty strings, empty arrays or blank address objects until a setter replaces them. creaDom is
 * the only method that produces output. It copies five of the six text values onto a JDOM element
 * and leaves everything else for other code to read through the getters.
 */
package fe.sat.v33;

import fe.sat.Direccion12;
import fe.sat.Direccion12Data;
import fe.sat.DireccionFiscal12Data;
import fe.sat.XmlUtils;

import java.io.Serializable;

import org.jdom.Element;

public class AdditionalData implements Additional, Serializable {

    private static final long serialVersionUID = 1L;

    private ReceptorData entrega;
    private DireccionFiscal12Data dirFiscal;
    private Direccion12 deliveryPlace;
    private String[] param;
    private String[] personal;
    private String plantilla;
    private String formatoCantidad;
    private String folioErp;
    private String nombreArchivo;
    private String qr;
    private String correo;

    /**
     * With these defaults, creaDom is never handed a null value unless a setter stored one; any
     * setter given null puts that null back.
     */
    public AdditionalData() {
        entrega = new ReceptorData();
        dirFiscal = new DireccionFiscal12Data();
        // deliveryPlace is typed by the Direccion12 interface, so setDeliveryPlace accepts any
        // implementation; only the default is a Direccion12Data.
        deliveryPlace = new Direccion12Data();
        param = new String[0];
        personal = new String[0];
        plantilla = "";
        formatoCantidad = "";
        folioErp = "";
        nombreArchivo = "";
        qr = "";
        correo = "";
    }

    @Override
    public ReceptorData getEntrega() {
        return entrega;
    }

    @Override
    public Direccion12 getDeliveryPlace() {
        return deliveryPlace;
    }

    /**
     * Returns the stored array itself, not a copy, so writes into it change this object; the same
     * holds for getPersonal and both array setters.
     */
    @Override
    public String[] getParam() {
        return param;
    }

    @Override
    public String[] getPersonal() {
        return personal;
    }

    @Override
    public String getQr() {
        return qr;
    }

    /**
     * Writes the values that carry a RegistroSat name as attributes of elmnt; empty ones are left
     * out.
     */
    @Override
    public void creaDom(Element elmnt) throws Exception {
        // Additional.class and the getter name are passed rather than this object's class because
        // the RegistroSat annotations sit on the interface methods, and Java does not carry method
        // annotations over to overriding methods.
        XmlUtils xutils = new XmlUtils();
        // Attributes are written in the order shown; qr, entrega, dirFiscal, deliveryPlace, param
        // and personal are not written here.
        xutils.setValidAttributte(elmnt, getFormatoCantidad(), Additional.class, "getFormatoCantidad");
        xutils.setValidAttributte(elmnt, getPlantilla(), Additional.class, "getPlantilla");
        xutils.setValidAttributte(elmnt, getCorreo(), Additional.class, "getCorreo");
        xutils.setValidAttributte(elmnt, getFolioErp(), Additional.class, "getFolioErp");
        xutils.setValidAttributte(elmnt, getNombreArchivo(), Additional.class, "getNombreArchivo");
    }

    @Override
    public String getPlantilla() {
        return plantilla;
    }

    @Override
    public String getCorreo() {
        return correo;
    }

    @Override
    public String getFormatoCantidad() {
        return formatoCantidad;
    }

    @Override
    public String getFolioErp() {
        return folioErp;
    }

    @Override
    public String getNombreArchivo() {
        return nombreArchivo;
    }

    @Override
    public DireccionFiscal12Data getDirFiscal() {
        return dirFiscal;
    }

    public void setEntrega(ReceptorData entrega) {
        this.entrega = entrega;
    }

    public void setDeliveryPlace(Direccion12 deliveryPlace) {
        this.deliveryPlace = deliveryPlace;
    }

    public void setParam(String[] param) {
        this.param = param;
    }

    public void setPersonal(String[] personal) {
        this.personal = personal;
    }

    public void setPlantilla(String plantilla) {
        this.plantilla = plantilla;
    }

    public void setFormatoCantidad(String formatoCantidad) {
        this.formatoCantidad = formatoCantidad;
    }

    public void setFolioErp(String folioErp) {
        this.folioErp = folioErp;
    }

    public void setNombreArchivo(String nombreArchivo) {
        this.nombreArchivo = nombreArchivo;
    }

    public void setDirFiscal(DireccionFiscal12Data dirFiscal) {
        this.dirFiscal = dirFiscal;
    }

    public void setQr(String qr) {
        this.qr = qr;
    }

    public void setCorreo(String correo) {
        this.correo = correo;
    }
}
