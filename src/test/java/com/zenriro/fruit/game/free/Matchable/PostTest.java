/*
 * Runs a local HTTP retention server to check how Post delivers events. Post keeps events while
 * the server is unreachable and sends them ahead of the next one. An event posted with no server
 * address set never reaches the server.
 */
package com.zenriro.fruit.game.free.Matchable;

import static org.junit.Assert.*;

import com.badlogic.gdx.Gdx;
import com.sun.net.httpserver.HttpServer;
import com.zenriro.fruit.game.free.Data.Player;
import com.zenriro.fruit.game.free.HeadlessGdx;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class PostTest {

    // A retention server on a free localhost port, Post pointed at it.
    public static class TestServer {
        /**
         * A thread-safe list, since the server's handler thread adds to it while the test thread
         * reads it.
         */
        public final List<JSONObject> events = new CopyOnWriteArrayList<>();
        final HttpServer server;

        public TestServer(String advice) throws IOException {
            // Binding port 0 lets the system pick a free port; the retention.server property is
            // then pointed at it.
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            server.createContext("/advisor", exchange -> {
                // Every /advisor request gets the same JSON object, holding the advice given to
                // the constructor.
                byte[] body = new JSONObject().put("advisor", advice).toString().getBytes();
                exchange.sendResponseHeaders(200, body.length);
                exchange.getResponseBody().write(body);
                exchange.close();
            });
            server.createContext("/events", exchange -> {
                JSONArray posted = new JSONArray(new String(exchange.getRequestBody().readAllBytes()));
                for (int i = 0; i < posted.length(); i++) events.add(posted.getJSONObject(i));
                // Length -1 sends a 200 with no body.
                exchange.sendResponseHeaders(200, -1);
                exchange.close();
            });
            server.start();
            System.setProperty("retention.server", "http://127.0.0.1:" + server.getAddress().getPort());
        }

        public void stop() {
            server.stop(0);
        }
    }

    TestServer server;

    @Before
    public void setUp() {
        HeadlessGdx.start();
        HeadlessGdx.resetPrefs();
    }

    @After
    public void tearDown() {
        if (server != null) server.stop();
        System.clearProperty("retention.server");
    }

    @Test
    public void eventsAreKeptWhileTheServerIsDownNotWithoutAddress() throws IOException {
        // No retention.server property is set yet, and this event never arrives at the server
        // later.
        Post.postOrSaveResult(Events.conversionAction("p1", "interstitial"));
        // Starting and stopping a server leaves the property pointing at a port nothing listens
        // on.
        new TestServer("none").stop();
        assertNull(Post.getResult("p1"));
        Post.postOrSaveResult(Events.conversionAction("p1", "rate_game"));
        server = new TestServer("none");
        Post.postOrSaveResult(Events.conversionAction("p1", "invite_friend"));
        // The kept rate_game event arrives first, then invite_friend, and afterwards nothing is
        // left under the kept-events key.
        assertEquals("[rate_game, invite_friend]", server.events.stream().map(e -> e.get("value")).toList().toString());
        assertFalse(Gdx.app.getPreferences(Player.PREFS).contains(Post.KEPT_EVENTS));
    }
}
