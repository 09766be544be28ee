/*
 * A canvas that stores paths instead of drawing them: each drawPath call appends a stroked copy to
 * the owner's paths list. Width and height come from the constructor values.
 */
package com.evsaza.bestface.order;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;

class PathRecordingCanvas extends Canvas {
	final int width;
	final int height;
	final float strokeWidth;
	private final Matrix matrix = new Matrix();
	final PathRecorder owner;

	PathRecordingCanvas(PathRecorder paths, int width,
			int height, float strokeWidth) {
		super();
		this.owner = paths;
		this.width = width;
		this.height = height;
		this.strokeWidth = strokeWidth;
	}

	@Override
	public int getWidth() {
		return width;
	}

	@Override
	public int getHeight() {
		return height;
	}

	@Override
	public void drawPath(Path path, Paint paint) {
		Path copy = new Path();
		// Applying the current matrix bakes any translate or scale made on this canvas into the
		// stored copy, leaving the caller's path as it was.
		getMatrix(matrix);
		path.transform(matrix, copy);
		// The caller's paint itself is changed to an anti-aliased stroke of strokeWidth.
		paint.setAntiAlias(true);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(strokeWidth);
		PathRecorder.ColorPath colorPath = new PathRecorder.ColorPath(copy, paint);
		owner.paths.add(colorPath);
	}
}
