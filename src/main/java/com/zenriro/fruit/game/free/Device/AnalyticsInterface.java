/*
 * Device hook that records one named event with a string value.
 */
package com.zenriro.fruit.game.free.Device;

public interface AnalyticsInterface {
    void track(String event, String value);
}
