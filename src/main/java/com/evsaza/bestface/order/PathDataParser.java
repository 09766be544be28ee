package com.evsaza.bestface.order;

import android.graphics.Path;

/**
 * Turns the "d" attribute of an SVG path element into a Path. Knows the commands that
 * res/raw/s_loading.svg uses, M and C, in absolute and relative form, with implicit repeats of C.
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
		float x = 0, y = 0;
		char cmd = 0;
		while (true) {
			skipSeparators();
			if (pos >= data.length()) {
				break;
			}
			char c = data.charAt(pos);
			if (Character.isLetter(c)) {
				cmd = c;
				pos++;
			} else if (cmd == 0) {
				break;
			}
			boolean rel = Character.isLowerCase(cmd);
			float ox = rel ? x : 0, oy = rel ? y : 0;
			switch (Character.toUpperCase(cmd)) {
				case 'M':
					x = ox + number();
					y = oy + number();
					path.moveTo(x, y);
					break;
				case 'C': {
					float x1 = ox + number(), y1 = oy + number();
					float x2 = ox + number(), y2 = oy + number();
					x = ox + number();
					y = oy + number();
					path.cubicTo(x1, y1, x2, y2, x, y);
					break;
				}
				default:
					// Another command: the rest of the data is not read.
					pos = data.length();
					break;
			}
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

	private float number() {
		skipSeparators();
		int start = pos;
		if (pos < data.length() && data.charAt(pos) == '-') {
			pos++;
		}
		while (pos < data.length() && (Character.isDigit(data.charAt(pos)) || data.charAt(pos) == '.')) {
			pos++;
		}
		return Float.parseFloat(data.substring(start, pos));
	}
}
