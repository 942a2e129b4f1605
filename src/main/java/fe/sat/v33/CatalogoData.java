/*
 * Holds a catalog entry as a clave plus descripcion pair, whose identity in equals and hashCode
 * rests on the clave alone.
 */
package fe.sat.v33;

public class CatalogoData implements Catalogo
{
    private static final long serialVersionUID = 0x00000003L;

    private String clave;
    private String descripcion;

    /**
     * Leaves clave and descripcion null, so toString on such an instance yields an empty string.
     */
    public CatalogoData()
    {
    }

    public CatalogoData(String clave, String descripcion)
    {
        this.clave = clave;
        this.descripcion = descripcion;
    }

    @Override
    public String getClave()
    {
        return this.clave;
    }

    @Override
    public String getDescripcion()
    {
        return this.descripcion;
    }

    public void setClave(String clave)
    {
        this.clave = clave;
    }

    public void setDescripcion(String descripcion)
    {
        this.descripcion = descripcion;
    }

    /**
     * Equality rests on clave alone and accepts any Catalogo. Entries with the same clave but a
     * different descripcion are equal, and two null claves also match; hashCode follows clave.
     */
    @Override
    public boolean equals(Object other)
    {
        if (other == null)
        {
            return false;
        }
        if (other == this)
        {
            return true;
        }
        if (!(other instanceof Catalogo))
        {
            return false;
        }

        Catalogo oClass = (Catalogo) other;

        return (this.clave == null && oClass.getClave() == null) || (this.clave != null && this.clave.equals(oClass.getClave()));
    }

    @Override
    public int hashCode()
    {
        // Returns 0 for a null clave, which matches equals treating two null claves as equal.
        return this.clave == null ? 0 : this.clave.hashCode();
    }

    @Override
    public String toString()
    {
        // Example: clave "01" with descripcion "Pieza" gives "01 - Pieza"; a null or empty
        // descripcion drops the separator, so clave "01" alone gives "01".
        return (this.clave != null ? this.clave : "")
                + (this.descripcion != null && !this.descripcion.isEmpty() ? " - " + this.descripcion : "");
    }
}
