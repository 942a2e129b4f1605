package fe.security.utils;

import fe.pki.PKI;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.security.Key;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.util.Random;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import org.bouncycastle.util.encoders.Base64;

/**
 * Este componente provee ayuda para la manipulacion de DATOS confidenciales creados
 * para facilitar el manejo de los mismos en los procesos
 */
public class SecUtils {

    private PKI pki	= new PKI();
    private PrivateKey prv;

    private final String	alpha 		= "abcdefghijklmnopqrstuvwxyz";
    private final String 	ALPHA 		= "ZYXWVUTSRQPONMLKJIHGFEDCBA";
    private final String	nums 		= "0123456789";
    private final String	symbols 	= ".;_#!$%&/=";

    /**
     * Este procedimiento se encarga de generar una clave fuerte para un usuario
     * @param 	args	Argumentos al procedimiento
     * @throws 	Exception	Si ocurre un error
     */
    public static void main(String args[]) throws Exception{
        SecUtils s		= new SecUtils();
        System.out.println(s.getRandomPass());
    }

    /**
     * Este método genera una clave fuerte automática
     * @return	La clave autogenerada
     */
    public String getRandomPass(){
        String pass				= "";

        Random randomGenerator 		= new SecureRandom();
        // Each pool is rotated by 0 to length inclusive; a shift equal to the length wraps to 0 in
        // cyclicLeftShift, so 0 is twice as likely as any other shift.
        String salpha	= cyclicLeftShift(alpha,  randomGenerator.nextInt(alpha.length()+1));
        String sALPHA	= cyclicLeftShift(ALPHA,  randomGenerator.nextInt(ALPHA.length()+1));
        String snums	= cyclicLeftShift(nums,  randomGenerator.nextInt(nums.length()+1));
        String ssymbols	= cyclicLeftShift(symbols,  randomGenerator.nextInt(symbols.length()+1));

        // The combined alphabet repeats pools: ssymbols and snums appear twice and symbols once
        // more unrotated, so symbols and digits are drawn more often than letters. Lowercase has
        // 26 slots, symbols 30, digits 20, uppercase 26, out of 102.
        String alphabet	= 	salpha+
                ssymbols+snums+
                symbols+sALPHA+
                ssymbols+snums;
        // Rotating the whole alphabet changes only the order of chars, not how often each
        // character appears, so the draw odds stay the same.
        alphabet		= cyclicLeftShift(alphabet, randomGenerator.nextInt(alphabet.length()+1));

        char chars[]	= alphabet.toCharArray();

        // The length is 12 to 20 inclusive, since nextInt(9) returns 0..8.
        int max			= 12+randomGenerator.nextInt(9);
        // Each character is drawn on its own, so a password may contain no character from some
        // pool.
        for (int idx = 1; idx <= max; ++idx){
            int randomInt 	= randomGenerator.nextInt(chars.length);
            pass 			+= new String(new char[] { chars[randomInt] });
        }

        return pass;
    }

    /**
     * k is reduced modulo the length, so k equal to the length returns s unchanged; an empty s
     * throws ArithmeticException (division by zero), and a negative k makes substring throw.
     */
    public String cyclicLeftShift(String s, int k){
        k %= s.length();
        return s.substring(k) + s.substring(0, k);
    }

    /**
     * Este método crea un objeto a partir de un array de bytes (clave pública)
     * @param	is	InputStream con la información de la clave pública
     * @return	Regresa el objeto con la clave pública
     * @throws Exception	Si ocurre un error
     */
    public PublicKey readPublicKey(InputStream is) throws Exception{
        return pki.readPKey(is);
    }

    /**
     * Este método crea un objeto a partir de un array de bytes (clave privada)
     * @param	is	InputStream con la información de la clave privada
     * @return	Regresa el objeto con la clave privada
     * @throws Exception	Si ocurre un error
     */
    public PrivateKey readPrivateKey(InputStream is) throws Exception{

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        byte[] bytes = new byte[1024];

        // The stream is read to the end before parsing, because readPKCS8Key takes a byte array;
        // the stream is not closed here.
        int c = is.read(bytes);
        // A read of 0 also ends the loop, not only -1.
        while(c > 0)
        {
            baos.write(bytes,0,c);
            c = is.read(bytes);
        }
        return pki.readPKCS8Key(baos.toByteArray());
    }

    /**
     * Este método decifra DATOS cifrados asymetricamente y codificados
     * @param 	datos		Los DATOS a decifrar
     * @param	prv 		La clave privada para CASO de que se use asymetrico
     * @return	Regresa los DATOS decifrados
     * @throws Exception	Si ocurre un error
     */
    public byte[] getAsyDecipherB64(byte[] datos, PrivateKey prv) throws Exception{
        return pki.decryptAsy(Base64.decode(datos),prv);
    }

    /**
     * Este método cifra asymetricamente y codifica DATOS
     * @param 	datos		Los DATOS a cifrar
     * @param	pub 		La clave pública para cifrar
     * @return	Regresa los DATOS cifrados y codificados en base64
     * @throws Exception	Si ocurre un error
     */
    public byte[] getB64AsyCipher(byte[] datos, PublicKey pub) throws Exception{
        return Base64.encode(pki.encryptAsy(datos,pub));
    }

    /**
     * Este método decifra DATOS cifrados simetricamente y codificado en base64
     * @param 	datos		Los DATOS a decifrar
     * @param	pwd			La clave para decifrar los DATOS
     * @return	Regresa los DATOS decifrados
     * @throws Exception	Si ocurre un error
     */
    public byte[] getSynDechpherB64(byte[] datos, String pwd) throws Exception {
        byte[] bytes = Base64.decode(datos);
        // Symmetric encryption and decryption must derive the key with the same arguments (10,
        // 128); changing one side leaves older data unreadable. pwd.getBytes() uses the platform
        // charset, so both sides must run with the same one.
        Key key = pki.getAESKey(pwd.getBytes(), 10, 128);
        bytes = pki.decryptSym(bytes, key);
        return bytes;
    }

    /**
     * Este método cifra simetricamente DATOS y los codifica en base64
     * @param 	bytes		Los DATOS a cifrar
     * @param	pwd			La clave para cifrar los DATOS
     * @return	Regresa los DATOS cifrados y codificados en base64
     * @throws Exception	Si ocurre un error
     */
    public byte[] getB64SynChpher(byte[] bytes, String pwd) throws Exception {
        Key key = pki.getAESKey(pwd.getBytes(), 10, 128);
        bytes = pki.encryptSym(bytes, key);
        return Base64.encode(bytes);
    }

    /**
     * Este método comprime un arreglo DATOS XML en zip y lo cifra
     * @param	name	Nombre con el que se menejará en el ZIP
     * @param	xml		Los DATOS del XML a almacenar
     * @param	pwd		La clave para cifrar el ZIP
     * @return	Regresa los DATOS generados
     * @throws Exception	Si ocurre un error
     */
    public byte[] getCZip(String name, byte[] xml, String pwd) throws Exception{
        // This local PKI hides the field pki; getCUnZip does the same.
        PKI pki						= new PKI();
        ByteArrayOutputStream baos	= new ByteArrayOutputStream();
        ZipOutputStream zout 		= new ZipOutputStream(baos);

        //agregar el xml
        ZipEntry zent 	= new ZipEntry(name);
        zout.putNextEntry(zent);
        zout.write(xml);
        zout.closeEntry();

        zout.flush();
        // The zip must be closed before toByteArray, or the central directory is not yet written
        // to baos.
        zout.close();

        // Mode 1 is passed here and mode 2 in getCUnZip; the two calls must keep the same
        // algorithm name and password.
        return pki.cipher_bytes(baos.toByteArray(), pwd, "Blowfish", 1);
    }

    /**
     * Este método decifra y expande un arreglo DATOS XML de un zip
     * @param	zip		DATOS a extraer del ZIP
     * @param	pwd		La clave para decifrar el ZIP
     * @return	Regresa los DATOS de la primera entrada del ZIP
     * @throws Exception	Si ocurre un error
     */
    public byte[] getCUnZip(byte[] zip, String pwd) throws Exception{
        PKI pki							= new PKI();
        ByteArrayOutputStream baos		= new ByteArrayOutputStream();
        ZipInputStream zin 		= new ZipInputStream(
                new ByteArrayInputStream(pki.cipher_bytes(zip, pwd, "Blowfish", 2)));

        // Only the first entry is read. When the zip holds no entry, getNextEntry returns null and
        // the loop reads nothing, so an empty array is returned.
        zin.getNextEntry();

        for (int b = zin.read(); b != -1; b = zin.read()) {
            baos.write(b);
        }
        zin.closeEntry();

        zin.close();
        return baos.toByteArray();
    }

    /**
     *
     * @param clave	clave a decifrar
     * @param prv	la clave privada para decifrar
     * @return	la clave decifrada
     * @throws Exception	si ocurre un error
     */
    public String getMyPwd(String clave, PrivateKey prv) throws Exception{
        // The result is decoded with the platform charset, as are the bytes from clave.getBytes().
        return new String(getAsyDecipherB64(clave.getBytes(),prv));
    }
}
