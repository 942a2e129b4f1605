/*
 * Checks that CharEncoding converts between UTF-8 and Latin-1 readings of the same text, and that
 * CharUnicode replaces each non-ASCII character with a decimal numeric reference.
 */
package fe.util;

import static org.junit.Assert.assertEquals;

import fe.xml.CharUnicode;

import org.junit.Test;

public class CharEncodingTest {

    private final CharEncoding ce = new CharEncoding();

    @Test
    public void utfToIsoAndBack() {
        assertEquals("aÃ±o", ce.getUtf2Iso("año"));
        assertEquals("año", ce.getIso2Utf("aÃ±o"));
    }

    @Test
    public void isoToUtfLeavesCharsAboveLatin1Unchanged() {
        assertEquals("1 € año", ce.getIso2Utf("1 € año"));
    }

    @Test
    public void charUnicodeReplacesNonAsciiWithReferences() {
        // The surrogate pair becomes a single reference to its code point, 128512, not one
        // reference per UTF-16 unit.
        assertEquals("<a x=\"1\">a&#241;o &#8364; &#128512;</a>",
                new CharUnicode().getTextEncoded("<a x=\"1\">año € \uD83D\uDE00</a>"));
    }
}
