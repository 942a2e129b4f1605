/*
 * Mutable bean for one customs pedimento number, stored as given without validation.
 */
package fe.sat.v33;

public class InformacionAduaneraData implements InformacionAduanera
{
    private static final long serialVersionUID = 0x00000003L;

    private String numeroPedimento;

    @Override
    public String getNumeroPedimento()
    {
        return numeroPedimento;
    }

    public void setNumeroPedimento(String numeroPedimento)
    {
        this.numeroPedimento = numeroPedimento;
    }
}
