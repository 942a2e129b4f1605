/*
 * Converts single-byte streams to and from fixed-width units. The convertByteTo methods write a
 * 255, 254 mark and then each input byte as a two- or four-byte unit with its low byte first. The
 * matching convert...ToByte methods detect that mark, skip it and write back the low byte of each
 * unit. A stream that does not start with 255 is copied byte for byte. The static isEndian flag is
 * shared by all instances and records that some conversion met the mark; nothing in the class
 * resets it.
 */
package fe.util;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class EndianToBytes{

    private static boolean isEndian = false;

    //prueba
    public static void main(String args[]) throws Exception
    {
        // Converts one file with convertUnicodeToByte and closes both streams afterwards.
        FileInputStream fis = new FileInputStream("D:/ITAPPS/apps/GAM/process/files/in/GAM00.TXT");
        FileOutputStream fos = new FileOutputStream("D:/ITAPPS/apps/GAM/process/files/in/GAM00_X.TXT");
        new EndianToBytes().convertUnicodeToByte(fis, fos);

        fos.close();
        fis.close();
    }

    /*
     *	Convierte un unicode a un byte
     */
    public void convertUnicodeToByte(InputStream is,OutputStream out) throws IOException
    {

        int b = is.read();
        // 255 is taken as the first mark byte; skip(1) drops the next byte without checking that
        // it is 254.
        if (b == 255)
        {
            isEndian = true;
            is.skip(1);
            // b does not change inside this loop, so it ends only when readUnicodeInteger throws
            // at the end of the stream, for example on a trailing single byte; out.write keeps
            // only the low 8 bits of each unit.
            while(b != -1)
            {
                try
                {
                    out.write(readUnicodeInteger(is));
                }
                catch(Exception ex)
                {
                    b = -1;
                }
            }
        }
        else
        {
            // The first byte, already read, is written before the next read, so the whole stream
            // is copied unchanged.
            while(b != -1)
            {
                try
                {
                    out.write(b);
                    b = is.read();
                }
                catch(Exception ex)
                {
                    b = -1;
                }
            }

        }



    }

    //convierte little endian a byte
    public void convertLitteEndianToByte(InputStream is,OutputStream out) throws IOException{
        int b = is.read();
        // Same mark handling as convertUnicodeToByte, with two-byte units whose low byte comes
        // first.
        if (b == 255)
        {
            isEndian = true;
            is.skip(1);
            while(b != -1)
            {
                try
                {
                    out.write(readLittleEndianInteger(is));
                }
                catch(Exception ex)
                {
                    b = -1;
                }
            }
        }
        else
        {
            while(b != -1)
            {
                try
                {
                    out.write(b);
                    b = is.read();
                }
                catch(Exception ex)
                {
                    b = -1;
                }
            }

        }
    }

    //convierte big endian ab byte
    public void convertBigEndianToByte(InputStream is,OutputStream out) throws IOException{
        int b = is.read();
        if (b == 255)
        {
            isEndian = true;
            is.skip(1);
            while(b != -1)
            {
                try
                {
                    // After the mark, reads four-byte units; a remainder of one to three bytes
                    // ends the loop and is dropped.
                    out.write(readBigEndianInteger(is));
                }
                catch(Exception ex)
                {
                    b = -1;
                }
            }
        }
        else
        {
            while(b != -1)
            {
                try
                {
                    out.write(b);
                    b = is.read();
                }
                catch(Exception ex)
                {
                    b = -1;
                }
            }

        }
    }

    //byte a little endian
    public void convertByteToLitteEndian(InputStream is, OutputStream out) throws IOException{

        // Every convertByteTo method writes 255, 254 first, the mark that its reader takes.
        out.write(255);
        out.write(254);
        int b = is.read();
        while(b != -1)
        {
            writeLittleEndianInteger(b, out);
            b = is.read();
        }
    }


    /*
     *  Convierte un byte a un unicode
     */
    public void convertByteToUnicode(InputStream is, OutputStream out) throws IOException{

        out.write(255);
        out.write(254);
        int b = is.read();
        while(b != -1)
        {
            writeUnicodeInteger(b, out);
            b = is.read();
        }
    }

    //byte a big endian
    public void convertByteToBigEndian(InputStream is, OutputStream out) throws IOException{
        out.write(255);
        out.write(254);
        int b = is.read();
        while(b != -1)
        {
            writeBigEndianInteger(b, out);
            b = is.read();
        }
    }

    public int readUnicodeInteger(InputStream is) throws IOException
    {
        byte[] buffer = new byte[2];

        // Fewer than two bytes read throws, which is how the converters detect the end of the
        // data.
        int check = is.read(buffer);

        if (check != 2)
        {
            throw new IOException("Unexpected End of Stream");
        }

        // Bytes are signed, so a low byte of 0xE9 sign-extends: E9 00 gives 0xFFFFFFE9, whose low
        // 8 bits are still 0xE9 when written.
        int result = buffer[1] << 8 | buffer[0];

        return result;

    }

    public int readLittleEndianInteger(InputStream is) throws IOException
    {
        // Low byte first: the same units as readUnicodeInteger.
        return readUnicodeInteger(is);
    }

    public int readBigEndianInteger(InputStream is) throws IOException
    {
        byte[] buffer = new byte[4];

        int check = is.read(buffer);

        if (check != 4)
        {
            throw new IOException("Unexpected End of Stream");
        }

        // buffer[0] is the lowest byte, so 41 00 00 00 yields 0x41.
        int result = buffer[3] << 24 | buffer[2] << 16 | buffer[1] << 8 | buffer[0];

        return result;

    }

    public void writeLittleEndianInteger(int value, OutputStream out) throws IOException{
        // Low byte first: the same units as writeUnicodeInteger.
        writeUnicodeInteger(value, out);
    }

    public void writeUnicodeInteger(int value, OutputStream out) throws IOException{
        byte[] buffer = new byte[2];

        // For value 0x41 the buffer is 41 00, low byte first, matching readUnicodeInteger.
        buffer[1] = (byte) ((value >> 8) & 255);
        buffer[0] = (byte) (value & 255);


        out.write(buffer);
    }

    public void writeBigEndianInteger(int value, OutputStream out) throws IOException{
        byte[] buffer = new byte[4];

        // For value 0x41 this writes 41 00 00 00, the order readBigEndianInteger assembles.
        buffer[3] = (byte) ((value >> 24) & 255);
        buffer[2] = (byte) ((value >> 16) & 255);
        buffer[1] = (byte) ((value >> 8) & 255);
        buffer[0] = (byte) (value & 255);

        out.write(buffer);
    }

    public boolean isEndian()
    {
        return isEndian;
    }
}
