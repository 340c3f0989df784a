/*
 * Turns fast, mainly horizontal flings into left-to-right or right-to-left calls on a
 * DirectionListener, and leaves every other fling unhandled for the next input processor.
 */
package com.zenriro.fruit.game.free.Tools;

import com.badlogic.gdx.input.GestureDetector;

/**
 * Reports mostly horizontal flings. Taps and slow drags pass on to the next processor.
 */
public class SwipeDetector extends GestureDetector {

    public SwipeDetector(final DirectionListener listener) {
        super(new GestureAdapter() {
            @Override
            public boolean fling(float velocityX, float velocityY, int button) {
                // The horizontal speed must be at least the vertical speed and at least 300. A
                // fling of (-450, 200) calls onRightToLeft, while (250, 10) or (400, 500) returns
                // false.
                if (Math.abs(velocityX) < Math.abs(velocityY) || Math.abs(velocityX) < 300f) {
                    return false;
                }
                if (velocityX > 0) {
                    listener.onLeftToRight();
                } else {
                    listener.onRightToLeft();
                }
                return true;
            }
        });
    }

    public interface DirectionListener {
        void onLeftToRight();

        void onRightToLeft();
    }
}
