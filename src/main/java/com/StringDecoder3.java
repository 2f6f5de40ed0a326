package com;

/** A hidden-string decoder name of the tree; see {@link StringDecoder}. */
public final class StringDecoder3 {

    private StringDecoder3() {
    }

    public static String decode(byte[] data, String key) {
        return StringDecoder.decode(data, key);
    }
}
