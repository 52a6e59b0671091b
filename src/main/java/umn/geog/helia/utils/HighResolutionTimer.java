package umn.geog.helia.utils;

/**
 * Measures the interval between startCountTime and endCountTime with the JVM's nanosecond clock.
 */
public class HighResolutionTimer {
	private long startTime;
	private long interval;

	/**
	 * @param startNow whether counting starts at construction
	 */
	public HighResolutionTimer(boolean startNow) {
		if (startNow)
			startCountTime();
	}

	public void startCountTime() {
		startTime = System.nanoTime();
	}

	public void endCountTime() {
		interval = System.nanoTime() - startTime;
	}

	/**
	 * Returns the last interval as text in the given unit: 's' seconds, 'm' milliseconds,
	 * 'u' microseconds; any other unit gives nanoseconds.
	 */
	public String reportTimeInterval(char unit) {
		switch (unit) {
		case 's':
			return Double.toString(interval / 1e9);
		case 'm':
			return Double.toString(interval / 1e6);
		case 'u':
			return Double.toString(interval / 1e3);
		default:
			return Long.toString(interval);
		}
	}
}
