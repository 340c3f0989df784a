package com.zenriro.fruit.game.free.Tools;

import com.badlogic.gdx.utils.TimeUtils;

/**
 * Elapsed time is measured in milliseconds from TimeUtils.millis(), and secsToWait is compared
 * directly against that count.
 */
public class TimerWorld {
	public long start = 0;
	long secsToWait;

	public TimerWorld(long secsToWait) {
		this.secsToWait = secsToWait;
		start();
	}

	public void start() {
		start = TimeUtils.millis() / 1;
	}

	public boolean hasCompleted() {
		return (TimeUtils.millis() / 1 - start >= secsToWait);
	}

	public long getTimeElapsed() {
		long result = secsToWait;
		result = (TimeUtils.millis() / 1 - start);
		return result;
	}
}
