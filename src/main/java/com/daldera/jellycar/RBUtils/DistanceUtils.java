package com.daldera.jellycar.RBUtils;

public class DistanceUtils {

	// convert speed from m/s to km/h
	public static float toKmh(float speed) {
		// Rounds to whole km/h, for example 13.9 m/s becomes 50.04, which rounds to 50.0.
		return (float) Math.round(speed * 3.6f);
	}

	// format a distance in meter to km or m:
	// 234m
	// 2km
	public static String formatDistance(long meter) {
		// The sign is dropped, so -234 shows as "234m". The check that follows can only be true
		// for Long.MIN_VALUE.
		long absMeter = Math.abs(meter);

		if (absMeter < 0) {
			return "";
		} else if (absMeter < 1000) {
			return String.valueOf(absMeter + "m");
		} else {
			// Integer division truncates before rounding, so 2999 gives "2km".
			return String.valueOf(Math.round(absMeter / 1000) + "km");
		}
	}

}
