package com.evsaza.bestface.order;

import android.graphics.Paint;
import android.graphics.Path;

import java.util.ArrayList;
import java.util.List;

/**
 * The paths collected by a PathRecordingCanvas, each with a copy of the paint it was drawn with.
 */
public class PathRecorder {

	final List<ColorPath> paths = new ArrayList<ColorPath>();

	/** One recorded path and its paint. */
	public static class ColorPath {
		public final Path path;
		public final Paint paint;

		public ColorPath(Path path, Paint paint) {
			this.path = path;
			this.paint = new Paint(paint);
		}
	}
}
