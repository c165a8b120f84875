// Stand-in for the LipiTK handwriting engine's JNI bridge (native library and model files): recognizes digits from the strokes' points by template matching.
package com.daldera.jellycar.DrawCharTouch.LipiTK;

import android.graphics.PointF;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class LipiTKJNIInterface {
	private static final int SAMPLES = 32;
	/** Shape id = digit; each template is a pen path x0,y0,x1,y1,... in a unit box, y downwards. */
	private static final float[][] TEMPLATES = {
		{0.5f, 0, 0.1f, 0.25f, 0.1f, 0.75f, 0.5f, 1, 0.9f, 0.75f, 0.9f, 0.25f, 0.5f, 0},
		{0.5f, 0, 0.5f, 1},
		{0, 0.25f, 0.5f, 0, 1, 0.25f, 0, 1, 1, 1},
		{0, 0.1f, 0.8f, 0.1f, 0.3f, 0.5f, 0.9f, 0.75f, 0.4f, 1, 0, 0.9f},
		{0.7f, 1, 0.7f, 0, 0, 0.65f, 1, 0.65f},
		{1, 0, 0.1f, 0, 0, 0.45f, 0.8f, 0.5f, 0.9f, 0.8f, 0.5f, 1, 0, 0.9f},
		{0.8f, 0, 0.1f, 0.6f, 0.4f, 1, 0.9f, 0.8f, 0.5f, 0.5f, 0.1f, 0.7f},
		{0, 0, 1, 0, 0.3f, 1},
		{0.9f, 0.1f, 0.5f, 0, 0.1f, 0.2f, 0.9f, 0.75f, 0.5f, 1, 0.1f, 0.75f, 0.9f, 0.2f, 0.5f, 0},
		{0.9f, 0.2f, 0.5f, 0, 0.1f, 0.2f, 0.5f, 0.45f, 0.9f, 0.2f, 0.9f, 1}};

	private final String lipiDirectory;

	public LipiTKJNIInterface(String lipiDirectory, String project) {
		this.lipiDirectory = lipiDirectory;
	}

	public String getLipiDirectory() {
		return lipiDirectory;
	}

	/** The symbol a shape id stands for; the model's data directory holds no other symbols here. */
	public String getSymbolName(int shapeId, String dataDir) {
		return shapeId >= 0 && shapeId < TEMPLATES.length ? String.valueOf(shapeId) : null;
	}

	/** All shapes, best match first; none when the ink has no extent (a tap). */
	public ShapeResult[] recognize(Stroke[] strokes) {
		List<PointF> ink = new ArrayList<PointF>();
		for (Stroke stroke : strokes) {
			ink.addAll(pointsOf(stroke));
		}
		PointF[] input = normalize(resample(ink));
		if (input == null) {
			return new ShapeResult[0];
		}
		ShapeResult[] results = new ShapeResult[TEMPLATES.length];
		for (int id = 0; id < TEMPLATES.length; id++) {
			List<PointF> path = new ArrayList<PointF>();
			for (int i = 0; i < TEMPLATES[id].length; i += 2) {
				path.add(new PointF(TEMPLATES[id][i], TEMPLATES[id][i + 1]));
			}
			PointF[] template = normalize(resample(path));
			float distance = 0;
			for (int i = 0; i < SAMPLES; i++) {
				distance += Math.hypot(input[i].x - template[i].x, input[i].y - template[i].y) / SAMPLES;
			}
			results[id] = new ShapeResult();
			results[id].shapeId = id;
			results[id].confidence = 1f / (1f + 4f * distance);
		}
		Arrays.sort(results, (a, b) -> Float.compare(b.confidence, a.confidence));
		return results;
	}

	/** The engine reads a stroke's points straight from the object, as the native bridge does. */
	@SuppressWarnings("unchecked")
	private static List<PointF> pointsOf(Stroke stroke) {
		try {
			Field field = Stroke.class.getDeclaredField("points");
			field.setAccessible(true);
			return (List<PointF>) field.get(stroke);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	/** SAMPLES points spaced evenly along the path. */
	private static PointF[] resample(List<PointF> path) {
		float length = 0;
		for (int i = 1; i < path.size(); i++) {
			length += dist(path.get(i - 1), path.get(i));
		}
		if (length == 0) {
			return null;
		}
		PointF[] out = new PointF[SAMPLES];
		float step = length / (SAMPLES - 1), walked = 0;
		int n = 0, i = 1;
		PointF prev = path.get(0);
		out[n++] = prev;
		while (n < SAMPLES && i < path.size()) {
			PointF next = path.get(i);
			float d = dist(prev, next);
			if (d > 0 && walked + d >= step) {
				float t = (step - walked) / d;
				prev = new PointF(prev.x + t * (next.x - prev.x), prev.y + t * (next.y - prev.y));
				out[n++] = prev;
				walked = 0;
			} else {
				walked += d;
				prev = next;
				i++;
			}
		}
		while (n < SAMPLES) {
			out[n++] = path.get(path.size() - 1);
		}
		return out;
	}

	/** Centred on the centroid and scaled by the larger side, so a straight line keeps its shape. */
	private static PointF[] normalize(PointF[] points) {
		if (points == null) {
			return null;
		}
		float minX = Float.MAX_VALUE, minY = Float.MAX_VALUE, maxX = -Float.MAX_VALUE, maxY = -Float.MAX_VALUE, cx = 0, cy = 0;
		for (PointF p : points) {
			minX = Math.min(minX, p.x); maxX = Math.max(maxX, p.x);
			minY = Math.min(minY, p.y); maxY = Math.max(maxY, p.y);
			cx += p.x / points.length; cy += p.y / points.length;
		}
		float size = Math.max(maxX - minX, maxY - minY);
		PointF[] out = new PointF[points.length];
		for (int i = 0; i < points.length; i++) {
			out[i] = new PointF((points[i].x - cx) / size, (points[i].y - cy) / size);
		}
		return out;
	}

	private static float dist(PointF a, PointF b) {
		return (float) Math.hypot(b.x - a.x, b.y - a.y);
	}
}
