/*
 * Writes and reads an ecb:EstadoDeCuentaBancario element with two attributes, version and
 * numeroCuenta. XmlUtils checks each attribute against the RegistroSat on its getter. getDom
 * builds the element in the ecb namespace, not the parent's. setInstance reads back only
 * numeroCuenta, so version always keeps its initial "1.0".
 */
package fe.sat.complementos;

import fe.sat.RegistroSat;
import fe.sat.XmlUtils;

import org.jdom.Element;
import org.jdom.Namespace;

/**
 * Complemento de estado de cuenta bancario (ecb:EstadoDeCuentaBancario). Su número de cuenta es
 * el folio del comprobante.
 */
public class ECBComplementoData implements Complemento {
	private static final long serialVersionUID = 1L;
	public static final Namespace NS = Namespace.getNamespace("ecb", "http://www.sat.gob.mx/ecb");
	private String version = "1.0";
	private String numeroCuenta;
	private transient XmlUtils xutils = new XmlUtils();

	@RegistroSat(nombre = "version", obligatorio = true)
	public String getVersion() {
		return version;
	}

	/**
	 * A min of 1 is not negative, so the RegistroSat length limit applies: an empty account number
	 * does not pass the check.
	 */
	@RegistroSat(nombre = "numeroCuenta", obligatorio = true, min = 1)
	public String getNumeroCuenta() {
		return numeroCuenta;
	}

	public void setNumeroCuenta(String numeroCuenta) {
		this.numeroCuenta = numeroCuenta;
	}

	@Override
	public Element getDom(Element parent) throws Exception {
		// The attributes are added in the order version, numeroCuenta.
		Element ecb = new Element("EstadoDeCuentaBancario", NS);
		xutils.setValidAttributte(ecb, getVersion(), ECBComplementoData.class, "getVersion");
		xutils.setValidAttributte(ecb, getNumeroCuenta(), ECBComplementoData.class, "getNumeroCuenta");
		return ecb;
	}

	@Override
	public void setInstance(Element elmnt) throws Exception {
		setNumeroCuenta((String) xutils.getAttributeValue(elmnt, ECBComplementoData.class, "getNumeroCuenta"));
	}
}
