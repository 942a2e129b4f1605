/*
 * Tests the EndianToBytes stream converters on in-memory streams. The readers drop a leading FF FE
 * mark and keep each wide character's low byte. The writers prepend that mark and widen every
 * byte. The readers pass input without the mark through byte for byte.
 */
package fe.util;

import static org.junit.Assert.assertArrayEquals;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.junit.Test;

public class EndianToBytesTest {

    /**
     * A common shape for the converter methods, so each test can loop over them as method
     * references.
     */
    interface Conv { void run(InputStream is, OutputStream os) throws IOException; }

    private final EndianToBytes e = new EndianToBytes();

    /**
     * Runs one converter over the whole input and returns everything it wrote.
     */
    private static byte[] conv(Conv c, byte[] in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        c.run(new ByteArrayInputStream(in), out);
        return out.toByteArray();
    }

    @Test
    public void unicodeTextWithBomBecomesLatin1() throws Exception {
        // FF FE, then "Año" in UTF-16LE
        for (Conv c : new Conv[] {e::convertUnicodeToByte, e::convertLitteEndianToByte}) {
            // Each character takes two bytes, low byte first; -15 is 0xF1, ñ in Latin-1, so the
            // zero high bytes are dropped.
            assertArrayEquals("Año".getBytes("ISO-8859-1"), conv(c, new byte[] {-1, -2, 65, 0, -15, 0, 111, 0}));
        }
    }

    @Test
    public void writersAndReadersRoundTrip() throws Exception {
        // Includes 0 and 0xFF, the values that make up the widened bytes and the mark.
        byte[] data = {65, (byte) 0xE9, 0, (byte) 0xFF};
        Conv[][] pairs = {{e::convertByteToUnicode, e::convertUnicodeToByte},
                {e::convertByteToLitteEndian, e::convertLitteEndianToByte},
                {e::convertByteToBigEndian, e::convertBigEndianToByte}};
        // Listed in pair order: the first two write FF FE and then two bytes per input byte, and
        // the third writes FF FE and then four bytes per input byte, lowest first.
        byte[][] encoded = {{-1, -2, 65, 0, -23, 0, 0, 0, -1, 0},
                {-1, -2, 65, 0, -23, 0, 0, 0, -1, 0},
                {-1, -2, 65, 0, 0, 0, -23, 0, 0, 0, 0, 0, 0, 0, -1, 0, 0, 0}};
        for (int i = 0; i < pairs.length; i++) {
            byte[] enc = conv(pairs[i][0], data);
            assertArrayEquals(encoded[i], enc);
            assertArrayEquals(data, conv(pairs[i][1], enc));
        }
    }

    @Test
    public void inputWithoutBomIsCopiedUnchanged() throws Exception {
        // Starts with 65 rather than FF FE, so no reader finds a mark.
        byte[] in = {65, -23, 0, 10, -1};
        for (Conv c : new Conv[] {e::convertUnicodeToByte, e::convertLitteEndianToByte, e::convertBigEndianToByte}) {
            assertArrayEquals(in, conv(c, in));
        }
    }
}
