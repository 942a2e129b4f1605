/*
 * Mutable bean for the Emisor; each setter stores its value as given, without checking against the
 * declared limits.
 */
package fe.sat.v33;

public class EmisorData implements Emisor
{
    private static final long serialVersionUID = 0x00000003L;

    private String rfc;
    private String nombre;
    private Catalogo regimenFiscal;

    @Override
    public String getRfc()
    {
        return rfc;
    }

    @Override
    public String getNombre()
    {
        return nombre;
    }

    @Override
    public Catalogo getRegimenFiscal()
    {
        return regimenFiscal;
    }

    /**
     * An RFC of 14 characters is stored as is, even though Emisor declares a length of 12 to 13.
     */
    public void setRfc(String rfc)
    {
        this.rfc = rfc;
    }

    public void setNombre(String nombre)
    {
        this.nombre = nombre;
    }

    public void setRegimenFiscal(Catalogo regimenFiscal)
    {
        this.regimenFiscal = regimenFiscal;
    }
}
