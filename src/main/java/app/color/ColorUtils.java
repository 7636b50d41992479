package app.color;

import android.graphics.Color;

import app.log.Logger;

/**
 * Static helpers only, and the class is never instantiated.
 */
public abstract class ColorUtils
{
	/**
	 * Composite two potentially translucent colors over each other.
	 *
	 * @param foreground The foreground color to be composited over the background color
	 * @param background The background color to be composited under the foreground color
	 * @return The composited result of background and foreground
	 */

 	public static int compositeColors(int foreground, int background) {
		int aOutput;
		int rOutput;
		int gOutput;
		int bOutput;
		int bgBlue;
		final int bgGreen;
		final int bgRed;
		int i = 255;
		// >>> keeps alpha in 0-255. With >> an alpha of 128 or more would come out negative.
		int bgAlpha2 = background >>> 24;
		int fgAlpha2 = (foreground >>> 24);
		int fgRed2 = (foreground >> 16) & 255;
		int fgGreen2 = (foreground >> 8) & 255;
		int fgBlue2 = (foreground) & 255;
		bgRed = (background >> 16) & 255;
		bgGreen = (background >> 8) & 255;
		bgBlue = (background) & 255;
		// Source-over alpha. For example, 128 over 128 gives 255 - (127*127)/255 = 255 - 63 = 192.
		aOutput = i - ((i - fgAlpha2) * (i - bgAlpha2)) / i;
		rOutput = compositeChannel(fgRed2, fgAlpha2, bgRed, bgAlpha2, aOutput);
		gOutput = compositeChannel(fgGreen2, fgAlpha2, bgGreen, bgAlpha2, aOutput);
		bOutput = compositeChannel(fgBlue2, fgAlpha2, bgBlue, bgAlpha2, aOutput);

		return Color.argb(aOutput, rOutput, gOutput, bOutput);
	}




	/**
	 * Composite an foreground color channel over its background color channel.
	 *
	 * @param fg      color channel of foreground layer. Must be in the inclusive range 0-255.
	 * @param fgAlpha alpha channel of foreground layer. Must be in the inclusive range 0-255.
	 * @param bg      color channel of background layer. Must be in the inclusive range 0-255.
	 * @param bgAlpha alpha channel of background layer. Must be in the inclusive range 0-255.
	 * @param a       alpha channel of composted layer. Must be in the inclusive range 0-255.
	 * @return composited color channel layer
	 */
	public static int compositeChannel(final int fg, final int fgAlpha, final int bg, final int bgAlpha, final int a) {
		// Returns 0 when both layers are fully transparent, which avoids a division by zero.
		// Integer division truncates the result.
		return a == 0 ? 0 : (255 * fg * fgAlpha + bg * bgAlpha * (255 - fgAlpha)) / (255 * a);
	}


	public static int withAlpha(int color, int alpha) {
		int baseAlpha;
		// Out-of-range alpha is logged and gives 0 (transparent black) instead of throwing.
		if (alpha < 0 || alpha > 255) {
			Logger.d("alpha must be between 0 and 255.");
			return 0;
		}
		// 16777215 is 0xFFFFFF, so the RGB bits are kept and the old alpha is cleared.
		baseAlpha = color & 16777215 ;
		return baseAlpha | (alpha << 24);
	}

	/**
	 * A ratio of 0 gives color1 and 1 gives color2, for example 0.5 takes the midpoint. The ratio
	 * is not clamped, and channels are truncated by the int casts.
	 */
	public static int blendColors(int color1, int color2, float ratio) {
		float ratioInverse = 1.0f - ratio;
		float a = (float) Color.alpha(color1) * ratioInverse;
		float r = (float) Color.red(color1) * ratioInverse;
		float r2 = (float) Color.red(color2) * ratio;
		float g = (float) Color.green(color1) * ratioInverse;
		float g2 = (float) Color.green(color2) * ratio;
		float b = (float) Color.blue(color1) * ratioInverse;
		float a3;
		float b2 = (float) Color.blue(color2) * ratio;
		a3 = a + ((float) Color.alpha(color2) * ratio);
		return Color.argb((int) a3, (int) (r + r2), (int) (g + g2), (int) (b + b2));
	}

	/**
	 * Expects XYZ on a 0-100 scale (hence /100), applies the sRGB matrix and gamma, then clamps
	 * each channel to 0-255.
	 */
	public static int xyzToRgb(double x, double y, double z) {
		double r = (((3.2406d * x) - 1.5372d * y) - 0.4986d * z) / 100.0d;
		double g = (((-0.9689d * x) + 1.8758d * y) + 0.0415d * z) / 100.0d;
		double b = (((0.0557d * x) + (-0.204d * y)) + 1.057d * z) / 100.0d;
		if (r > 0.0031308d) {
			// 0.41666... is 1/2.4, the sRGB gamma exponent.
			r = (Math.pow(r, 0.4166666666666667d) * 1.055d) - 0.055d;
		} else {
			r *= 12.92d;
		}
		if (g > 0.0031308d) {
			g = (Math.pow(g, 0.4166666666666667d) * 1.055d) - 0.055d;
		} else {
			g *= 12.92d;
		}
		if (b > 0.0031308d) {
			b = (Math.pow(b, 0.4166666666666667d) * 1.055d) - 0.055d;
		} else {
			b *= 12.92d;
		}
		int ir = (int) Math.round(r * 255.0d);
		if (ir < 0) {
			ir = 0;
		} else {
			ir = Math.min(ir, 255);
		}
		int ig = (int) Math.round(g * 255.0d);
		if (ig < 0) {
			ig = 0;
		} else {
			ig = Math.min(ig, 255);
		}
		int ib = (int) Math.round(b * 255.0d);
		return Color.rgb(ir, ig, ib < 0 ? 0 : Math.min(ib, 255));
	}


	/**
	 * Throws unless the background is fully opaque. A translucent foreground is first composited
	 * over it, and the result lies between 1 and 21 (1.05 / 0.05).
	 */
	public static double contrastRatio(int foreground, int background) {
		if (Color.alpha(background) != 255) {
			throw new IllegalArgumentException("background can not be translucent: #" + Integer.toHexString(background));
		}
		if (Color.alpha(foreground) >= 255) {
			double luminance1 = luminance(foreground) + 0.05d;
			double luminance2 = luminance(background) + 0.05d;
			return Math.max(luminance1, luminance2) / Math.min(luminance1, luminance2);
		} else {
			double luminance1 = luminance(compositeColors(foreground, background)) + 0.05d;
			double luminance2 = luminance(background) + 0.05d;
			return Math.max(luminance1, luminance2) / Math.min(luminance1, luminance2);
		}


	}

	public static double luminance(int color) {
		double r;
		double g;
		double b;
		// A per-thread scratch array, so concurrent calls never share the buffer.
		ThreadLocal threadLocal = cachedXyz;
		double[] outXyz = (double[]) threadLocal.get();
		if (outXyz == null) {
			outXyz = new double[3];
			threadLocal.set(outXyz);
		}
		int r2 = Color.red(color);
		int g2 = Color.green(color);
		int b2 = Color.blue(color);
		if (outXyz.length != 3) {
			Logger.d("outXyz must have a length of 3.");
			return 0.0d;
		}
		double sr = (double) r2 / 255.0d;
		// Linearises the sRGB channel, using the linear segment below 0.04045.
		if (sr < 0.04045d) {
			r = sr / 12.92d;
		} else {
			r = Math.pow((sr + 0.055d) / 1.055d, 2.4d);
		}
		double sg = (double) g2 / 255.0d;
		if (sg < 0.04045d) {
			g = sg / 12.92d;
		} else {
			g = Math.pow((sg + 0.055d) / 1.055d, 2.4d);
		}
		double sb = (double) b2 / 255.0d;
		if (sb < 0.04045d) {
			b = sb / 12.92d;
		} else {
			b = Math.pow((sb + 0.055d) / 1.055d, 2.4d);
		}
		outXyz[0] = (0.4124d * r + 0.3576d * g + 0.1805d * b) * 100.0d;
		outXyz[1] = (0.2126d * r + 0.7152d * g + 0.0722d * b) * 100.0d;
		outXyz[2] = (0.0193d * r + 0.1192d * g + 0.9505d * b) * 100.0d;
		// Returns Y back on a 0-1 scale. For example, white gives 0.2126 + 0.7152 + 0.0722 = 1.0.
		return outXyz[1] / 100.0d;
	}


	public static final ThreadLocal<double[]> cachedXyz = new ThreadLocal<>();


}
