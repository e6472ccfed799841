package com.ZenvaLix;

public class ToneCurve {
	public float[] xs = {0.0f, 1.0f};
	public float[] ys = {0.0f, 1.0f};


	/** Add a new point to the curve in order of increasing x
	 * @return the index of the added point
	 */
	public int addPoint(float x, float y) {
		int i, index, n = xs.length;
		float[] x2 = new float[n + 1];
		float[] y2 = new float[n + 1];
		index = -1;
		for (i = 0, n = 0; i < xs.length; i++, n++) {
			// The strict > places a new point after any existing point with an equal x. The
			// post-increment of n leaves room for the copied point.
			if (index == -1 && xs[i] > x) {
				index = n;
				x2[n] = x;
				y2[n++] = y;
			}
			x2[n] = xs[i];
			y2[n] = ys[i];
		}
		// No existing x exceeded the new one, so the point is appended at the end.
		if (index == -1) {
			index = n;
			x2[n] = x;
			y2[n] = y;
		}
		xs = x2;
		ys = y2;
		return index;
	}


	/** Build a lookup table representing this tone curve. */
	protected int[] buildLookup() {
		int i, n = xs.length;
		float[] x2 = new float[n + 2];
		float[] y2 = new float[n + 2];

		System.arraycopy(xs, 0, x2, 1, n);
		System.arraycopy(ys, 0, y2, 1, n);
		// Pads both ends with copies of the first and last points, so the interpolation gets n+2
		// knots.
		x2[0] = x2[1];
		y2[0] = y2[1];
		n++;
		x2[n] = x2[n - 1];
		y2[n] = y2[n - 1];

		int[] lookup = new int[256];
		// 1024 samples feed 256 entries so that most indices get written. Any index never hit
		// stays 0.
		for (i = 0; i < 1024; i++) {
			float t = i / 1024f;
			float x = MathUtils.interpolate(t, n + 1, x2);
			float y = MathUtils.interpolate(t, n + 1, y2);

			int ix = (int) (x * 255 + 0.5f);
			int iy = (int) (y * 255 + 0.5f);
			ix = MathUtils.clamp(ix, 0, 255);
			iy = MathUtils.clamp(iy, 0, 255);
			lookup[ix] = iy;
		}

		return lookup;
	}
}
