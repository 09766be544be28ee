package com.evsaza.bestface.order;

import android.graphics.Path;
import android.graphics.RectF;

/**
 * Turns the "d" attribute of an SVG path element into a Path. Knows the commands M L H V C S Q T A
 * Z in absolute and relative form, with implicit repeats of the last command.
 */
final class PathDataParser {

	private final String data;
	private int pos;

	private PathDataParser(String data) {
		this.data = data;
	}

	static Path parse(String d) {
		return new PathDataParser(d).run();
	}

	private Path run() {
		Path path = new Path();
		float x = 0, y = 0, startX = 0, startY = 0;
		// Second control point of the last curve, for the smooth S and T commands.
		float ctrlX = 0, ctrlY = 0;
		char cmd = 0, prev = 0;
		while (true) {
			skipSeparators();
			if (pos >= data.length()) {
				break;
			}
			char c = data.charAt(pos);
			if (Character.isLetter(c) && c != 'e' && c != 'E') {
				cmd = c;
				pos++;
			} else if (cmd == 0) {
				break;
			} else if (cmd == 'M') {
				cmd = 'L';
			} else if (cmd == 'm') {
				cmd = 'l';
			}
			boolean rel = Character.isLowerCase(cmd);
			float ox = rel ? x : 0, oy = rel ? y : 0;
			switch (Character.toUpperCase(cmd)) {
				case 'M':
					x = ox + number();
					y = oy + number();
					path.moveTo(x, y);
					startX = x;
					startY = y;
					break;
				case 'L':
					x = ox + number();
					y = oy + number();
					path.lineTo(x, y);
					break;
				case 'H':
					x = ox + number();
					path.lineTo(x, y);
					break;
				case 'V':
					y = oy + number();
					path.lineTo(x, y);
					break;
				case 'C': {
					float x1 = ox + number(), y1 = oy + number();
					ctrlX = ox + number();
					ctrlY = oy + number();
					x = ox + number();
					y = oy + number();
					path.cubicTo(x1, y1, ctrlX, ctrlY, x, y);
					break;
				}
				case 'S': {
					boolean smooth = "CcSs".indexOf(prev) >= 0;
					float x1 = smooth ? 2 * x - ctrlX : x, y1 = smooth ? 2 * y - ctrlY : y;
					ctrlX = ox + number();
					ctrlY = oy + number();
					x = ox + number();
					y = oy + number();
					path.cubicTo(x1, y1, ctrlX, ctrlY, x, y);
					break;
				}
				case 'Q':
					ctrlX = ox + number();
					ctrlY = oy + number();
					x = ox + number();
					y = oy + number();
					path.quadTo(ctrlX, ctrlY, x, y);
					break;
				case 'T': {
					boolean smooth = "QqTt".indexOf(prev) >= 0;
					ctrlX = smooth ? 2 * x - ctrlX : x;
					ctrlY = smooth ? 2 * y - ctrlY : y;
					x = ox + number();
					y = oy + number();
					path.quadTo(ctrlX, ctrlY, x, y);
					break;
				}
				case 'A': {
					float rx = Math.abs(number()), ry = Math.abs(number());
					float rotation = number();
					boolean large = flag(), sweep = flag();
					float ex = ox + number(), ey = oy + number();
					arcTo(path, x, y, ex, ey, rx, ry, rotation, large, sweep);
					x = ex;
					y = ey;
					break;
				}
				case 'Z':
					path.close();
					x = startX;
					y = startY;
					break;
				default:
					// Unknown command: the rest of the data is not read.
					pos = data.length();
					break;
			}
			prev = cmd;
		}
		return path;
	}

	private void skipSeparators() {
		while (pos < data.length()) {
			char c = data.charAt(pos);
			if (c == ' ' || c == ',' || c == '\n' || c == '\r' || c == '\t') {
				pos++;
			} else {
				break;
			}
		}
	}

	private boolean flag() {
		skipSeparators();
		return data.charAt(pos++) == '1';
	}

	private float number() {
		skipSeparators();
		int start = pos;
		if (pos < data.length() && (data.charAt(pos) == '-' || data.charAt(pos) == '+')) {
			pos++;
		}
		boolean dot = false;
		while (pos < data.length()) {
			char c = data.charAt(pos);
			if (Character.isDigit(c)) {
				pos++;
			} else if (c == '.' && !dot) {
				dot = true;
				pos++;
			} else if ((c == 'e' || c == 'E') && pos + 1 < data.length()) {
				pos++;
				if (data.charAt(pos) == '-' || data.charAt(pos) == '+') {
					pos++;
				}
			} else {
				break;
			}
		}
		return Float.parseFloat(data.substring(start, pos));
	}

	/**
	 * Elliptic arc from (x0, y0) to (x, y), converted from the SVG endpoint form to a centre and
	 * angles (SVG spec, appendix F.6). A rotated ellipse is drawn through a rotated copy.
	 */
	private static void arcTo(Path path, float x0, float y0, float x, float y, float rx, float ry,
			float rotation, boolean large, boolean sweep) {
		if (rx == 0 || ry == 0) {
			path.lineTo(x, y);
			return;
		}
		double phi = Math.toRadians(rotation);
		double cos = Math.cos(phi), sin = Math.sin(phi);
		double dx = (x0 - x) / 2.0, dy = (y0 - y) / 2.0;
		double x1 = cos * dx + sin * dy;
		double y1 = -sin * dx + cos * dy;
		double lambda = (x1 * x1) / (rx * rx) + (y1 * y1) / (ry * ry);
		if (lambda > 1) {
			rx *= Math.sqrt(lambda);
			ry *= Math.sqrt(lambda);
		}
		double num = rx * rx * ry * ry - rx * rx * y1 * y1 - ry * ry * x1 * x1;
		double den = rx * rx * y1 * y1 + ry * ry * x1 * x1;
		double coef = Math.sqrt(Math.max(0, num / den)) * (large == sweep ? -1 : 1);
		double cx1 = coef * rx * y1 / ry;
		double cy1 = -coef * ry * x1 / rx;
		double cx = cos * cx1 - sin * cy1 + (x0 + x) / 2.0;
		double cy = sin * cx1 + cos * cy1 + (y0 + y) / 2.0;
		double start = angle(1, 0, (x1 - cx1) / rx, (y1 - cy1) / ry);
		double extent = angle((x1 - cx1) / rx, (y1 - cy1) / ry, (-x1 - cx1) / rx, (-y1 - cy1) / ry);
		if (!sweep && extent > 0) {
			extent -= 360;
		} else if (sweep && extent < 0) {
			extent += 360;
		}
		RectF oval = new RectF((float) (cx - rx), (float) (cy - ry), (float) (cx + rx), (float) (cy + ry));
		if (rotation == 0) {
			path.arcTo(oval, (float) start, (float) extent, false);
		} else {
			Path arc = new Path();
			arc.moveTo(x0, y0);
			android.graphics.Matrix unrotate = new android.graphics.Matrix();
			unrotate.setRotate(-rotation, (float) cx, (float) cy);
			arc.transform(unrotate);
			arc.arcTo(oval, (float) start, (float) extent, false);
			android.graphics.Matrix rotate = new android.graphics.Matrix();
			rotate.setRotate(rotation, (float) cx, (float) cy);
			arc.transform(rotate);
			path.addPath(arc);
		}
	}

	private static double angle(double ux, double uy, double vx, double vy) {
		double a = Math.toDegrees(Math.atan2(uy, ux));
		double b = Math.toDegrees(Math.atan2(vy, vx));
		double d = b - a;
		while (d > 180) {
			d -= 360;
		}
		while (d < -180) {
			d += 360;
		}
		return d;
	}
}
