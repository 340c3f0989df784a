/*
 * Device hook that records an ad click by network name.
 */
package com.zenriro.fruit.game.free.Device;

public interface NinjaInterface {
    void logAdClick(String network);
}
