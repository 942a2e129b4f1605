/*
 * Reinterprets text between ISO-8859-1 and UTF-8: each method encodes the string with one charset
 * and decodes the resulting bytes with the other, so text decoded under the wrong charset comes
 * back as intended, or the reverse. Both methods return the input unchanged when either step
 * reports an error.
 */
package fe.util;

import fe.xml.CharUnicode;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.Charset;
import java.nio.charset.CharsetDecoder;
import java.nio.charset.CharsetEncoder;

/**
 * Esta clase sólo se utiliza para el ajuste de caracteres ya sea <br>
 * ISO-Latin-1 -&gt; UTF-8 o UTF-8 -&gt; ISO-Latin-1
 */
public class CharEncoding {

    /**
     * Reads a whole file as bytes, decodes them as UTF-8, passes the text through getUtf2Iso and
     * prints the result of CharUnicode.getTextEncoded.
     */
    public static void main(String args[]) throws Exception{
        File  file = new File("ATA.272_P.xml");
        DataInputStream dis = new DataInputStream(new FileInputStream(file));
        byte[] bytes = new byte[(int)file.length()];
        dis.readFully(bytes);
        dis.close();
        file = null;
        String str = new String(bytes,"UTF-8");

        str	= new CharEncoding().getUtf2Iso(str);

        System.out.println(new CharUnicode().getTextEncoded(str));
    }

    //ISO -> UTF-8
    public String getIso2Utf(String isoStr){
        String utfStr	= isoStr;

        Charset charset1 = Charset.forName("ISO-8859-1");
        Charset charset2 = Charset.forName("UTF-8");

        CharsetEncoder encoder = charset1.newEncoder();
        CharsetDecoder decoder = charset2.newDecoder();

        try {
            // The ISO-8859-1 encoder throws for any character above U+00FF; for example "Ã©"
            // becomes bytes C3 A9, which the UTF-8 decoder reads as "é".
            ByteBuffer bbuf = encoder.encode(CharBuffer.wrap(utfStr));
            CharBuffer cbuf = decoder.decode(bbuf);
            utfStr = cbuf.toString();
        } catch (CharacterCodingException e) {

            e.printStackTrace(System.out);
        }

        return utfStr;
    }

    //UTF-8 -> ISO
    public String getUtf2Iso(String utfStr){
        String isoStr	= utfStr;

        Charset charset1 = Charset.forName("UTF-8");
        Charset charset2 = Charset.forName("ISO-8859-1");

        CharsetEncoder encoder = charset1.newEncoder();
        CharsetDecoder decoder = charset2.newDecoder();

        try {
            // Each UTF-8 byte becomes one ISO-8859-1 character, so "é" (C3 A9) comes back as the
            // two characters "Ã©".
            ByteBuffer bbuf = encoder.encode(CharBuffer.wrap(utfStr));
            CharBuffer cbuf = decoder.decode(bbuf);
            isoStr			= cbuf.toString();
        } catch (CharacterCodingException e) {

            e.printStackTrace(System.out);
        }

        return isoStr;
    }
}
