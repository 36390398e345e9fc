package com.pridabex.datamanagersdk.manager;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in for the pridabex data-manager SDK's AES256Cipher, which encrypts the AUID request's
 * parameters with the secret key the SDK's server hands out. Here: AES/CBC/PKCS5 with the key's
 * UTF-8 bytes (32 for AES-256) and their first 16 as IV, as Base64 text. The stand-in requests send
 * nothing, so no server ever reads it.
 */
public class AES256Cipher {
    public static String encrypt(String plain, String key) throws Exception {
        byte[] keyBytes = key.getBytes(StandardCharsets.UTF_8);
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(keyBytes, "AES"), new IvParameterSpec(keyBytes, 0, 16));
        return Base64.encodeToString(cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
    }
}
