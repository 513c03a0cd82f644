/*
 * Handles the response for one page of online songs and fills the list screen's shared song list.
 * On success it ends the load-more state, decodes and decrypts the Gson re-serialised body, reads
 * paging and service status, clears the list for page 1, marks favourites and appends the parsed
 * songs. On failure it only ends loading. A null body or a service status of 0 always shows the
 * error; other failures show it only when nothing is listed yet.
 */
package com.calmenix.lagukeroncong;

import android.view.View;

import com.google.gson.Gson;
import com.calmenix.lagukeroncong.model.Song;
import com.calmenix.lagukeroncong.network.ResponseParser;
import com.calmenix.lagukeroncong.utils.AppUtils;
import com.calmenix.lagukeroncong.utils.PlaybackNotifier;
import com.calmenix.lagukeroncong.utils.PreferenceStore;
import com.calmenix.lagukeroncong.utils.UrlSafeDecryptor;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

class OnlineSongCallback implements Callback<Object> {

    final ListOnlineSongActivity activity;
    /**
     * The page that was requested; only page 1 replaces the existing list, and later pages are
     * appended to it.
     */
    final int page;

    OnlineSongCallback(ListOnlineSongActivity activity, int page) {
        this.activity = activity;
        this.page = page;
    }

    @Override
    public void success(Object obj, Response response) {
        // Loading state is reset before parsing, so every outcome below, parse errors included,
        // leaves the screen ready for another request.
        activity.hideLoadMore();
        activity.fab.setEnabled(true);
        activity.loading = false;
        activity.loadMoreView.setVisibility(View.GONE);
        // parsing result
        if (obj == null) {
            // A null body shows the error even if earlier pages are already on screen.
            activity.showError();
        } else {
            String json = new Gson().toJson(obj);
            if (json != null) {
                try {
                    // The payload is the Gson re-serialised response, decoded and then decrypted;
                    // a null result counts as an unreadable response.
                    String payload = UrlSafeDecryptor.decrypt(AppUtils.decode(json));
                    if (payload != null) {
                        JSONObject metadata = new JSONObject(payload);
                        int status = metadata.optInt("service_status");
                        PreferenceStore.setServiceOk(activity.context, status);
                        // The status is stored first; a status of 0 then empties the list and
                        // shows the error, whatever was loaded before.
                        if (status == 0) {
                            activity.songs.removeAll(activity.songs);
                            activity.adapter.notifyDataSetChanged();
                            activity.showError();
                        } else {
                            activity.totalPages = metadata.optInt("total_page");
                            // The next page to request is the server's current page plus one, so
                            // current_page 2 gives page 3.
                            activity.page = metadata.optInt("current_page") + 1;
                            if (page == 1) {
                                activity.songs.clear();
                            }
                            // Songs are parsed from the re-serialised JSON, not from the decrypted
                            // payload used for the metadata.
                            List<Song> list = ResponseParser.parseSongs(json);
                            if (list != null) {
                                for (int i = 0; i < list.size(); i++) {
                                    // A song is a favourite when the database has a record for
                                    // its play link.
                                    if (activity.databaseHelper.findFavourite(list.get(i).getPlayLink()) != null) {
                                        list.get(i).setFavourite(true);
                                    } else {
                                        list.get(i).setFavourite(false);
                                    }
                                }
                                activity.songs.addAll(list);
                                activity.adapter.notifyDataSetChanged();
                                // The playlist play count is reported only when the parsed list is
                                // not null.
                                PlaybackNotifier.countPlaylistPlay(activity.context, activity.playlistId);
                            }
                        }
                    } else {
                        // A body that cannot be decrypted shows the error only when nothing is on
                        // screen, so earlier pages stay visible.
                        if (activity.adapter.getItems().size() == 0) {
                            activity.showError();
                        }
                    }
                } catch (JSONException e) {
                    // Malformed metadata JSON is handled the same way, keeping any items already
                    // listed.
                    if (activity.adapter.getItems().size() == 0) {
                        activity.showError();
                    }
                } catch (Exception e) {
                    // Any other exception is logged and then handled the same way.
                    e.printStackTrace();
                    if (activity.adapter.getItems().size() == 0) {
                        activity.showError();
                    }
                }
            }
        }
    }

    @Override
    public void failure(RetrofitError error) {
        activity.hideLoadMore();
        activity.loading = false;
        activity.loadMoreView.setVisibility(View.GONE);
        // The error appears only when the adapter has no items or a null list.
        if (activity.adapter.getItems() == null || activity.adapter.getItems().size() == 0) {
            activity.showError();
        }
    }
}
