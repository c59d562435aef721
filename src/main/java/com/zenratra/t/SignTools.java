package com.zenratra.t;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.UUID;

/**
 * Signing of the x-ass-* requests: the body is XOR'd with the bundle id, and x-ass-sn is the MD5
 * of that body followed by the nonce x-ass-nid.
 */
public class SignTools {

    /** A fresh nonce. */
    public static String getUUID() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    /** XOR with the key's UTF-8 bytes, repeated; applying it twice gives the data back. */
    public static byte[] simple_xor(byte[] data, String key) {
        byte[] keyBytes = key.getBytes(StandardCharsets.UTF_8);
        byte[] result = new byte[data.length];
        for (int i = 0; i < data.length; i++) {
            result[i] = (byte) (data[i] ^ keyBytes[i % keyBytes.length]);
        }
        return result;
    }

    /** Lower-case hex MD5 of data followed by the nonce's UTF-8 bytes. */
    public static String getMD5Byte(byte[] data, String nid) {
        MessageDigest md5 = md5();
        md5.update(data);
        md5.update(nid.getBytes(StandardCharsets.UTF_8));
        return hex(md5.digest());
    }

    /** Lower-case hex MD5 of the text's UTF-8 bytes. */
    public static String getMD5(String text) {
        return hex(md5().digest(text.getBytes(StandardCharsets.UTF_8)));
    }

    private static MessageDigest md5() {
        try {
            return MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String hex(byte[] bytes) {
        StringBuilder out = new StringBuilder();
        for (byte b : bytes) {
            out.append(String.format("%02x", b));
        }
        return out.toString();
    }
}
