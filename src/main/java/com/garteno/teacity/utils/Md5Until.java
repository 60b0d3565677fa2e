/*
 * Hashes the UTF-8 bytes of a string with MD5 through one shared instance and returns lowercase
 * hex.
 */
package com.garteno.teacity.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5加密，密码提交前使用
 */
public class Md5Until {
    private static final Md5Until instance = new Md5Until();

    public static Md5Until getInstance() {
        return instance;
    }

    /**
     * @return 32位小写十六进制
     */
    public String getMD5(String plain) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(plain.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Masking with 0xff stops negative bytes from sign-extending, so byte -1 prints as
                // "ff" and 10 as "0a"; 16 bytes give 32 characters.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide MD5, so this branch is treated as unreachable.
            throw new IllegalStateException(e);
        }
    }
}
