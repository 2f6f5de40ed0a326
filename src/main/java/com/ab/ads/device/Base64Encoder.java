/*
 * Encodes a byte array as Base64-style text using the ALPHABET table. Each full three-byte group
 * becomes four characters, and one or two leftover bytes are padded with a suffix string. Empty
 * input skips every branch and returns an empty string.
 */
package com.ab.ads.device;

public class Base64Encoder {

    private static final char[] ALPHABET = com.absdkg.a(new byte[]{},
            "").toCharArray();


    public static String encode(byte[] buf) {
        int size = buf.length;
        StringBuffer out = new StringBuffer(buf.length * 3 / 2);
        int end = size - 3;
        int i = 0;
        int groups = 0;
        while (i <= end) {
            // Packs three bytes into a 24-bit int. Masking with 0xff stops negative bytes from
            // sign-extending, so byte -1 becomes 255, not 0xffffffff.
            int triple = (buf[i] & 0xff) << 16 | (buf[i + 1] & 0xff) << 8 | buf[i + 2] & 0xff;
            out.append(ALPHABET[triple >> 18 & 0x3f]);
            out.append(ALPHABET[triple >> 12 & 0x3f]);
            out.append(ALPHABET[triple >> 6 & 0x3f]);
            out.append(ALPHABET[triple & 0x3f]);
            i += 3;
            // the line separator after every 15 groups is empty, so the output stays on one line
            if (groups >= 14) {
                out.append("");
                groups = 0;
            } else {
                groups++;
            }
        }
        // After the loop, zero, one or two bytes remain. For size 5 the loop stops with i = 3,
        // which equals size - 2, so the last two bytes give three characters plus the suffix.
        if (i == size - 2) {
            int pair = (buf[i] & 0xff) << 16;
            pair = (buf[i + 1] & 0xff) << 8 | pair;
            out.append(ALPHABET[pair >> 18 & 0x3f]);
            out.append(ALPHABET[pair >> 12 & 0x3f]);
            out.append(ALPHABET[pair >> 6 & 0x3f]);
            out.append(com.absdkg.a(new byte[]{}, ""));
        } else if (i == size - 1) {
            int single = (buf[i] & 0xff) << 16;
            out.append(ALPHABET[single >> 18 & 0x3f]);
            out.append(ALPHABET[single >> 12 & 0x3f]);
            out.append(com.absdkg.a(new byte[]{}, ""));
        }
        return out.toString();
    }
}
