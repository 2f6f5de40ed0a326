package com;

/** A hidden-string decoder name of the tree, under two method names; see {@link StringDecoder}. */
public final class StringResolver {

    private StringResolver() {
    }

    public static String decode(byte[] data, String key) {
        return StringDecoder.decode(data, key);
    }

    public static String resolve(byte[] data, String key) {
        return StringDecoder.decode(data, key);
    }
}
