/*
 * An enum singleton that decrypts band replies with a key string. It keeps no fields, and a new
 * Cipher is made on each call. Every failure, including null input, comes back as null rather than
 * as an exception.
 */
package cn.selnorex.manager;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * 手环应答的 AES 解密（AES/ECB/PKCS5Padding，密钥为 key 的 UTF-8 字节补零或截成 16 字节）
 */
public enum AESManager {
    INSTANCE;

    /**
     * @return 明文；解不开时为 null
     */
    public String decrypt(byte[] data, String key) {
        if (data == null || key == null) {
            return null;
        }
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            // Arrays.copyOf fixes the key at 16 bytes, so a 20-byte key keeps its first 16 bytes
            // and a 10-byte key gets six zero bytes added.
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(Arrays.copyOf(key.getBytes(StandardCharsets.UTF_8), 16), "AES"));
            return new String(cipher.doFinal(data), StandardCharsets.UTF_8);
        } catch (GeneralSecurityException e) {
            return null;
        }
    }
}
