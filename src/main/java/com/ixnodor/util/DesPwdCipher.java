/*
 * Converts strings to and from upper-case hex text with DES, using a key built from a fixed
 * constant. encrypt and decrypt share the same key setup and the default "DES" transformation, so
 * text produced by one is read back by the other.
 */
package com.ixnodor.util;

import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

public class DesPwdCipher {

    private static final String KEY_SOURCE = "YOUR_DES_KEY_HERE";

    public static String decrypt(String enStr) {
        try {
            // DESKeySpec uses the first 8 bytes of the key text, taken in the platform default
            // charset.
            DESKeySpec desKS = new DESKeySpec(KEY_SOURCE.getBytes());

            SecretKeyFactory skf = null;
            Cipher ciph = null;
            try {
                skf = SecretKeyFactory.getInstance("DES");
                ciph= Cipher.getInstance("DES");
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            }
            SecretKey key = skf.generateSecret(desKS);

            ciph.init(Cipher.DECRYPT_MODE, key);
            // hex string to bytes
            byte[] enBytes = new byte[enStr.length()/2];
            for (int i = 0; i < enStr.length(); i+=2) {
                // An odd-length input makes the last substring run out of bounds; that exception,
                // like a bad hex digit or a padding error, is caught below, and the method returns
                // "".
                enBytes[i/2] = (byte)Integer.parseInt(enStr.substring(i, i+2), 16);
            }

            byte[] _enStr = ciph.doFinal(enBytes);
            // The decrypted bytes are decoded with the platform default charset, which matches the
            // getBytes call in encrypt only on the same platform.
            String decryptedStr = new String(_enStr);

            return decryptedStr;
        } catch(Exception e) {
            e.printStackTrace();
        }

        return "";
    }

    public static String encrypt(String unencStr) {
        try {
            StringBuffer sb = new StringBuffer();

            DESKeySpec desKS = new DESKeySpec(KEY_SOURCE.getBytes());

            SecretKeyFactory skf = null;
            Cipher ciph = null;
            try {
                skf = SecretKeyFactory.getInstance("DES");
                ciph= Cipher.getInstance("DES");
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            }
            SecretKey key = skf.generateSecret(desKS);

            ciph.init(Cipher.ENCRYPT_MODE, key);
            // Plain text is encoded with the platform default charset before encryption.
            byte[] _unStr = unencStr.getBytes();

            byte[] encStr = ciph.doFinal(_unStr);

            // bytes to upper-case hex string
            for (int i=0; i<encStr.length; i++) {
                // Adding 0x100 forces three hex digits, and substring(1) keeps the last two; for
                // example, byte 0x0A gives "10a", which becomes "0a".
                String hexString = Integer.toHexString(0x0100 + (encStr[i]&0x00FF)).substring(1);
                if(hexString.length() == 1){
                    sb.append("0" + hexString);
                } else {
                    sb.append(hexString);
                }
            }

            // Upper-casing turns "0a" into "0A", the form decrypt parses. Any exception falls
            // through to the "" return.
            return sb.toString().toUpperCase();
        } catch(Exception e) {
            e.printStackTrace();
        }

        return "";
    }
}
