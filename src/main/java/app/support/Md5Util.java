/*
 * Hashes a string's UTF-8 bytes with MD5 and returns the digest as 32 lowercase hex characters.
 */
package app.support;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Util {

    /**
     * UTF-8 字节的 MD5，32 位小写十六进制。
     */
    public static String md5(String string) {
        byte[] hash;
        try {
            hash = MessageDigest.getInstance("MD5").digest(string.getBytes(Charset.forName("UTF-8")));
        } catch (NoSuchAlgorithmException e) {
            // MD5 is an algorithm every Java platform must provide, so the checked exception is
            // rethrown unchecked.
            throw new RuntimeException(e);
        }
        StringBuilder hex = new StringBuilder(32);
        // Each byte gives two hex digits, high nibble first. Masking with 0xf removes sign
        // extension, so byte -102 (0x9a) gives 9 and then a.
        for (byte b : hash) {
            hex.append(Character.forDigit((b >> 4) & 0xf, 16));
            hex.append(Character.forDigit(b & 0xf, 16));
        }
        return hex.toString();
    }
}
