package app.compat;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.CipherOutputStream;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts and decrypts dashcam clips with AES-GCM under a random key kept in the app's private storage.
 * File layout: a 12-byte IV, then the ciphertext with its tag.
 */
public final class VideoEncryptor {
    private VideoEncryptor() {
    }

    public static void encrypt(Context context, File input, File output) throws Exception {
        byte[] iv = new byte[12];
        new SecureRandom().nextBytes(iv);
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        cipher.init(Cipher.ENCRYPT_MODE, key(context), new GCMParameterSpec(128, iv));
        try (InputStream in = new FileInputStream(input); OutputStream file = new FileOutputStream(output)) {
            file.write(iv);
            try (OutputStream out = new CipherOutputStream(file, cipher)) {
                in.transferTo(out);
            }
        }
    }

    public static void decrypt(Context context, File input, File output) throws Exception {
        try (InputStream file = new FileInputStream(input)) {
            byte[] iv = file.readNBytes(12);
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            cipher.init(Cipher.DECRYPT_MODE, key(context), new GCMParameterSpec(128, iv));
            try (InputStream in = new CipherInputStream(file, cipher); OutputStream out = new FileOutputStream(output)) {
                in.transferTo(out);
            }
        }
    }

    // The key is made on first use and kept.
    static synchronized SecretKeySpec key(Context context) {
        SharedPreferences store = context.getSharedPreferences("dashcam_clave", Context.MODE_PRIVATE);
        String saved = store.getString("clave", null);
        if (saved == null) {
            byte[] fresh = new byte[32];
            new SecureRandom().nextBytes(fresh);
            saved = Base64.encodeToString(fresh, Base64.NO_WRAP);
            store.edit().putString("clave", saved).commit();
        }
        return new SecretKeySpec(Base64.decode(saved, Base64.NO_WRAP), "AES");
    }
}
