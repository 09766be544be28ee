/*
 * Offsets a longitude and latitude by a deterministic polynomial-plus-sine amount, passing from
 * toGcj02 to correctPoint, then transformLon and transformLat, then metersToLongitude and
 * metersToLatitude. Coordinates travel as degrees multiplied by 3686400. correctPoint rejects
 * points outside a fixed degree box or with accuracy above 5000; otherwise it adds pseudo-random
 * terms from nextRandom. The fields are state shared across calls: seed drives nextRandom, while
 * the start and last fields and stepCount track the previous fix and time, so later calls can
 * measure elapsed interval and speed. Because nextRandom advances seed, repeated calls on one
 * instance give different offsets for the same input.
 */
package com.evsaza.utils.a;

public class CoordinateTransformer {

	/**
	 * Pseudo-random state; nextRandom keeps it in [0,1) once it starts in that range, and
	 * initState seeds it from the time.
	 */
	double seed = 0;
	double startTime = 0;
	double currentTime = 0;
	double startLon = 0;
	double startLat = 0;
	double lastLon = 0;
	double lastLat = 0;
	/**
	 * Counter that correctPoint compares with 3; each start-moving branch adds 3 to it.
	 */
	double stepCount = 0;
	CoordinateTransformer self = this;

	public CoordinateTransformer() {
		this.seed = 0;
		this.startTime = 0;
		this.currentTime = 0;
		this.startLon = 0;
		this.startLat = 0;
		this.lastLon = 0;
		this.lastLat = 0;
		this.stepCount = 0;
	}

	// 泰勒级数近似计算正弦
	protected double sinApprox(double n) {
		// f is a sign flag, where 1 means negate the series result; since sin(-n) = -sin(n), the
		// body only works on a non-negative n.
		double f = 0;
		if (n < 0) {
			n = -n;
			f = 1;
		}
		double p = 6.28318530717959;
		// Reduces n into [0, 2π); above π, sin(d) = -sin(d - π), so d is shifted down by π and the
		// sign flag toggled.
		double d = n - ((int) (n / p)) * p;
		if (d > 3.141592653589793) {
			d = d - 3.141592653589793;
			if (f == 1) {
				f = 0;
			} else {
				if (f == 0) {
					f = 1;
				}
			}
		}
		// Taylor terms up to d^11 with coefficients 1/3!, 1/5!, up to 1/11!. For example, n = -1
		// becomes n = 1 with f = 1, the series gives about 0.8415, and -0.8415 is returned.
		double dd = d * d;
		double a11 = d;
		double a13 = a11 * dd;
		double a15 = a13 * dd;
		double a17 = a15 * dd;
		double a19 = a17 * dd;
		double a21 = a19 * dd;
		a11 = a11 - 0.166666666666667 * a13 + 0.00833333333333333 * a15 -
				0.000198412698412698 * a17 + 0.00000275573192239859 * a19 -
				0.0000000250521083854417 * a21;
		if (f == 1) {
			return -1 * a11;
		} else {
			return a11;
		}

	}

	/**
	 * Polynomial in the coordinates as correctPoint passes them (relative to 105 and 35).
	 * sqrt(sqrt(lon²)) is sqrt(|lon|), and the angles 6π, 2π, π, π/3, π/12 and π/30 scale the sine
	 * terms; the sum is later passed on as metres.
	 */
	protected double transformLon(double lon, double lat) {
		double g = 0;
		g = 300 + lon * 1 + lat * 2;
		g = g + 0.1 * lon * lon;
		g = g + 0.1 * lon * lat;
		g = g + 0.1 * Math.sqrt(Math.sqrt(lon * lon));
		g = g + (20 * self.sinApprox(18.849555921538762 * lon) + 20 * self.sinApprox(6.283185307179588 * lon)) * 0.6667;
		g = g + (20 * self.sinApprox(3.141592653589794 * lon) + 40 * self.sinApprox(1.047197551196598 * lon)) * 0.6667;
		g = g + (150 * self.sinApprox(0.2617993877991495 * lon) + 300 * self.sinApprox(0.1047197551196598 * lon)) * 0.6667;
		return g;
	}

	/**
	 * Latitude counterpart of transformLon with its own coefficients; its first sine pair takes
	 * lon, the remaining pairs take lat.
	 */
	protected double transformLat(double lon, double lat) {
		double g = 0;
		g = -100 + lon * 2 + lat * 3;
		g = g + 0.2 * lat * lat;
		g = g + 0.1 * lon * lat;
		g = g + 0.2 * Math.sqrt(Math.sqrt(lon * lon));
		g = g + (20 * self.sinApprox(18.849555921538762 * lon) + 20 * self.sinApprox(6.283185307179588 * lon)) * 0.6667;
		g = g + (20 * self.sinApprox(3.141592653589794 * lat) + 40 * self.sinApprox(1.047197551196598 * lat)) * 0.6667;
		g = g + (160 * self.sinApprox(0.2617993877991495 * lat) + 320 * self.sinApprox(0.1047197551196598 * lat)) * 0.6667;
		return g;
	}

	/**
	 * Converts metres to degrees of longitude. The denominator is π times the parallel's radius,
	 * 6378245 / sqrt(1 - 0.00669342·sin²φ) · cos φ, so metres·180 over it gives degrees;
	 * 0.0174532925199433 is π/180.
	 */
	protected double metersToLongitude(double lat, double meters) {
		double temp = 1 - 0.00669342 * self.sinApprox(0.0174532925199433 * lat) * self.sinApprox(0.0174532925199433 * lat);
		temp = (6378245.0 / Math.sqrt(temp)) * Math.cos(0.0174532925199433 * lat) * 3.1415926;
		return (meters * 180) / temp;
	}

	/**
	 * Converts metres to degrees of latitude using the meridian radius 6378245·(1 - 0.00669342) /
	 * (1 - 0.00669342·sin²φ)^1.5.
	 */
	protected double metersToLatitude(double lat, double meters) {
		double temp = 1 - self.sinApprox(0.0174532925199433 * lat) * 0.00669342 * self.sinApprox(0.0174532925199433 * lat);
		temp = (6378245.0 * (1 - 0.00669342)) / (temp * Math.sqrt(temp)) * 3.1415926;
		return (meters * 180) / temp;
	}

	/**
	 * Linear congruential step, reduced mod 2 and halved, which stays in [0,1) from a seed in that
	 * range. From seed 0: 453806245 mod 2 = 1 gives 0.5; next, 610885879.5 mod 2 = 1.5 gives 0.75.
	 */
	protected double nextRandom() {
		self.seed = 314159269 * self.seed + 453806245;
		double d = (int) (self.seed / 2);
		self.seed = self.seed - d * 2;
		self.seed = self.seed / 2;
		return self.seed;
	}

	protected void initState(double time, double lon, double lat) {
		self.startTime = time;
		self.currentTime = time;
		// Seed is time modulo 0.357; time 0 would give seed 0, so 0.3 is used instead.
		self.seed = time - ((int) (time / 0.357)) * 0.357;
		if (time == 0) {
			self.seed = 0.3;
		}
		self.startLon = lon;
		self.startLat = lat;
		self.lastLon = lon;
		self.lastLat = lat;
		// A stepCount of 3 arms the speed check for the next call whose interval exceeds 120.
		self.stepCount = 3;
	}

	protected Point2 correctPoint(int geolocationFlags, int lon, int lat, int accuracy, int altitude, int time) {
		// speedLimit is compared with scaled-coordinate distance per unit of interval, where
		// interval is the time difference divided by timeError.
		double speedLimit = 3185.0;
		double timeError = 1000.0;
		int coordinateScale = 3686400;
		double latLimit = 0.8293;
		double lonLimit = 72.004;
		double latTop = 55.8271;
		double lonTop = 137.8347;
		//判断消息是否合法，非法则为null
		Point2 pos = null;
		double radPerDeg = 0.0174532925199433;
		// Back to degrees, at 3686400 scaled units per degree.
		double argLon3 = lon / (coordinateScale * 1.0);
		double argLat3 = lat / (coordinateScale * 1.0);

		// Fixes with accuracy above 5000, or outside the degree box, return null before any state
		// changes.
		if (accuracy > 5000) {
			return null;
		}
		if (argLon3 < lonLimit || argLon3 > lonTop || argLat3 < latLimit || argLat3 > latTop) {
			return null;
		}
		// Flag 0 reinitialises the tracking state and returns the raw scaled input untransformed;
		// lon and lat of that result stay 0.
		if (geolocationFlags == 0) {
			self.initState(time, lon, lat);
			pos = new Point2();
			pos.setRawLat(lat);
			pos.setRawLon(lon);
		} else {
			self.currentTime = time;
			double interval = (self.currentTime - self.startTime) / timeError;
			// A zero or negative step only moves the start to the last fix.
			if (interval <= 0) {
				self.startTime = self.currentTime;
				self.stepCount = self.stepCount + 1;
				self.startLon = self.lastLon;
				self.stepCount = self.stepCount + 1;
				self.startLat = self.lastLat;
				self.stepCount = self.stepCount + 1;
			} else if (interval > 120) {
				// Only when stepCount is exactly 3 does this record the new fix and check speed,
				// the scaled distance from the start divided by interval, returning null above
				// speedLimit. stepCount drops to 0, and the increments below bring it back to 3.
				if (self.stepCount == 3) {
					self.stepCount = 0;
					self.lastLon = lon;
					self.lastLat = lat;
					double dist = Math.sqrt((self.lastLon - self.startLon) * (self.lastLon - self.startLon) +
							(self.lastLat - self.startLat) * (self.lastLat - self.startLat));
					double speed = dist / interval;
					if (speed > speedLimit) {
						return null;
					}
				}
				self.startTime = self.currentTime;
				self.stepCount = self.stepCount + 1;
				self.startLon = self.lastLon;
				self.stepCount = self.stepCount + 1;
				self.startLat = self.lastLat;
				self.stepCount = self.stepCount + 1;
			}
			// Offsets are computed relative to 105 degrees longitude and 35 degrees latitude.
			double xy = self.transformLon(argLon3 - 105.0, argLat3 - 35.0);
			double latTmp = self.transformLat(argLon3 - 105.0, argLat3 - 35.0);
			// Each offset adds 0.001·accuracy, the sine of time taken as degrees, and a fresh
			// nextRandom value. Longitude draws its random value before latitude does.
			double mLon = 0.0010 * accuracy + xy + self.sinApprox(time * radPerDeg);
			mLon = mLon + self.nextRandom();
			double mLat = 0.0010 * accuracy + latTmp + self.sinApprox(time * radPerDeg);
			mLat = mLat + self.nextRandom();
			pos = new Point2();
			// Metre offsets become degrees at the input latitude, and the sum is scaled back by
			// 3686400.
			pos.setLon((argLon3 + self.metersToLongitude(argLat3, mLon)) * coordinateScale);
			pos.setLat((self.metersToLatitude(argLat3, mLat) + argLat3) * coordinateScale);
		}
		return pos;
	}

	/**
	 * Passes flag 1, accuracy 0 and time 0, skipping initialisation. On a fresh instance the
	 * interval is 0, so only the start-moving branch runs and the random terms are 0.5 for
	 * longitude and 0.75 for latitude.
	 */
	public Point2 toGcj02(double lon, double lat) {
		Point2 point2 = new Point2();
		// Scaled values fit in an int, since 180 * 3686400 = 663552000 is below 2^31. Outside the
		// box correctPoint returns null, and the point is returned unchanged, as no offset applies.
		point2 = self.correctPoint(1, (int) (lon * 3686400), (int) (lat * 3686400), 0, 0, 0);
		if (point2 == null) {
			point2 = new Point2();
			point2.setLon(lon);
			point2.setLat(lat);
			return point2;
		}
		double x = point2.getLon();
		double y = point2.getLat();
		point2 = new Point2();
		// Divides out the scale to return degrees.
		point2.setLon(x / 3686400);
		point2.setLat(y / 3686400);
		return point2;
	}

	/**
	 * Inner, non-static class, so each instance needs an enclosing CoordinateTransformer. lon and
	 * lat carry results, while rawLon and rawLat are set only on the flag-0 path.
	 */
	public class Point2 {

		public Point2() {
			super();
		}

		private double rawLon;
		private double rawLat;

		public void setRawLon(double rawLon) {
			this.rawLon = rawLon;
		}

		public void setRawLat(double rawLat) {
			this.rawLat = rawLat;
		}

		private double lon;
		private double lat;

		public double getLon() {
			return lon;
		}

		public void setLon(double lon) {
			this.lon = lon;
		}

		public double getLat() {
			return lat;
		}

		public void setLat(double lat) {
			this.lat = lat;
		}

	}
}
