/*
 * Handles the answer to the playlists request that DiscoveryFragment sends. On success it decodes
 * the answer and stores the service status through PreferenceStore. It copies the search, stream
 * and artwork settings into ApiConfig's static fields, then hands the parsed playlists to the
 * fragment. A failed request, a null body or an exception while reading all end in
 * showPlaylists(null), which shows the retry message.
 */
package com.calmenix.lagukeroncong.home;

import com.google.gson.Gson;
import com.calmenix.lagukeroncong.config.ApiConfig;
import com.calmenix.lagukeroncong.model.PlaylistItem;
import com.calmenix.lagukeroncong.network.ResponseParser;
import com.calmenix.lagukeroncong.utils.AppUtils;
import com.calmenix.lagukeroncong.utils.PreferenceStore;
import com.calmenix.lagukeroncong.utils.UrlSafeDecryptor;

import java.util.List;

import org.json.JSONObject;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Retrofit callback for the playlists answer; it also keeps the answer's service status and the
 * search, stream and artwork settings that search needs.
 */
class PlaylistCallback implements Callback<Object> {

    /**
     * Held so the result reaches the screen that asked; its activity serves as the context for
     * PreferenceStore.
     */
    final DiscoveryFragment fragment;

    PlaylistCallback(DiscoveryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void success(Object obj, Response response) {
        List<PlaylistItem> items = null;
        if (obj != null) {
            // The answer is read the same way ResponseParser reads it.
            String json = new Gson().toJson(obj);
            try {
                // The settings are written before the playlists are parsed, so they stay set even
                // if parsing then throws.
                JSONObject metadata = new JSONObject(UrlSafeDecryptor.decrypt(AppUtils.decode(json)));
                PreferenceStore.setServiceOk(fragment.activity, metadata.optInt("service_status"));
                ApiConfig.searchUrl = metadata.optString("search_url");
                ApiConfig.streamUrlTemplate = metadata.optString("stream_url");
                ApiConfig.defaultArtwork = metadata.optString("default_artwork");
                items = ResponseParser.parsePlaylists(json);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Reached on every success path, caught errors included, so the loading state is always
        // replaced by a list or a message.
        fragment.showPlaylists(items);
    }

    @Override
    public void failure(RetrofitError error) {
        fragment.showPlaylists(null);
    }
}
