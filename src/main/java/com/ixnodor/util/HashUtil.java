/*
 * Hashes text (null treated as "") with MD5 over its UTF-8 bytes and writes each digest byte as
 * two hex digits; if MD5 or UTF-8 is unavailable it returns FilenameHasher.hash's result as text,
 * which is not that 32-digit form.
 */
package com.ixnodor.util;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 of a string as 32 lower-case hex digits (UTF-8). Used for the signature header and for upload
 * file names.
 */
public class HashUtil {

    public static String hash(String text) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] digest = md.digest((text == null ? "" : text).getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                // The mask after the shift drops the sign bits of a negative byte: byte 0xA3 (-93)
                // gives 10 and 3, so "a3".
                sb.append(Character.forDigit((b >> 4) & 0xF, 16));
                sb.append(Character.forDigit(b & 0xF, 16));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            return String.valueOf(FilenameHasher.hash(text == null ? "" : text));
        } catch (UnsupportedEncodingException e) {
            return String.valueOf(FilenameHasher.hash(text == null ? "" : text));
        }
    }
}
