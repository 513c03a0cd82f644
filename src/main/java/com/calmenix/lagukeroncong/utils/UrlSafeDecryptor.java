package com.calmenix.lagukeroncong.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * Second step of the answer codec: URL-safe Base64 back to the UTF-8 JSON payload.
 */
public class UrlSafeDecryptor {
    /**
     * Returns null when the text is not Base64, which callers treat as an unreadable answer.
     */
    public static String decrypt(String text) {
        try {
            // URL_SAFE takes '-' and '_' in place of '+' and '/'. A null text is not caught here.
            return new String(Base64.decode(text, Base64.URL_SAFE), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
