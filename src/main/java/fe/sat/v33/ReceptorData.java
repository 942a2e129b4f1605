/*
 * Backs the receiver node with a plain mutable bean: each setter stores its argument unchanged and
 * the matching getter returns that same reference, with no checks in this class, so null or
 * out-of-range values are accepted here.
 */
package fe.sat.v33;

public class ReceptorData implements Receptor
{
    /**
     * Fixed serialization version; if it changes, Java serialization rejects instances written
     * with the old value.
     */
    private static final long serialVersionUID = 0x00000003L;

    private String rfc;
    private String nombre;
    private Catalogo residenciaFiscal;
    private String numRegIdTrib;
    private Catalogo usoCFDI;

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
    public Catalogo getResidenciaFiscal()
    {
        return residenciaFiscal;
    }

    @Override
    public String getNumRegIdTrib()
    {
        return numRegIdTrib;
    }

    @Override
    public Catalogo getUsoCFDI()
    {
        return usoCFDI;
    }

    public void setRfc(String rfc)
    {
        this.rfc = rfc;
    }

    public void setNombre(String nombre)
    {
        this.nombre = nombre;
    }

    public void setResidenciaFiscal(Catalogo residenciaFiscal)
    {
        this.residenciaFiscal = residenciaFiscal;
    }

    public void setNumRegIdTrib(String numRegIdTrib)
    {
        this.numRegIdTrib = numRegIdTrib;
    }

    public void setUsoCFDI(Catalogo usoCFDI)
    {
        this.usoCFDI = usoCFDI;
    }
}
