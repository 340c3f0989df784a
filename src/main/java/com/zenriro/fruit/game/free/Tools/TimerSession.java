package com.zenriro.fruit.game.free.Tools;

/**
 * Session clock: started at creation, getTimeElapsed() in milliseconds.
 */
public class TimerSession extends TimerWorld {

    public TimerSession() {
        super(0);
    }
}
