package com.zenriro.fruit.game.free;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

/**
 * Stand-in for the player-retention service (advisor and event collector) that Matchable.Post
 * talks to. Arguments: port advice. On 127.0.0.1:port, GET /advisor answers
 * {"advisor": "advice"} to every player, and POST /events prints each event of the posted array.
 * Point the game at it with -Dretention.server=http://127.0.0.1:port.
 */
public class RetentionServer {

    public static void main(String[] args) throws IOException {
        final String answer = new JSONObject().put("advisor", args[1]).toString();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[0])), 0);
        server.createContext("/advisor", exchange -> answer(exchange, answer));
        server.createContext("/events", exchange -> {
            JSONArray events = new JSONArray(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            for (Object event : events) System.out.println("event " + event);
            answer(exchange, "{}");
        });
        server.start();
        System.out.println("Retention stand-in on http://127.0.0.1:" + args[0] + ", answering " + answer);
    }

    private static void answer(HttpExchange exchange, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
