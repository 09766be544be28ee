/*
 * Static helpers for coordinates held in GeoPoint. bd09ToGcj02 and wgs84ToGcj02 return new points
 * with shifted latitude and longitude, distance gives the great-circle separation of two points in
 * metres, and formatDistance turns a distance into a rounded-up Chinese text label.
 */
package com.evsaza.utils.a;

/**
 * 坐标转换与距离工具
 * 
 */
public class CoordinateUtils {

	public static GeoPoint bd09ToGcj02(GeoPoint geoPoint) {
		double PI = 52.35987755982988;
		// Removes fixed offsets, converts to polar radius z and angle theta, perturbs each with a
		// small sinusoid, then converts back. GeoPoint takes latitude first, so GeoPointY is
		// passed first.
		double x = geoPoint.getLongitude() - 0.0065;
		double y = geoPoint.getLatitude() - 0.006;
		double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * PI);
		double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * PI);
		double GeoPointX = z * Math.cos(theta);
		double GeoPointY = z * Math.sin(theta);
		return new GeoPoint(GeoPointY, GeoPointX);
	}

	public static GeoPoint wgs84ToGcj02(GeoPoint geoPoint) {
		// A fresh transformer per call keeps the result deterministic; points outside its box come
		// back unchanged.
		CoordinateTransformer coordinateTransformer = new CoordinateTransformer();
		CoordinateTransformer.Point2 point2 = coordinateTransformer.toGcj02(geoPoint.getLongitude(),
				geoPoint.getLatitude());
		GeoPoint gcjGeoPoint = new GeoPoint(point2.getLat(), point2.getLon());
		return gcjGeoPoint;
	}

	private static double toRadians(double d) {
		return (d * 3.141592653589793D) / 180D;
	}

	/**
	 * Haversine formula on a sphere of radius 6378137, giving metres for inputs in degrees.
	 */
	public static double distance(GeoPoint point1, GeoPoint point2) {
		double d1 = toRadians(point1.getLatitude());
		double d2 = toRadians(point2.getLatitude());
		double d3 = toRadians(point1.getLongitude()) - toRadians(point2.getLongitude());
		double d4 = Math.pow(Math.sin((d1 - d2) / 2D), 2D);
		double d5 = Math.sin(d3 / 2D);
		d5 = Math.pow(d5, 2D);
		double d6 = Math.cos(d1);
		double d7 = Math.cos(d2);
		return Math.asin(Math.sqrt(d4 + d6 * d7 * d5)) * 2D * 6378137D;
	}

	/**
	 * Rounds up to the first threshold not below the distance: 750 gives 800米以内, 1200 gives
	 * 1.5公里以内, 2500 gives 3公里以内, and anything over 10000 gives 10公里以外.
	 */
	public static String formatDistance(double distance) {
		int[] distanceValueArray = new int[] {
				50, 100,200,300, 400, 500,600, 700,800 ,900, 1000,
				1500, 2000, 3000, 4000, 5000, 6000, 7000,
				8000, 9000, 10000
				// 单位米
		};
		int resultValue = -1;
		for (int i = 0; i < distanceValueArray.length; i++) {
			if (distance <= distanceValueArray[i]) {
				resultValue = distanceValueArray[i];
				break;
			}
		}
		String meterUnit = "米";
		String kmUnit = "公里";
		String popmessage = "";
		if (resultValue == -1) {
			popmessage += "10" + kmUnit + "以外";
		} else if (resultValue < 1000) {
			popmessage += resultValue + meterUnit + "以内";
		} else {
			popmessage += resultValue % 1000 == 0 ? resultValue / 1000 + kmUnit + "以内"
					: String.format("%.1f" + kmUnit + "以内", resultValue / 1000F);
		}
		return popmessage;
	}

}
