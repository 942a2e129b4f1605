/*
 * Plain holder for a relation-type catalog entry and a list of UUIDs, stored and returned by
 * reference as given. ComprobanteXML3_3 writes the type's clave and one cfdi:CfdiRelacionado per
 * list entry.
 */
package fe.sat.v33;

public class CfdiRelacionadosData implements CfdiRelacionados
{
    private static final long serialVersionUID = 0x00000003L;

    private Catalogo tipoRelacion;
    private java.util.List<String> uuids;

    @Override
    public Catalogo getTipoRelacion()
    {
        return tipoRelacion;
    }

    @Override
    public java.util.List<String> getUuids()
    {
        return uuids;
    }

    public void setTipoRelacion(Catalogo tipoRelacion)
    {
        this.tipoRelacion = tipoRelacion;
    }

    public void setUuids(java.util.List<String> uuids)
    {
        this.uuids = uuids;
    }
}
