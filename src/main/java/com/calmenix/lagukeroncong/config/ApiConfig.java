package com.calmenix.lagukeroncong.config;

import java.util.HashMap;

/**
 * Static settings: MyApplication fills the keys, the server's getData answer fills searchUrl,
 * streamUrlTemplate and defaultArtwork.
 */
public class ApiConfig {
    /**
     * baseUrl starts as an empty string. The keys stay null until they are filled.
     */
    public static String baseUrl = "", apiKey, secretKey, tokenKey, signKey, authKey, accessKey;
    public static HashMap<String, String> headers;
    /** Contains KEY_SEARCH where the keyword goes. */
    public static String searchUrl;
    /** Contains {TRACK_ID} where the track id goes. */
    public static String streamUrlTemplate;
    public static String defaultArtwork;
    /**
     * The number of songs requested per page of the online list.
     */
    public static int pageSize = 20;
    public static String musicFolder = "/LaguKeroncong";
}
