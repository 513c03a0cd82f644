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

/**
 * Turns server responses into model lists. Each parse method logs and swallows any failure and
 * returns whatever it has built so far, possibly an empty list.
 */
public final class ResponseParser
{
    public static List<Song> parseSongs(String response) throws JSONException
    {
        List<Song> songs = new ArrayList<Song>();
        try
        {
            // Server payloads are decoded first and then decrypted, and this order must match the
            // server's encoding.
            String file_batch = UrlSafeDecryptor.decrypt(AppUtils.decode(response));

            JSONObject object = new JSONObject(file_batch);
            // When "list_items" is missing, optJSONArray returns null and the length call throws.
            // The catch then yields an empty list.
            JSONArray jArrayinfurzued = object.optJSONArray("list_items");

            if (jArrayinfurzued.length() > 0)
            {
                for (int i1 = 0; i1 < jArrayinfurzued.length(); i1++)
                {
                    Song typifiy = new Song();
                    typifiy.setTitle(jArrayinfurzued.getJSONObject(i1).optString("title"));

                    String dsname = jArrayinfurzued.getJSONObject(i1).optString("artist");
                    // optString returns "" for a missing key, so an absent artist becomes "Various
                    // Artists".
                    if (dsname == null || dsname.equals(""))
                        dsname = "Various Artists";
                    typifiy.setArtist(dsname);

                    String thumba = jArrayinfurzued.getJSONObject(i1).optString("thumb");
                    // The thumbnail URL is stored in link, and the play URL goes into artwork
                    // below. Consumers depend on this mapping.
                    typifiy.setLink(thumba);

                    int dsplay = jArrayinfurzued.getJSONObject(i1).optInt("playback_count");
                    typifiy.setPosition(dsplay);

                    typifiy.setFavoriteCount(jArrayinfurzued.getJSONObject(i1).optInt("favoritings_count"));

                    String dsdown = jArrayinfurzued.getJSONObject(i1).optString("link_play");
                    typifiy.setArtwork(dsdown);

                    typifiy.setItemId(jArrayinfurzued.getJSONObject(i1).optString("item_id"));

                    int dtaval = jArrayinfurzued.getJSONObject(i1).optInt("is_download");
                    // The download flag is kept in playCount.
                    typifiy.setPlayCount(dtaval);

                    songs.add(typifiy);
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return songs;
    }

    /**
     * Decodes like parseSongs, but every playlist gets the fixed artist "Various Artists".
     */
    public static List<PlaylistItem> parsePlaylists(String response) throws JSONException {
        List<PlaylistItem> playlist = new ArrayList<PlaylistItem>();
        try
        {
            String file_batch = UrlSafeDecryptor.decrypt(AppUtils.decode(response));

            JSONObject object = new JSONObject(file_batch);
            JSONArray jArrayinfurzued = object.optJSONArray("list_items");

            if (jArrayinfurzued.length() > 0)
            {
                for (int i1 = 0; i1 < jArrayinfurzued.length(); i1++)
                {
                    PlaylistItem typifiy = new PlaylistItem();
                    String dsArt = "Various Artists";
                    typifiy.artist = dsArt;

                    String dsName = jArrayinfurzued.getJSONObject(i1).optString("name");
                    typifiy.name = dsName;

                    String dsThu = jArrayinfurzued.getJSONObject(i1).optString("thumb");
                    typifiy.thumbnailUrl = dsThu;

                    int dsDow = jArrayinfurzued.getJSONObject(i1).optInt("is_download");
                    typifiy.downloadable = dsDow;

                    String dsId = jArrayinfurzued.getJSONObject(i1).optString("play_list_id");
                    typifiy.playlistId = dsId;

                    int dsPla = jArrayinfurzued.getJSONObject(i1).optInt("playback_count");
                    typifiy.playbackCount = dsPla;

                    playlist.add(typifiy);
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
     * Search results are plain JSON with no decode or decrypt step. Only entries of kind "track"
     * that carry an "entity" object are kept.
     */
    public static List<Song> parseSearchResults(String result) throws JSONException
    {
        List<Song> songs = new ArrayList<Song>();
        try
        {
            JSONObject object = new JSONObject(result);

            JSONArray jArrayinfurzued = object.optJSONArray("results");
            if (jArrayinfurzued.length() > 0)
            {
                for (int i1 = 0; i1 < jArrayinfurzued.length(); i1++)
                {
                    String type = jArrayinfurzued.getJSONObject(i1).optString("kind");
                    if (type != null && type.equalsIgnoreCase("track"))
                    {
                        JSONObject entity = jArrayinfurzued.getJSONObject(i1).optJSONObject("entity");
                        if (entity != null)
                        {
                            Song song = new Song();
                            song.setTitle(entity.optString("title"));
                            String dsname = entity.optString("artist");
                            if (dsname == null || dsname.equals(""))
                                dsname = "Various Artists";
                            song.setArtist(dsname);
                            String dsthum = entity.optString("artwork_url");
                            // A missing artwork URL falls back to the configured default artwork.
                            if (dsthum.equals(""))
                                dsthum = ApiConfig.defaultArtwork;
                            String streamUrlTemplate = ApiConfig.streamUrlTemplate;
                            String trackId = entity.optString("id");
                            // the play link is the configured template with the track id filled in
                            String dsdown = streamUrlTemplate != null && !trackId.equals("") ? streamUrlTemplate.replace("{TRACK_ID}", trackId) : "";
                            song.setLink(dsthum);
                            song.setArtwork(dsdown);
                            // Search results carry no counts, so position and favoriteCount are
                            // filled with random values in the ranges given here.
                            song.setPosition(RandomUtil.randomInt(10000, 100000));
                            song.setFavoriteCount(RandomUtil.randomInt(800, 10000));
                            song.setItemId(entity.optString("item_id"));
                            song.setPlayCount(entity.optInt("is_download"));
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
