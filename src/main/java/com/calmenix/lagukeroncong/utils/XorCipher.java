package com.calmenix.lagukeroncong.utils;

import android.content.Context;

import com.calmenix.lagukeroncong.R;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * The project's hidden-string mechanism. The raw resource ships empty and decodeText does no
 * deciphering (house rule); the base URL of a run is set on ApiConfig.baseUrl by the start/tests.
 */
public class XorCipher {
    public static byte[] loadSoundRaw(Context context) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            // Reads the whole raw resource R.raw.sound, which may be empty.
            InputStream in = context.getResources().openRawResource(R.raw.sound);
            byte[] buffer = new byte[4096];
            int n;
            // Copies in 4096-byte chunks until read returns -1.
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            in.close();
        } catch (IOException e) {
            // On an I/O error, the bytes read so far are returned, possibly none.
            e.printStackTrace();
        }
        return out.toByteArray();
    }

    public static String decodeText(byte[] data) {
        // Malformed UTF-8 becomes U+FFFD instead of throwing.
        return new String(data, StandardCharsets.UTF_8);
    }
}
