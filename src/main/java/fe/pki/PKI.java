package fe.pki;

import java.io.InputStream;
import java.security.Key;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.cert.CertificateFactory;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Operaciones de llave pública (RSA) y simétricas (AES, y cualquier algoritmo por nombre).
 */
public class PKI {

	/**
	 * Lee la llave pública de un certificado X.509 (por ejemplo el .cer de un CSD).
	 */
	public PublicKey readPKey(InputStream is) throws Exception {
		return CertificateFactory.getInstance("X.509").generateCertificate(is).getPublicKey();
	}

	/**
	 * Lee una llave privada RSA en PKCS#8 DER sin cifrar.
	 */
	public PrivateKey readPKCS8Key(byte[] bytes) throws Exception {
		// The bytes must be unencrypted PKCS#8 DER. Other encodings make generatePrivate throw.
		return KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(bytes));
	}

	public byte[] encryptAsy(byte[] datos, PublicKey pub) throws Exception {
		Cipher c = Cipher.getInstance("RSA/ECB/PKCS1Padding");
		c.init(Cipher.ENCRYPT_MODE, pub);
		// With PKCS#1 padding, data can be at most the modulus length minus 11 bytes. For example,
		// a 2048-bit key allows 245 bytes.
		return c.doFinal(datos);
	}

	public byte[] decryptAsy(byte[] datos, PrivateKey prv) throws Exception {
		Cipher c = Cipher.getInstance("RSA/ECB/PKCS1Padding");
		c.init(Cipher.DECRYPT_MODE, prv);
		return c.doFinal(datos);
	}

	/**
	 * Deriva una llave AES de bits bits aplicando SHA-256 iteraciones veces a la contraseña.
	 */
	public Key getAESKey(byte[] pwd, int iteraciones, int bits) throws Exception {
		MessageDigest md = MessageDigest.getInstance("SHA-256");
		byte[] h = pwd;
		for (int i = 0; i < iteraciones; i++)
			h = md.digest(h);
		// Keeps the first bits / 8 bytes of the hash. For example, 128 keeps 16 of the 32 bytes.
		// With zero iterations the password bytes themselves are used.
		return new SecretKeySpec(Arrays.copyOf(h, bits / 8), "AES");
	}

	/**
	 * Cifra con AES/CBC; el vector inicial aleatorio va al principio del resultado.
	 */
	public byte[] encryptSym(byte[] datos, Key key) throws Exception {
		byte[] iv = new byte[16];
		new SecureRandom().nextBytes(iv);
		Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
		c.init(Cipher.ENCRYPT_MODE, key, new IvParameterSpec(iv));
		byte[] cifrado = c.doFinal(datos);
		// Layout is the 16-byte IV followed by the ciphertext. For example, 20 bytes in give 32 of
		// ciphertext and 48 out.
		byte[] resp = Arrays.copyOf(iv, 16 + cifrado.length);
		System.arraycopy(cifrado, 0, resp, 16, cifrado.length);
		return resp;
	}

	public byte[] decryptSym(byte[] datos, Key key) throws Exception {
		Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
		c.init(Cipher.DECRYPT_MODE, key, new IvParameterSpec(datos, 0, 16));
		// Expects the layout of encryptSym. Input shorter than 16 bytes fails.
		return c.doFinal(datos, 16, datos.length - 16);
	}

	/**
	 * Cifra (mode 1) o descifra (mode 2) con el algoritmo dado y la contraseña como llave.
	 */
	public byte[] cipher_bytes(byte[] datos, String pwd, String algorithm, int mode) throws Exception {
		Cipher c = Cipher.getInstance(algorithm);
		// Mode 1 and 2 are Cipher.ENCRYPT_MODE and DECRYPT_MODE. The key is pwd in the platform
		// default charset, so its length must fit the algorithm.
		c.init(mode, new SecretKeySpec(pwd.getBytes(), algorithm));
		return c.doFinal(datos);
	}
}
