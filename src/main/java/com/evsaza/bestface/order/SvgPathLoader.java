package com.evsaza.bestface.order;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.RectF;
import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Loads the path elements of an SVG file kept as a raw resource and scales them to a view's size.
 * Each path becomes a PathSegment whose length can be drawn in parts (path tracing animations).
 */
public class SvgPathLoader {

	private final Paint paint;
	private final List<Path> sourcePaths = new ArrayList<Path>();
	private final RectF viewBox = new RectF();

	public SvgPathLoader(Paint paint) {
		this.paint = paint;
	}

	/** Reads the viewBox and the "d" attribute of each path element of the raw SVG resource. */
	public void load(Context context, int rawResId) {
		sourcePaths.clear();
		viewBox.setEmpty();
		InputStream in = context.getResources().openRawResource(rawResId);
		try {
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(in, null);
			for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
				if (event != XmlPullParser.START_TAG) {
					continue;
				}
				if ("svg".equals(parser.getName())) {
					readViewBox(parser);
				} else if ("path".equals(parser.getName())) {
					String d = parser.getAttributeValue(null, "d");
					if (d != null) {
						sourcePaths.add(PathDataParser.parse(d));
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				in.close();
			} catch (Exception ignored) {
			}
		}
		if (viewBox.isEmpty()) {
			// Without a viewBox the paths' own bounds are the drawing area.
			RectF bounds = new RectF();
			for (Path path : sourcePaths) {
				path.computeBounds(bounds, true);
				viewBox.union(bounds);
			}
		}
	}

	private void readViewBox(XmlPullParser parser) {
		String box = parser.getAttributeValue(null, "viewBox");
		if (box != null) {
			String[] parts = box.trim().split("[\\s,]+");
			if (parts.length == 4) {
				float x = Float.parseFloat(parts[0]);
				float y = Float.parseFloat(parts[1]);
				viewBox.set(x, y, x + Float.parseFloat(parts[2]), y + Float.parseFloat(parts[3]));
				return;
			}
		}
		String w = parser.getAttributeValue(null, "width");
		String h = parser.getAttributeValue(null, "height");
		if (w != null && h != null) {
			viewBox.set(0, 0, parseLength(w), parseLength(h));
		}
	}

	private static float parseLength(String value) {
		return Float.parseFloat(value.replaceAll("[a-zA-Z%]+$", "").trim());
	}

	/**
	 * Draws the loaded paths, scaled uniformly and centred in width x height, onto a recording
	 * canvas and returns one segment per path.
	 */
	public List<PathSegment> buildSegments(int width, int height) {
		PathRecorder recorder = new PathRecorder();
		PathRecordingCanvas canvas = new PathRecordingCanvas(recorder, width, height,
				paint.getStrokeWidth());
		if (!viewBox.isEmpty()) {
			float scale = Math.min(width / viewBox.width(), height / viewBox.height());
			canvas.translate((width - viewBox.width() * scale) / 2f,
					(height - viewBox.height() * scale) / 2f);
			canvas.scale(scale, scale);
			canvas.translate(-viewBox.left, -viewBox.top);
		}
		for (Path path : sourcePaths) {
			canvas.drawPath(path, paint);
		}
		List<PathSegment> segments = new ArrayList<PathSegment>();
		for (PathRecorder.ColorPath colorPath : recorder.paths) {
			segments.add(new PathSegment(colorPath.path, colorPath.paint));
		}
		return segments;
	}

	/**
	 * One scaled path: measure walks the source path, path is the output that a caller fills
	 * with measure.getSegment for the part to draw.
	 */
	public static class PathSegment {
		public final Path path = new Path();
		public final PathMeasure measure;
		public final float length;
		public final Paint paint;

		PathSegment(Path source, Paint paint) {
			this.measure = new PathMeasure(source, false);
			this.length = measure.getLength();
			this.paint = paint;
		}
	}
}
