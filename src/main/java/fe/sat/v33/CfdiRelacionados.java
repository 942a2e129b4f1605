package fe.sat.v33;

import fe.sat.RegistroSat;

import java.io.Serializable;

/**
 * Nodo cfdi:CfdiRelacionados: el tipo de relación y los UUID de los CFDI relacionados.
 */
public interface CfdiRelacionados extends Serializable
{
    /**
     * Written as the TipoRelacion attribute, using only the catalog clave.
     */
    @RegistroSat(nombre = "TipoRelacion", obligatorio = true)
    Catalogo getTipoRelacion();

    /**
     * Cada UUID se escribe como atributo de un cfdi:CfdiRelacionado.
     */
    @RegistroSat(nombre = "UUID", obligatorio = true, patron = "[a-fA-F0-9]{8}-[a-fA-F0-9]{4}-[a-fA-F0-9]{4}-[a-fA-F0-9]{4}-[a-fA-F0-9]{12}")
    java.util.List<String> getUuids();
}
