/*
 * Builds JSON events with four fields: player id, event kind, value, and the current time in
 * milliseconds. Conversion events carry a type string and retention events carry a bonus object.
 * Both go through one private builder, so the field names stay the same.
 */
package com.zenriro.fruit.game.free.Matchable;

import com.zenriro.fruit.game.free.Json.JSONObject;

/**
 * Events for the retention service: who, which kind, its value and when (ms since 1970).
 */
public class Events {

    public static JSONObject conversionAction(String player, String type) {
        return event(player, "conversion", type);
    }

    public static JSONObject retentionAction(String player, JSONObject bonus) {
        return event(player, "retention", bonus);
    }

    private static JSONObject event(String player, String kind, Object value) {
        JSONObject event = new JSONObject();
        event.put("player", player);
        event.put("event", kind);
        event.put("value", value);
        event.put("time", System.currentTimeMillis());
        return event;
    }
}
