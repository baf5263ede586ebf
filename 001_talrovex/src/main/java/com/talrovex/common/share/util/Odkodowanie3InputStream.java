/*
 * Decodes a stream in which every four characters carry three bytes, six bits per character, and
 * hands the bytes out one at a time. read drains outBuff3 and refills it through readBuff, which
 * collects up to four characters in inBuff4 before decode3 converts them; a trailing partial group
 * is decoded when the source ends. End of stream is sticky: once lastRead or outBuff3size goes
 * negative, every later read returns -1.
 */
package com.talrovex.common.share.util;

import java.io.IOException;
import java.io.InputStream;

/**
 * Implementacja <code>InputStream</code> dekodująca dane zakodowane metodą <code>encode3</code>
 * (grupy 4 znaków na 3 bajty).
 **/
final public class Odkodowanie3InputStream extends InputStream {
    private final InputStream iStr;

    private int lastRead = 0;
    private final byte inBuff4[] = new byte[4];
    /**
     * One-element holder for the count of characters waiting in inBuff4, so readBuff can update it
     * in place; 0 to 3 between calls.
     */
    private final int isBuff4[] = new int[1];
    private final byte outBuff3[] = new byte[3];
    private int outBuff3size = 0;
    private int osBuff3 = 0;

    public Odkodowanie3InputStream(InputStream iStr) {
        this.iStr = iStr;
    }

    @Override
    final public void close() throws IOException {
        iStr.close();
    }

    /**
     * UWAGA: zwraca liczbę bajtów minus jeden.
     * */
    @Override
    final public int available() throws IOException {
        int tmp = iStr.available();
        switch (tmp % 4) {
        case 2:
            return (tmp / 4) * 3 + 1 - 1;
        case 3:
            return (tmp / 4) * 3 + 2 - 1;
        default:
            return tmp >= 4 ? (tmp / 4) * 3 - 1 : 0;
        }
    }

    @Override
    final public int read() throws IOException {
        if (outBuff3size < 0)
            return -1;
        if (osBuff3 >= outBuff3size) {
            // readBuff returns 0 while fewer than four characters are buffered or when a group
            // decodes to nothing, so reading continues until bytes or end of stream arrive.
            while ((outBuff3size = readBuff(inBuff4, isBuff4, outBuff3)) == 0) {
            }
            osBuff3 = 0;
            if (outBuff3size < 0) // czyli -1
                return -1;
        }
        // Yields the byte as unsigned 0..255, so byte 0xFF gives 255 instead of -1, which would
        // read as end of stream.
        int val = (outBuff3[osBuff3] & 0x80);
        val += (outBuff3[osBuff3] & 0x7F);
        ++osBuff3;
        return val;
    }

    /** czyta do inStream 1-4 bajtów i ew. oddaje do outStream 1-3 bajty */
    private final int readBuff(byte inBuff[], int[] is, byte outBuff[]) throws IOException {
        if (lastRead < 0)
            return -1;

        if ((lastRead = iStr.read(inBuff, is[0], inBuff.length - is[0])) >= 0) {
            is[0] += lastRead;
            if (is[0] < 4) { // czekam na kolejne dane
                return 0;
            } else {
                int os = decode3(outBuff, inBuff, is[0] - is[0] % 4);
                for (int i = is[0] - is[0] % 4; i < is[0]; i++)
                    // ostatnie jedno-/dwu-/trzy- elementowe resztki przenoszę na początek
                    inBuff[i % 4] = inBuff[i];
                is[0] %= 4;
                return os;
            }
        } else if (is[0] > 0) {
            // The source ended with 1 to 3 leftover characters, which give 0, 1 or 2 bytes.
            int os = decode3(outBuff, inBuff, is[0]);
            is[0] = 0;
            return os;
        } else {
            return -1;
        }
    }

    /* this is a subroutine of decode3 */
    private final static byte get_one(byte c) {
        if (c == 'a') {
            return '\'';
        } else if (c == 'b') {
            return '\\';
        } else {
            return c;
        }
    }

    /* this macro deciphers a character 'c' */
    private final static byte DEC(byte c) {
        // Subtracting a space and keeping six bits turns ' ' into 0 and '!' into 1.
        return (byte) ((c - ' ') & 077);
    }

    private final static int decode3(byte[] outbuf, byte[] inbuf, int insize) {
        byte[] Z = new byte[4];
        int ii = 0, io = 0;

        while (ii < insize) {
            // 'c' ends the data, even in the middle of a group.
            if (inbuf[ii] == 'c')
                break;
            Z[0] = get_one(inbuf[ii++]);
            if (ii >= insize)
                break;
            if (inbuf[ii] == 'c')
                break;
            Z[1] = get_one(inbuf[ii++]);
            // Each output byte joins two neighbouring characters: 6+2 bits, then 4+4, then 2+6.
            outbuf[io++] = (byte) ((DEC(Z[0]) << 2) | (DEC(Z[1]) >> 4));
            if (ii >= insize)
                break;
            if (inbuf[ii] == 'c')
                break;
            Z[2] = get_one(inbuf[ii++]);
            outbuf[io++] = (byte) ((DEC(Z[1]) << 4) | (DEC(Z[2]) >> 2));
            if (ii >= insize)
                break;
            if (inbuf[ii] == 'c')
                break;
            Z[3] = get_one(inbuf[ii++]);
            outbuf[io++] = (byte) ((DEC(Z[2]) << 6) | (DEC(Z[3])));
        }

        return io;
    }
}
