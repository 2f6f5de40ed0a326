package com;

import java.nio.charset.StandardCharsets;

/**
 * The decoder of the SDK's hidden strings. It is left non-working on purpose: it gives back the bytes it is
 * handed as UTF-8 text and leaves the key unused, so nearly every hidden string reads as "".
 * The other decoder names of the tree (StringDecoder2..4, StringResolver, ResourceStringDecoder, TextDecoder,
 * absdka, absdke, absdkg) all call this one.
 */
public final class StringDecoder {

    private StringDecoder() {
    }

    public static String decode(byte[] data, String key) {
        return new String(data, StandardCharsets.UTF_8);
    }
}
