/*
 * Declares a concept part's attributes for the SAT node. The required entries are ClaveProdServ,
 * Cantidad and Descripcion. Numeric attributes carry display formats and lower bounds, and the
 * customs information is an optional list.
 */
package fe.sat.v33;

import fe.sat.RegistroSat;

import java.io.Serializable;

/**
 * Nodo cfdi:Parte de un concepto.
 */
public interface Parte extends Serializable
{
    @RegistroSat(nombre = "ClaveProdServ", obligatorio = true)
    Catalogo getClaveProdServ();

    @RegistroSat(nombre = "NoIdentificacion", obligatorio = false, min = 1, max = 100)
    String getNoIdentificacion();

    /**
     * The lower bound 0.000001 rules out zero and negative quantities.
     */
    @RegistroSat(nombre = "Cantidad", obligatorio = true, valorMin = 0.000001, formato = "###0.######", tipo = 1)
    double getCantidad();

    @RegistroSat(nombre = "Unidad", obligatorio = false, min = 1, max = 20)
    String getUnidad();

    @RegistroSat(nombre = "Descripcion", obligatorio = true, min = 1, max = 1000)
    String getDescripcion();

    /**
     * Unlike Importe, no minimum value is declared here.
     */
    @RegistroSat(nombre = "ValorUnitario", obligatorio = false, tipo = 1, formato = "###0.00####")
    Double getValorUnitario();

    @RegistroSat(nombre = "Importe", obligatorio = false, valorMin = 0.0, tipo = 1, formato = "###0.00####")
    Double getImporte();

    @RegistroSat(nombre = "InformacionAduanera", obligatorio = false)
    java.util.List<InformacionAduanera> getInformacionAduanera();
}
