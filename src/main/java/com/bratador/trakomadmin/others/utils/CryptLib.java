package com.bratador.trakomadmin.others.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES/CBC/PKCS5Padding for the request and response bodies. The key is the UTF-8 text the caller
 * passes (SHA256 makes one), taken as 32 bytes; the IV is the caller's text as 16 bytes, both
 * padded with zero bytes when shorter. Cipher text travels as Base64.
 */
public class CryptLib {
    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";

    /**
     * The first length hex digits of the text's SHA-256 digest (at most 64).
     */
    public static String SHA256(String text, int length) throws NoSuchAlgorithmException {
        byte[] digest = MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
        StringBuilder hex = new StringBuilder();
        for (byte b : digest) {
            hex.append(String.format("%02x", b));
        }
        return hex.substring(0, Math.min(length, hex.length()));
    }

    public String encrypt(String plainText, String key, String iv) throws Exception {
        byte[] encrypted = cipher(Cipher.ENCRYPT_MODE, key, iv).doFinal(plainText.getBytes(StandardCharsets.UTF_8));
        return Base64.encodeToString(encrypted, Base64.NO_WRAP);
    }

    public String decrypt(String cipherText, String key, String iv) throws Exception {
        byte[] decrypted = cipher(Cipher.DECRYPT_MODE, key, iv).doFinal(Base64.decode(cipherText, Base64.DEFAULT));
        return new String(decrypted, StandardCharsets.UTF_8);
    }

    private Cipher cipher(int mode, String key, String iv) throws Exception {
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        byte[] keyBytes = Arrays.copyOf(key.getBytes(StandardCharsets.UTF_8), 32);
        byte[] ivBytes = Arrays.copyOf(iv.getBytes(StandardCharsets.UTF_8), 16);
        cipher.init(mode, new SecretKeySpec(keyBytes, "AES"), new IvParameterSpec(ivBytes));
        return cipher;
    }
}
