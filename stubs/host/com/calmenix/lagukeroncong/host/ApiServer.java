// A stand-in for the app's API server, which can't be had: it serves stubs/host/catalog.json.
package com.calmenix.lagukeroncong.host;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;

/**
 * Answers RemoteServices' form POSTs to /api as the app decodes them (a JSON string holding
 * URL-safe Base64 of the JSON payload), and the search, stream and artwork URLs it hands out.
 * Bound to 127.0.0.1 on a free port; the data file is read relative to the working directory.
 */
public class ApiServer {

    static class Track {
        String id, title, artist, thumb, link_play, item_id;
        int playback_count, favoritings_count, is_download;
    }

    static class Playlist {
        String play_list_id, name;
        int is_download, playback_count;
        List<Track> songs;
        // A big playlist gives a song count, a title pattern and an artist instead of its songs.
        int song_count;
        String title_pattern, artist;
    }

    static class Catalog {
        List<Playlist> playlists;
    }

    private final Gson gson = new Gson();
    private final HttpServer server;
    private final Catalog catalog;
    private final Map<String, Integer> counts = new ConcurrentHashMap<>();
    private final byte[] png;
    private final byte[] wav = silentWav();

    private ApiServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        try (Reader in = Files.newBufferedReader(Paths.get("stubs", "host", "catalog.json"),
                StandardCharsets.UTF_8)) {
            catalog = gson.fromJson(in, Catalog.class);
        }
        for (Playlist p : catalog.playlists) {
            if (p.songs == null) {
                p.songs = new ArrayList<>();
                for (int i = 1; i <= p.song_count; i++) {
                    Track t = new Track();
                    t.id = p.play_list_id + "-" + i;
                    t.item_id = t.id;
                    t.title = String.format(p.title_pattern, i);
                    t.artist = p.artist;
                    t.playback_count = 100 * i;
                    t.favoritings_count = i;
                    t.is_download = i % 2;
                    p.songs.add(t);
                }
            }
            for (Track t : p.songs) {
                t.link_play = url() + "/stream/" + t.id;
                t.thumb = url() + "/art/" + t.id + ".png";
            }
        }
        BufferedImage image = new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 8; x++) {
            for (int y = 0; y < 8; y++) {
                image.setRGB(x, y, 0x8D6E63);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        png = out.toByteArray();

        server.createContext("/api", this::api);
        server.createContext("/search", this::search);
        server.createContext("/stream/", ex -> send(ex, 200, "audio/wav", wav));
        server.createContext("/art/", ex -> send(ex, 200, "image/png", png));
    }

    public static ApiServer start() throws IOException {
        ApiServer api = new ApiServer();
        api.server.start();
        return api;
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** How many count_song (by item_id) or count_playlist (by play_list_id) posts came for id. */
    public int count(String type, String id) {
        Integer n = counts.get(type + " " + id);
        return n == null ? 0 : n;
    }

    private void api(HttpExchange ex) throws IOException {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        InputStream in = ex.getRequestBody();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) != -1; ) {
            body.write(buf, 0, n);
        }
        Map<String, String> form = parseForm(body.toString("UTF-8"));
        String type = form.get("type");

        Map<String, Object> payload = new LinkedHashMap<>();
        payload.put("service_status", 1);
        if ("playlists".equals(type)) {
            List<Map<String, Object>> items = new ArrayList<>();
            for (Playlist p : catalog.playlists) {
                Map<String, Object> item = new LinkedHashMap<>();
                item.put("play_list_id", p.play_list_id);
                item.put("name", p.name);
                item.put("thumb", url() + "/art/playlist-" + p.play_list_id + ".png");
                item.put("is_download", p.is_download);
                item.put("playback_count", p.playback_count);
                items.add(item);
            }
            page(payload, items, form);
            payload.put("search_url", url() + "/search?q=KEY_SEARCH");
            payload.put("stream_url", url() + "/stream/{TRACK_ID}");
            payload.put("default_artwork", url() + "/art/default.png");
        } else if ("songs".equals(type)) {
            Playlist playlist = null;
            for (Playlist p : catalog.playlists) {
                if (p.play_list_id.equals(form.get("play_list_id"))) {
                    playlist = p;
                }
            }
            if (playlist == null) {
                payload.put("service_status", 0);
            } else {
                page(payload, playlist.songs, form);
            }
        } else if ("count_song".equals(type) || "count_playlist".equals(type)) {
            String id = form.get("count_song".equals(type) ? "item_id" : "play_list_id");
            counts.merge(type + " " + id, 1, Integer::sum);
            System.out.println("== server counted: " + type + " " + id);
        } else {
            send(ex, 404, "text/plain", "unknown type".getBytes(StandardCharsets.UTF_8));
            return;
        }
        byte[] json = gson.toJson(payload).getBytes(StandardCharsets.UTF_8);
        String answer = gson.toJson(Base64.getUrlEncoder().encodeToString(json));
        send(ex, 200, "application/json; charset=UTF-8", answer.getBytes(StandardCharsets.UTF_8));
    }

    /** Puts the page-th slice of limit items into the payload, with the page counts. */
    private static void page(Map<String, Object> payload, List<?> all, Map<String, String> form) {
        int page = Integer.parseInt(form.get("page"));
        int limit = Integer.parseInt(form.get("limit"));
        payload.put("total_page", (all.size() + limit - 1) / limit);
        payload.put("current_page", page);
        payload.put("list_items", new ArrayList<>(all.subList(
                Math.min(all.size(), (page - 1) * limit), Math.min(all.size(), page * limit))));
    }

    private void search(HttpExchange ex) throws IOException {
        String query = ex.getRequestURI().getRawQuery();
        String q = parseForm(query == null ? "" : query).getOrDefault("q", "").toLowerCase(Locale.ROOT);
        List<Map<String, Object>> results = new ArrayList<>();
        for (Playlist p : catalog.playlists) {
            for (Track t : p.songs) {
                if (t.title.toLowerCase(Locale.ROOT).contains(q)
                        || t.artist.toLowerCase(Locale.ROOT).contains(q)) {
                    Map<String, Object> entity = new LinkedHashMap<>();
                    entity.put("id", t.id);
                    entity.put("title", t.title);
                    entity.put("artist", t.artist);
                    entity.put("artwork_url", t.thumb);
                    entity.put("item_id", t.item_id);
                    entity.put("is_download", t.is_download);
                    Map<String, Object> result = new LinkedHashMap<>();
                    result.put("kind", "track");
                    result.put("entity", entity);
                    results.add(result);
                }
            }
        }
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("results", results);
        send(ex, 200, "application/json; charset=UTF-8",
                gson.toJson(answer).getBytes(StandardCharsets.UTF_8));
    }

    private static Map<String, String> parseForm(String text) throws IOException {
        Map<String, String> form = new HashMap<>();
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
                        URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return form;
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    /** One second of silence: 8 kHz, 8-bit, mono PCM. */
    private static byte[] silentWav() {
        int n = 8000;
        ByteBuffer b = ByteBuffer.allocate(44 + n).order(ByteOrder.LITTLE_ENDIAN);
        b.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(36 + n)
                .put("WAVEfmt ".getBytes(StandardCharsets.US_ASCII)).putInt(16)
                .putShort((short) 1).putShort((short) 1).putInt(8000).putInt(8000)
                .putShort((short) 1).putShort((short) 8)
                .put("data".getBytes(StandardCharsets.US_ASCII)).putInt(n);
        while (b.hasRemaining()) {
            b.put((byte) 0x80);
        }
        return b.array();
    }
}
