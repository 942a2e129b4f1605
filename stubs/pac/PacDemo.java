/*
 * Stamps a sealed CFDI with no remote service. It copies the Sello into a new TimbreFiscalDigital
 * 1.1 with a random UUID and the current time, signs the pipe-joined chain with SHA256withRSA
 * using pac.key, and returns that element alone as UTF-8.
 */
package pac;

import java.io.ByteArrayInputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.security.spec.PKCS8EncodedKeySpec;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.UUID;

import org.bouncycastle.util.encoders.Base64;
import org.jdom.Element;
import org.jdom.Namespace;
import org.jdom.input.SAXBuilder;
import org.jdom.output.XMLOutputter;

/**
 * STAND-IN for a PAC (the stamping service), which cannot be had here: it stamps the sealed CFDI
 * it is given with a real TimbreFiscalDigital 1.1 signed with its own demo certificate and key
 * from stubs/csd/ (pac.cer, pac.key), which are not SAT-issued.
 */
public class PacDemo {
	public static final String RFC = "PAC010101AAA";
	private static final Namespace TFD = Namespace.getNamespace("tfd", "http://www.sat.gob.mx/TimbreFiscalDigital");
	private final X509Certificate cert;
	private final PrivateKey key;

	public PacDemo(String csdDir) throws Exception {
		cert = (X509Certificate) CertificateFactory.getInstance("X.509")
				.generateCertificate(new ByteArrayInputStream(Files.readAllBytes(Paths.get(csdDir, "pac.cer"))));
		key = KeyFactory.getInstance("RSA")
				.generatePrivate(new PKCS8EncodedKeySpec(Files.readAllBytes(Paths.get(csdDir, "pac.key"))));
	}

	/**
	 * Regresa el tfd:TimbreFiscalDigital del CFDI sellado cfdi.
	 */
	public byte[] timbra(byte[] cfdi) throws Exception {
		String selloCfd = new SAXBuilder().build(new ByteArrayInputStream(cfdi)).getRootElement().getAttributeValue("Sello");
		Element tfd = new Element("TimbreFiscalDigital", TFD);
		tfd.setAttribute("Version", "1.1");
		tfd.setAttribute("UUID", UUID.randomUUID().toString().toUpperCase());
		tfd.setAttribute("FechaTimbrado", new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format(new Date()));
		tfd.setAttribute("RfcProvCertif", RFC);
		tfd.setAttribute("SelloCFD", selloCfd);
		tfd.setAttribute("NoCertificadoSAT", new String(cert.getSerialNumber().toByteArray(), "US-ASCII"));
		String cadena = "||1.1|" + tfd.getAttributeValue("UUID") + "|" + tfd.getAttributeValue("FechaTimbrado") + "|" + RFC
				+ "|" + selloCfd + "|" + tfd.getAttributeValue("NoCertificadoSAT") + "||";
		Signature s = Signature.getInstance("SHA256withRSA");
		s.initSign(key);
		s.update(cadena.getBytes("UTF-8"));
		tfd.setAttribute("SelloSAT", Base64.toBase64String(s.sign()));
		return new XMLOutputter().outputString(tfd).getBytes("UTF-8");
	}
}
