/*
 * Device ad-service hooks that declare only pause and resume.
 */
package com.zenriro.fruit.game.free.Device;

public interface AdsAdcolonyInterface {
    void pause();

    void resume();
}
