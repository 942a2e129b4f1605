package fe.sat.v33;

import fe.sat.CommentFE;
import fe.sat.ComplementoConcepto;
import fe.sat.RegistroSat;

import java.io.Serializable;

/**
 * One line item of a comprobante. Each getter's RegistroSat gives its node name, whether it is
 * required, and its limits.
 */
public interface Concepto extends Serializable
{
    /**
     * Obtiene la clave del producto o servicio
     *
     * @return la clave del producto o servicio
     */
    @RegistroSat(nombre = "ClaveProdServ", obligatorio = true)
    Catalogo getClaveProdServ();

    /**
     * The pattern repeats the 1 to 100 length limit given by min and max.
     */
    @RegistroSat(nombre = "NoIdentificacion", obligatorio = false, min = 1, max = 100, patron = "^.{1,100}$", tipo = 0)
    String getNoIdentificacion();

    /**
     * Obtiene el numero de la posición del concepto en el documento XML
     *
     * @return la posición del concepto
     */
    @RegistroSat(nombre = "Position", obligatorio = false)
    String getPosition();

    /**
     * Obtiene la cantidad de bienes o servicios
     *
     * @return la cantidad del producto o servicio
     */
    @RegistroSat(nombre = "Cantidad", obligatorio = true, valorMin = 0.000001, formato = "###0.######", tipo = 1)
    double getCantidad();

    @RegistroSat(nombre = "ClaveUnidad", obligatorio = true, tipo = 0, min = 1)
    Catalogo getClaveUnidad();

    /**
     * The pattern repeats the 1 to 20 length limit.
     */
    @RegistroSat(nombre = "Unidad", obligatorio = false, min = 1, max = 20, patron = "^.{1,20}$", tipo = 0)
    String getUnidad();

    /**
     * Obtiene la descripcion del bien o servicio
     *
     * @return la descripcion del concepto
     */
    @RegistroSat(nombre = "Descripcion", obligatorio = true, min = 1, max = 1000, tipo = 0)
    String getDescripcion();

    /**
     * Obtiene el valor unitario del bien o servicio
     *
     * @return el valor del bien o servicio
     */
    @RegistroSat(nombre = "ValorUnitario", obligatorio = true, tipo = 1, formato = "###0.00####")
    double getValorUnitario();

    /**
     * Obtiene el importe total de los bienes o servicios
     *
     * @return el valor total de todos los bienes o servicios
     */
    @RegistroSat(nombre = "Importe", obligatorio = true, valorMin = 0.0, tipo = 1, formato = "###0.00####")
    double getImporte();

    /**
     * Obtiene el descuento de cada concepto.
     *
     * @return Monto del descuento.
     */
    @RegistroSat(nombre = "Descuento", obligatorio = false, valorMin = 0.0, tipo = 1, formato = "###0.00####")
    Double getDescuento();

    /**
     * getImpuestos and getImpuestosConcepto share the name "Impuestos". In ConceptoData both
     * return the same object.
     */
    @RegistroSat(nombre = "Impuestos", obligatorio = false)
    ImpuestosConcepto getImpuestos();

    @RegistroSat(nombre = "Impuestos", obligatorio = false)
    ImpuestosConcepto getImpuestosConcepto();

    @RegistroSat(nombre = "InformacionAduanera", obligatorio = false)
    java.util.List<InformacionAduanera> getInformacionAduanera();

    @RegistroSat(nombre = "CuentaPredial", obligatorio = false)
    CuentaPredial getCuentaPredial();

    @RegistroSat(nombre = "ComplementoConcepto", obligatorio = false)
    java.util.List<ComplementoConcepto> getComplementoConcepto();

    @RegistroSat(nombre = "Parte", obligatorio = false)
    java.util.List<Parte> getPartes();

    @RegistroSat(nombre = "Comments", obligatorio = false)
    java.util.List<CommentFE> getComments();

    /**
     * Registered under the name "Param", not under the getter's own name.
     */
    @RegistroSat(nombre = "Param", obligatorio = false)
    java.util.List<String> getAdditionalColumns();

    @RegistroSat(nombre = "AddendaValues", obligatorio = false)
    java.util.List<String> getAddendaValues();

    /**
     * Registered as "objecto". The value has no declared type.
     */
    @RegistroSat(nombre = "objecto", obligatorio = false)
    Object getObjecto();
}
