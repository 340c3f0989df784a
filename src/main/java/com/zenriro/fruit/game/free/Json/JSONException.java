package com.zenriro.fruit.game.free.Json;

/**
 * The org.json exception under the project's name. Like its parent it is unchecked.
 */
public class JSONException extends org.json.JSONException {

    public JSONException(String message) {
        super(message);
    }
}
