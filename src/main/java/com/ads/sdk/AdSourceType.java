/*
 * Pairs a numeric ad source type with a string key. The constructor picks the key from ten static
 * keys according to type, and setKey can replace it afterwards. getType exposes the number, which
 * AdLoadTask.handleResult compares against fixed values.
 */
package com.ads.sdk;

public class AdSourceType {

    // decoded key for each source type
    private static final String typeKey8 = com.StringDecoder.decode(new byte[]{}, "");
    private static final String typeKey10 = com.StringDecoder.decode(new byte[]{}, "");
    private static final String typeKey9 = com.StringDecoder.decode(new byte[]{}, "");
    private static final String typeKey6 = com.StringDecoder.decode(new byte[]{}, "");
    private static final String typeKey1 = com.StringDecoder.decode(new byte[]{}, "");
    private static final String typeKey2 = com.StringDecoder.decode(new byte[]{}, "");
    private static final String typeKey3 = com.StringDecoder.decode(new byte[]{}, "");
    private static final String typeKey4 = com.StringDecoder.decode(new byte[]{}, "");
    private static final String typeKey5 = com.StringDecoder.decode(new byte[]{}, "");
    private static final String typeKey7 = com.StringDecoder.decode(new byte[]{}, "");


    private String key;
    private int type;

    /**
     * The key is resolved immediately, so getType and the key are set once construction finishes.
     */
    public AdSourceType(int type) {
        this.type = type;
        resolveKey();
    }

    /**
     * A null argument is ignored, so the key chosen by type stays in place. Returns this so calls
     * can be chained, e.g. new AdSourceType(3).setKey(null) still holds typeKey3.
     */
    public AdSourceType setKey(String key) {
        if (key != null) {
            this.key = key;
        }
        return this;
    }

    /**
     * Only types 1 through 10 assign a key. Any other value, such as 0 or 11, matches no case, and
     * the key stays null until setKey supplies one.
     */
    private void resolveKey() {
        switch (type) {
            case 1:
                key = typeKey1;
                break;
            case 2:
                key = typeKey2;
                break;
            case 3:
                key = typeKey3;
                break;
            case 4:
                key = typeKey4;
                break;
            case 5:
                key = typeKey5;
                break;
            case 6:
                key = typeKey6;
                break;
            case 7:
                key = typeKey7;
                break;
            case 8:
                key = typeKey8;
                break;
            case 9:
                key = typeKey9;
                break;
            case 10:
                key = typeKey10;
        }
    }

    /**
     * Returns the value passed to the constructor unchanged; nothing in the class changes type
     * afterwards.
     */
    public int getType() {
        return type;
    }
}
