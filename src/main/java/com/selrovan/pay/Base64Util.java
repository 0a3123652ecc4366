/*
 * Thin wrappers over the platform Base64 codec: decoding uses the DEFAULT flags, while encoding
 * uses NO_WRAP, so the output has no line breaks.
 */
package com.selrovan.pay;

import android.util.Base64;

class Base64Util {

    static byte[] decode(String str) {
        return Base64.decode(str, Base64.DEFAULT);
    }

    static byte[] decode(byte[] input) {
        return Base64.decode(input, Base64.DEFAULT);
    }

    static String encodeToString(byte[] input) {
        return Base64.encodeToString(input, Base64.NO_WRAP);
    }
}
