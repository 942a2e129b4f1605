/*
 * Checks SecUtils round trips with RSA keys from the stub CSD, password-based symmetric ciphering
 * and ciphered zips, plus the random password generator and the cyclic string shift.
 */
package fe.security.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import fe.pki.PKI;

import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.zip.ZipInputStream;

import org.junit.Test;

public class SecUtilsTest {

    /**
     * Lets lambdas that throw checked exceptions be passed to assertNotReadable.
     */
    interface Op { byte[] run() throws Exception; }

    /**
     * The ñ makes the data multi-byte UTF-8, so the round trips must preserve raw bytes, not just
     * ASCII.
     */
    private static final byte[] DATA = "<cfdi>año</cfdi>".getBytes(StandardCharsets.UTF_8);
    private final SecUtils su = new SecUtils();

    /**
     * A wrong password may either throw or yield other bytes; both count as unreadable, and only
     * getting DATA back fails the check.
     */
    private static void assertNotReadable(Op op) {
        byte[] out;
        try {
            out = op.run();
        } catch (Exception expected) {
            return;
        }
        assertFalse(Arrays.equals(DATA, out));
    }

    @Test
    public void rsaRoundTripWithCsd() throws Exception {
        PublicKey pub;
        PrivateKey prv;
        try (InputStream cer = new FileInputStream("stubs/csd/AAA010101AAA.cer");
                InputStream key = new FileInputStream("stubs/csd/AAA010101AAA.key")) {
            pub = su.readPublicKey(cer);
            prv = su.readPrivateKey(key);
        }
        assertArrayEquals(DATA, su.getAsyDecipherB64(su.getB64AsyCipher(DATA, pub), prv));
        // getMyPwd takes the Base64 cipher text as a String and returns the plain password.
        assertEquals("s3cr3t", su.getMyPwd(new String(su.getB64AsyCipher("s3cr3t".getBytes(), pub)), prv));
    }

    @Test
    public void aesRoundTripNeedsSamePassword() throws Exception {
        byte[] enc = su.getB64SynChpher(DATA, "clave1");
        assertArrayEquals(DATA, su.getSynDechpherB64(enc, "clave1"));
        assertNotReadable(() -> su.getSynDechpherB64(enc, "clave2"));
    }

    @Test
    public void cipheredZipRoundTripNeedsSamePassword() throws Exception {
        byte[] z = su.getCZip("a.xml", DATA, "clave123");
        assertArrayEquals(DATA, su.getCUnZip(z, "clave123"));
        assertNotReadable(() -> su.getCUnZip(z, "clave124"));
        // Deciphering with PKI's Blowfish call yields a plain zip whose entry keeps the name given
        // to getCZip.
        byte[] zip = new PKI().cipher_bytes(z, "clave123", "Blowfish", 2);
        assertEquals("a.xml", new ZipInputStream(new ByteArrayInputStream(zip)).getNextEntry().getName());
    }

    @Test
    public void randomPassTakesEveryLength12To20() {
        Set<Integer> lengths = new HashSet<>();
        for (int i = 0; i < 300; i++) {
            String p = su.getRandomPass();
            // Each password is 12 to 20 characters drawn from letters, digits and the listed
            // symbols.
            assertTrue(p, p.matches("[a-zA-Z0-9.;_#!$%&/=]{12,20}"));
            lengths.add(p.length());
        }
        // 300 draws are expected to hit all nine lengths from 12 to 20.
        assertEquals(9, lengths.size());
    }

    @Test
    public void cyclicLeftShiftWrapsModuloLength() {
        // The shift is taken modulo the length: 6 returns the input unchanged and 7 acts like 1.
        assertEquals("cdefab", su.cyclicLeftShift("abcdef", 2));
        assertEquals("abcdef", su.cyclicLeftShift("abcdef", 6));
        assertEquals("bcdefa", su.cyclicLeftShift("abcdef", 7));
    }
}
