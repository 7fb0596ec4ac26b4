// Stand-in for the P2P SDK's Java layer (com.baidu.library.CipherUtil): seals the SDK's own settings files.
// The stand-in uses AES-GCM with a key made once per install and kept in the app's files folder
// (p2p_settings.key); a file it can't open reads as an error.
package com.baidu.library;

import android.app.ActivityThread;
import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class CipherUtil {
    private static final int IV_BYTES = 12;
    private static SecretKeySpec sKey;

    private CipherUtil() {
    }

    public static byte[] encrypt(byte[] plain) throws GeneralSecurityException, IOException {
        byte[] iv = new byte[IV_BYTES];
        new SecureRandom().nextBytes(iv);
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        cipher.init(Cipher.ENCRYPT_MODE, key(), new GCMParameterSpec(128, iv));
        byte[] sealed = cipher.doFinal(plain);
        return ByteBuffer.allocate(iv.length + sealed.length).put(iv).put(sealed).array();
    }

    public static byte[] decrypt(byte[] data) throws GeneralSecurityException, IOException {
        if (data == null || data.length <= IV_BYTES) {
            throw new GeneralSecurityException("not sealed");
        }
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        cipher.init(Cipher.DECRYPT_MODE, key(), new GCMParameterSpec(128, data, 0, IV_BYTES));
        return cipher.doFinal(data, IV_BYTES, data.length - IV_BYTES);
    }

    private static synchronized SecretKeySpec key() throws IOException {
        if (sKey == null) {
            Context context = ActivityThread.currentApplication();
            if (context == null) {
                throw new IOException("no app folder for the key");
            }
            File file = new File(context.getFilesDir(), "p2p_settings.key");
            byte[] raw;
            if (file.length() == 16) {
                raw = Files.readAllBytes(file.toPath());
            } else {
                raw = new byte[16];
                new SecureRandom().nextBytes(raw);
                File dir = file.getParentFile();
                if (dir != null && !dir.isDirectory() && !dir.mkdirs()) {
                    throw new IOException("cannot create " + dir);
                }
                Files.write(file.toPath(), raw);
            }
            sKey = new SecretKeySpec(raw, "AES");
        }
        return sKey;
    }
}
