package com.zenriro.fruit.game.free.Matchable;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.zenriro.fruit.game.free.Data.Player;
import com.zenriro.fruit.game.free.Json.JSONObject;

import org.json.JSONArray;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/**
 * Client of the retention service whose address is the system property retention.server
 * (e.g. http://127.0.0.1:8765). Unset: nothing is sent and there is no advice.
 * GET /advisor?player=ID answers {"advisor": "..."}; POST /events takes a JSON array of events.
 * Callers run both on their own threads.
 */
public class Post {

    static final String KEPT_EVENTS = "retention_kept_events";

    public static JSONObject getResult(String player) {
        String server = System.getProperty("retention.server");
        if (server == null) return null;
        try {
            HttpURLConnection connection = open(server + "/advisor?player=" + URLEncoder.encode(player, "UTF-8"));
            try (InputStream in = connection.getInputStream()) {
                return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Synchronized so that two posts at once neither send nor keep the same kept events twice.
     */
    public static synchronized void postOrSaveResult(JSONObject event) {
        String server = System.getProperty("retention.server");
        if (server == null) return;
        Preferences prefs = Gdx.app.getPreferences(Player.PREFS);
        JSONArray events = new JSONArray(prefs.getString(KEPT_EVENTS, "[]"));
        events.put(event);
        try {
            HttpURLConnection connection = open(server + "/events");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(events.toString().getBytes(StandardCharsets.UTF_8));
            }
            if (connection.getResponseCode() / 100 != 2) throw new IOException("HTTP " + connection.getResponseCode());
            prefs.remove(KEPT_EVENTS);
        } catch (IOException e) {
            Gdx.app.log("PPPA", "retention events kept for the next post: " + e);
            prefs.putString(KEPT_EVENTS, events.toString());
        }
        prefs.flush();
    }

    private static HttpURLConnection open(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(2000);
        connection.setReadTimeout(3000);
        return connection;
    }
}
