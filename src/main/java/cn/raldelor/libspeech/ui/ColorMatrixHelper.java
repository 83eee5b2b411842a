/*
 * Builds Android ColorMatrix adjustments for hue, contrast, brightness and saturation. Each one is
 * appended to a caller-supplied matrix with postConcat, so it acts after whatever that matrix
 * already does. applyAdjustments chains the four in a fixed order. Each step clamps its input to a
 * symmetric range and leaves the matrix untouched when the clamped value is zero. Contrast maps
 * positive inputs through a lookup curve and negative ones linearly.
 */
package cn.raldelor.libspeech.ui;

import android.graphics.ColorMatrix;

public class ColorMatrixHelper {

  /**
   * Contrast scale factors indexed 0..100 (101 entries rising from 0 to 10); applyContrast reads
   * entry n, and also n+1 for fractional input.
   */
  private static float[] contrastCurve = {
          0, .01f, .02f, .04f, .05f, .06f, .07f, .08f, .1f, .11f, .12f, .14f,
          .15f, .16f, .17f, .18f, .20f, .21f, .22f, .24f, .25f, .27f, .28f,
          .30f, .32f, .34f, .36f, .38f, .40f, .42f, .44f, .46f, .48f, .5f, .53f,
          .56f, .59f, .62f, .65f, .68f, .71f, .74f, .77f, .80f, .83f, .86f,
          .89f, .92f, .95f, .98f, 1f, 1.06f, 1.12f, 1.18f, 1.24f, 1.30f, 1.36f,
          1.42f, 1.48f, 1.54f, 1.60f, 1.66f, 1.72f, 1.78f, 1.84f, 1.90f, 1.96f,
          2f, 2.12f, 2.25f, 2.37f, 2.50f, 2.62f, 2.75f, 2.87f, 3f, 3.2f, 3.4f,
          3.6f, 3.8f, 4f, 4.3f, 4.7f, 4.9f, 5f, 5.5f, 6f, 6.5f, 6.8f, 7f,
          7.3f, 7.5f, 7.8f, 8f, 8.4f, 8.7f, 9f, 9.4f, 9.6f, 9.8f, 10
  };

  /**
   * Reordering changes the result, because each postConcat acts after the previous one; for
   * example, contrast scaling happens before the brightness offset is added.
   */
  public static void applyAdjustments (ColorMatrix cm, float brightness, float contrast, float saturation, float hue) {
    applyHue(cm, hue);
    applyContrast(cm, contrast);
    applyBrightness(cm, brightness);
    applySaturation(cm, saturation);
  }

  public static void applyHue (ColorMatrix cm, float degrees) {
    // Clamps to ±180 degrees and then converts to radians, e.g. 90 becomes π/2.
    degrees = clamp(degrees, 180f) / 180f * (float) Math.PI;
    if (degrees == 0) { return; }
    float cos = (float) Math.cos(degrees);
    float sin = (float) Math.sin(degrees);

    // Hue rotation that keeps the .213/.715/.072 luminance weights; with cos=1 and sin=0 every row
    // reduces to the identity.
    float[] mat = new float[]{
      .213f + cos * .787f + sin * -.213f, .715f + cos * -.715f + sin * -.715f, .072f + cos * -.072f + sin * .928f, 0, 0,
      .213f + cos * -.213f + sin * .143f, .715f + cos * .285f + sin * .140f, .072f + cos * -.072f + sin * -.283f, 0, 0,
      .213f + cos * -.213f + sin * -.787f, .715f + cos * -.715f + sin * .715f, .072f + cos * .928f + sin * .072f, 0, 0,
      0, 0, 0, 1, 0,
      0, 0, 0, 0, 1
    };
    cm.postConcat(new ColorMatrix(mat));
  }

  public static void applyBrightness (ColorMatrix cm, float brightness) {
    brightness = clamp(brightness, 100f);
    // NaN survives clamp, hence the explicit check; the offset is added to R, G and B on the
    // matrix's 0..255 channel scale.
    if (brightness == 0 || Float.isNaN(brightness)) { return; }
    float[] mat = new float[] {
      1, 0, 0, 0, brightness,
      0, 1, 0, 0, brightness,
      0, 0, 1, 0, brightness,
      0, 0, 0, 1, 0,
      0, 0, 0, 0, 1
    };
    cm.postConcat(new ColorMatrix(mat));
  }

  public static void applyContrast (ColorMatrix cm, float contrast) {
    contrast = clamp(contrast, 100f);
    if (contrast == 0 || Float.isNaN(contrast)) { return; }
    float x;
    float t = 127f;
    if (contrast < 0) {
      // Negative input maps linearly: -50 gives x = 63.5, so c = 0.5 and val = 31.75.
      x = (contrast / 100f * t) + t;
    } else {
      // Interpolates between neighbouring entries: 50.25 gives 0.75*curve[50] + 0.25*curve[51] =
      // 1.015; a fraction only occurs below 100, so index+1 stays within the table.
      float fraction = contrast - (int) contrast;
      if (fraction == 0) {
        x = contrastCurve[(int) contrast];
      } else {
        x = contrastCurve[(int) contrast << 0] * (1 - fraction) + contrastCurve[((int) contrast << 0) + 1] * (fraction);
      }
      // Contrast 50 reads curve[50] = 1, so x = 254, c = 2 and val = -63.5; for any x the channel
      // value 63.5 maps to itself.
      x = x * t + t;
    }
    float c = (x / t);
    float val = (t - x) * .5f;

    float[] mat = new float[]{
            c, 0, 0, 0, val,
            0, c, 0, 0, val,
            0, 0, c, 0, val,
            0, 0, 0, 1, 0,
            0, 0, 0, 0, 1
    };
    cm.postConcat(new ColorMatrix(mat));
  }

  public static void applySaturation (ColorMatrix cm, float saturation) {
    saturation = clamp(saturation, 100f);
    if (saturation == 0 || Float.isNaN(saturation)) { return; }
    // Positive input scales up to 4x at 100, negative down to 0 at -100: 50 gives x = 2.5, while
    // -100 gives x = 0, where every row equals the luminance weights and the output is grayscale.
    float x = 1 + ((saturation > 0) ? saturation * 3f / 100f : saturation / 100f);
    float lr = 0.3086f;
    float lg = 0.6094f;
    float lb = 0.0820f;

    // Each colour row sums to 1, so grays keep their value while differences from luminance are
    // scaled by x.
    float[] mat = new float[] {
      lr * (1 - x) + x, lg * (1 - x), lb * (1 - x), 0, 0,
      lr * (1 - x), lg * (1 - x) + x, lb * (1 - x), 0, 0,
      lr * (1 - x), lg * (1 - x), lb * (1 - x) + x, 0, 0,
      0, 0, 0, 1, 0,
      0, 0, 0, 0, 1
    };

    cm.postConcat(new ColorMatrix(mat));
  }

  /**
   * A NaN argument comes back as NaN, because Math.max and Math.min propagate it.
   */
  protected static float clamp (float x, float absmax) {
    return Math.min(absmax, Math.max(-absmax, x));
  }
}
