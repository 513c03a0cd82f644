/*
 * Turns server and search responses into lists of Song and PlaylistItem objects. parseSongs and
 * parsePlaylists first pass the body through AppUtils.decode and then UrlSafeDecryptor.decrypt
 * before reading the list_items array, while parseSearchResults reads plain JSON from a results
 * array. Every method catches any exception, prints its stack trace and returns whatever it had
 * added so far, so callers receive an empty or partial list rather than an error.
 */
package com.calmenix.lagukeroncong.network;

import com.calmenix.lagukeroncong.config.ApiConfig;
import com.calmenix.lagukeroncong.utils.AppUtils;
import com.calmenix.lagukeroncong.utils.UrlSafeDecryptor;
import com.calmenix.lagukeroncong.model.PlaylistItem;
import com.calmenix.lagukeroncong.model.Song;

import java.util.ArrayList;
import java.util.List;

import musicfun.ads.util.RandomUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ResponseParser
{
    /**
     * Builds one Song per list_items entry; a missing string key comes back from optString as an
     * empty string and a missing int as 0.
     */
    public static List<Song> parseSongs(String response) throws JSONException
    {
        List<Song> songs = new ArrayList<Song>();
        try
        {
            String payload = UrlSafeDecryptor.decrypt(AppUtils.decode(response));

            JSONObject object = new JSONObject(payload);
            // optJSONArray yields null when the key is absent; the length call that follows then
            // throws, and the catch turns that into an empty result.
            JSONArray items = object.optJSONArray("list_items");

            if (items.length() > 0)
            {
                for (int i = 0; i < items.length(); i++)
                {
                    Song song = new Song();
                    song.setTitle(items.getJSONObject(i).optString("title"));

                    String artist = items.getJSONObject(i).optString("artist");
                    // An absent or empty artist becomes Various Artists.
                    if (artist == null || artist.equals(""))
                        artist = "Various Artists";
                    song.setArtist(artist);

                    song.setThumbnail(items.getJSONObject(i).optString("thumb"));

                    // playback_count goes into playCount, so playbackCount on Song is left at 0.
                    song.setPlayCount(items.getJSONObject(i).optInt("playback_count"));

                    song.setFavoriteCount(items.getJSONObject(i).optInt("favoritings_count"));

                    song.setPlayLink(items.getJSONObject(i).optString("link_play"));

                    song.setItemId(items.getJSONObject(i).optString("item_id"));

                    song.setDownloadable(items.getJSONObject(i).optInt("is_download"));

                    songs.add(song);
                }
            }
        }
        catch (Exception e)
        {
            // The failure is logged and swallowed, so an entry that throws midway leaves the songs
            // before it in the returned list.
            e.printStackTrace();
        }
        return songs;
    }

    /**
     * Uses the same decode path and the same list_items array as parseSongs, but produces playlist
     * records.
     */
    public static List<PlaylistItem> parsePlaylists(String response) throws JSONException {
        List<PlaylistItem> playlist = new ArrayList<PlaylistItem>();
        try
        {
            String payload = UrlSafeDecryptor.decrypt(AppUtils.decode(response));

            JSONObject object = new JSONObject(payload);
            JSONArray items = object.optJSONArray("list_items");

            if (items.length() > 0)
            {
                for (int i = 0; i < items.length(); i++)
                {
                    PlaylistItem item = new PlaylistItem();
                    // The artist is always Various Artists for playlists; no artist field is read
                    // from the response.
                    item.artist = "Various Artists";

                    item.name = items.getJSONObject(i).optString("name");

                    item.thumbnailUrl = items.getJSONObject(i).optString("thumb");

                    item.downloadable = items.getJSONObject(i).optInt("is_download");

                    item.playlistId = items.getJSONObject(i).optString("play_list_id");

                    item.playbackCount = items.getJSONObject(i).optInt("playback_count");

                    playlist.add(item);
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return playlist;
    }

    /**
     * Parses an undecoded JSON body and keeps only entries whose kind is track, in any letter
     * case, and that carry an entity object.
     */
    public static List<Song> parseSearchResults(String result) throws JSONException
    {
        List<Song> songs = new ArrayList<Song>();
        try
        {
            JSONObject object = new JSONObject(result);

            JSONArray items = object.optJSONArray("results");
            if (items.length() > 0)
            {
                for (int i = 0; i < items.length(); i++)
                {
                    String type = items.getJSONObject(i).optString("kind");
                    if (type != null && type.equalsIgnoreCase("track"))
                    {
                        JSONObject entity = items.getJSONObject(i).optJSONObject("entity");
                        if (entity != null)
                        {
                            Song song = new Song();
                            song.setTitle(entity.optString("title"));
                            String artist = entity.optString("artist");
                            if (artist == null || artist.equals(""))
                                artist = "Various Artists";
                            song.setArtist(artist);
                            String thumb = entity.optString("artwork_url");
                            // An entity without artwork_url falls back to
                            // ApiConfig.defaultArtwork.
                            if (thumb.equals(""))
                                thumb = ApiConfig.defaultArtwork;
                            String streamUrlTemplate = ApiConfig.streamUrlTemplate;
                            String trackId = entity.optString("id");
                            // the play link is the configured template with the track id filled in
                            String playLink = streamUrlTemplate != null && !trackId.equals("") ? streamUrlTemplate.replace("{TRACK_ID}", trackId) : "";
                            song.setThumbnail(thumb);
                            song.setPlayLink(playLink);
                            // Search results carry no counts, so playCount and favoriteCount are
                            // filled with random values in the ranges given here.
                            song.setPlayCount(RandomUtil.randomInt(10000, 100000));
                            song.setFavoriteCount(RandomUtil.randomInt(800, 10000));
                            // item_id and is_download are read from the entity, so they come back
                            // as empty and 0 when the entity lacks them.
                            song.setItemId(entity.optString("item_id"));
                            song.setDownloadable(entity.optInt("is_download"));
                            songs.add(song);
                        }
                    }
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return songs;
    }
}
