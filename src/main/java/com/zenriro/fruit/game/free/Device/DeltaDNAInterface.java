/*
 * Device hook that reports one ad display with its network, unit, placement, status, type and
 * level.
 */
package com.zenriro.fruit.game.free.Device;

public interface DeltaDNAInterface {
    void adShow(String network, String adUnit, String placement, String status, String adType, int levelId, int lastLevel);
}
