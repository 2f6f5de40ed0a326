/*
 * Encrypts a string with a symmetric cipher and returns the result as Base64 text. encrypt turns
 * the data and key into bytes with the shared CHARSET, then passes them to crypt. crypt uses the
 * joined CipherKeyParts strings from getKeyMaterial as the IV and runs a single doFinal. Any
 * failure in crypt is rethrown unchecked through sneakyThrow and caught in encrypt, which logs it.
 */
package com.ab.ads.device;

import com.bellalor.commonlib.utils.LogUtils;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesCipher {

    private static final String CHARSET = com.absdkg.a(new byte[]{}, "");

    public static String getKeyMaterial() {
        return CipherKeyParts.getIvPartOne()
                + CipherKeyParts.getIvPartTwo()
                + CipherKeyParts.getIvPartThree();
    }

    public static String encrypt(String data, String key) {
        try {
            byte[] dataBytes = data.getBytes(CHARSET);
            byte[] keyBytes = key.getBytes(CHARSET);

            byte[] encrypted = crypt(dataBytes, keyBytes, Cipher.ENCRYPT_MODE);

            return Base64Encoder.encode(encrypted);
        } catch (Exception e) {
            LogUtils.e(com.absdkg.a(new byte[]{},
                    "") + e.getMessage(), true);
        }
        // Null is the only failure result, so callers must check for it before using the text.
        return null;
    }

    private static byte[] crypt(byte[] data, byte[] rawKey, int mode) {
        try {

            SecretKeySpec skeySpec = new SecretKeySpec(rawKey, com.absdkg.a(new byte[]{}, ""));
            IvParameterSpec iv = new IvParameterSpec(getKeyMaterial().getBytes(CHARSET));

            Cipher cipher = Cipher.getInstance(com.absdkg.a(new byte[]{}, ""));
            cipher.init(mode, skeySpec, iv);
            return cipher.doFinal(data);

        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    // Rethrows any throwable unchanged without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
