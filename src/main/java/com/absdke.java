package com;

/** A hidden-string decoder name of the tree; see {@link StringDecoder}. */
public final class absdke {

    private absdke() {
    }

    public static String a(byte[] data, String key) {
        return StringDecoder.decode(data, key);
    }
}
