package com.zenriro.fruit.game.free.Json;

/**
 * The org.json object under the project's name.
 */
public class JSONObject extends org.json.JSONObject {

    public JSONObject() {
        super();
    }

    public JSONObject(String source) {
        super(source);
    }
}
