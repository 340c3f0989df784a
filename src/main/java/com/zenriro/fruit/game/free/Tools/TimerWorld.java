package com.zenriro.fruit.game.free.Tools;

import com.badlogic.gdx.utils.TimeUtils;

/**
 * Elapsed time is measured in milliseconds from TimeUtils.millis(), and millisToWait is compared
 * directly against that count.
 */
public class TimerWorld {
	public long start = 0;
	long millisToWait;

	public TimerWorld(long millisToWait) {
		this.millisToWait = millisToWait;
		start();
	}

	public void start() {
		start = TimeUtils.millis();
	}

	public boolean hasCompleted() {
		return (TimeUtils.millis() - start >= millisToWait);
	}

	public long getTimeElapsed() {
		return TimeUtils.millis() - start;
	}
}
