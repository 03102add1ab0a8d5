/*
 * Encodes bytes as padded standard Base64 on one line. Decoding uses the MIME decoder, which skips
 * line breaks and other characters outside the alphabet.
 */
package com.fenrivan.http;

public class AliBase64 {

    public static String encode(byte[] data) {
        return java.util.Base64.getEncoder().encodeToString(data);
    }

    /**
     * Returns null for text that is not Base64.
     */
    public static byte[] decode(String text) {
        try {
            return java.util.Base64.getMimeDecoder().decode(text);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
