/*
 * Mutable bean for a predial account number; the setter stores any value, including null or empty,
 * without checks.
 */
package fe.sat.v33;

public class CuentaPredialData implements CuentaPredial
{
    private static final long serialVersionUID = 0x00000003L;

    private String numero;

    @Override
    public String getNumero()
    {
        return numero;
    }

    public void setNumero(String numero)
    {
        this.numero = numero;
    }
}
