package com;

/** A hidden-string decoder name of the tree; see {@link StringDecoder}. */
public final class StringDecoder4 {

    private StringDecoder4() {
    }

    public static String decode(byte[] data, String key) {
        return StringDecoder.decode(data, key);
    }
}
