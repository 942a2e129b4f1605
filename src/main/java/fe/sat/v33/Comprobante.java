/*
 * Describes a comprobante as a read-only set of getters, each tagged with RegistroSat to give its
 * element or attribute name and whether it is required, and in some cases bounds or a tipo. Two
 * names are shared by two getters each: Complemento covers both complement lists, and Addenda
 * covers both addenda lists.
 */
package fe.sat.v33;

import fe.amece.v33.Addenda;
import fe.sat.CommentFE;
import fe.sat.RegistroSat;
import fe.sat.complementos.Complemento;
import fe.sat.complementos.v33.ComplementoFe;

import java.io.Serializable;
import java.util.List;

public interface Comprobante extends Serializable
{
    /**
     * The only version value here; ComprobanteData.getVersion always returns it.
     */
    public static final String VERSION_3_3 = "3.3";

    /**
     * Obtiene la versión del CFDI
     *
     * @return la versión
     */
    @RegistroSat(nombre = "Version", obligatorio = true, tipo = 0)
    String getVersion();

    @RegistroSat(nombre = "Comprobante", obligatorio = true)
    DatosComprobante getDatosComprobante();

    @RegistroSat(nombre = "CfdiRelacionados", obligatorio = false)
    CfdiRelacionados getCfdiRelacionados();

    @RegistroSat(nombre = "Emisor", obligatorio = true)
    Emisor getEmisor();

    @RegistroSat(nombre = "Receptor", obligatorio = true)
    Receptor getReceptor();

    @RegistroSat(nombre = "Conceptos", obligatorio = true)
    List<Concepto> getConceptos();

    @RegistroSat(nombre = "Impuestos", obligatorio = true)
    Impuestos getImpuestos();

    @RegistroSat(nombre = "Complemento", obligatorio = false)
    List<Complemento> getComplementos();

    @RegistroSat(nombre = "Complemento", obligatorio = false)
    List<ComplementoFe> getComplementosFe();

    @RegistroSat(nombre = "Addenda", obligatorio = false)
    List<Addenda> getAddenda();

    @RegistroSat(nombre = "Addenda", obligatorio = false)
    List<AdendaFe> getAdendas();

    @RegistroSat(nombre = "Comments0", obligatorio = false)
    List<CommentFE> getComments0();

    @RegistroSat(nombre = "Comments9999", obligatorio = false)
    List<CommentFE> getComments9999();

    @RegistroSat(nombre = "Additionals", obligatorio = false)
    Additional getAdditional();

    /**
     * Annotated with min 1 and max 50, the same bounds as OrdenDeCompra; both are lists of plain
     * strings.
     */
    @RegistroSat(nombre = "NoDePedido", obligatorio = false, min = 1, max = 50)
    java.util.List<String> getNoDePedido();

    @RegistroSat(nombre = "OrdenDeCompra", obligatorio = false, min = 1, max = 50)
    java.util.List<String> getOrdenDeCompra();

    /**
     * Marked required, but as a primitive int it can never be absent; in ComprobanteData an unset
     * value reads as 0.
     */
    @RegistroSat(nombre = "DecimalesMoneda", obligatorio = true, tipo = 1)
    int getDecimalesMoneda();

    @RegistroSat(nombre = "DecimalesConcepto", obligatorio = true, tipo = 1)
    int getDecimalesConcepto();

}
