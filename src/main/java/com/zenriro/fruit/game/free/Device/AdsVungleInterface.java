/*
 * Another empty ad-service contract; implementations need no methods.
 */
package com.zenriro.fruit.game.free.Device;

public interface AdsVungleInterface {
}
