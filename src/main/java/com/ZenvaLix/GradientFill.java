/*
 * Paints a gradient over a copy of a bitmap, one row at a time: for each pixel a position t is
 * computed, shaped by applyCurve, turned into a color by the palette and mixed with the source
 * pixel by Blend. render reads each source row, picks a linear (types 0 and 1), radial (2),
 * conical (3 and 4) or square (5) routine by gradientType, lets it rewrite the row buffer in
 * place, and writes the row to a new bitmap. render also computes the origin and scaled direction
 * fields that the linear routines read, so those fields hold meaning only during a render. The
 * palette starts null and must be set before render.
 */
package com.ZenvaLix;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;

public class GradientFill {
  private int blendMode;
  private int curve;
  /**
   * Holds the start-to-end vector divided by its squared length, so adding deltaX per column and
   * deltaY per row moves t by exactly 1 across the span; written by render.
   */
  private float deltaX;
  private float deltaY;
  private float offset;
  /**
   * Linear gradient origin, where t is 0, after render's possible swap of start and end.
   */
  private float originX;
  private float originY;
  private IntMapper palette;
  private Point endPoint;
  private Point startPoint;
  /**
   * When set, radial and square t wraps modulo 2 and is mirrored in applyCurve, and linear t
   * repeats instead of clamping.
   */
  private boolean repeat;
  private int endColor;
  private int gradientType;
  private int startColor;

  public GradientFill() {
    this.offset = 0.0F;
    this.startColor = Color.BLACK;
    this.endColor = Color.WHITE;
    this.startPoint = new Point(0, 0);
    this.endPoint = new Point(64, 64);
    this.repeat = false;
    this.palette = null;
    this.gradientType = 2;
    this.curve = 0;
    this.blendMode = 1;
  }

  // Position is the angle around the start point, relative to the start-to-end direction
  private void conicalGradient(int[] pixels, int y, int width, int height) {
    int deltaX = this.endPoint.x - this.startPoint.x;
    int deltaY = this.endPoint.y - this.startPoint.y;
    // Reference angle of the start-to-end direction; atan2 receives x then y here and in the loop,
    // so both angles are measured the same way.
    float angle0 = (float)Math.atan2(deltaX, deltaY);
    int index = 0;

    for(int x = 0; x < width; ++x) {
      deltaX = x - this.startPoint.x;
      deltaY = y - this.startPoint.y;
      // The angle difference lies in (-2π, 2π); dividing by 2π, adding 1 and taking the remainder
      // maps it into [0, 1). A pixel half a turn from the end direction gets t = 0.5.
      float t = ((float)(Math.atan2(deltaX, deltaY) - angle0) / 6.2831855F + 1.0F) % 1.0F;
      if (this.gradientType == 4) {
         t = MathUtils.triangle(t);
      }

      t = this.applyCurve(t);
      int color = this.palette.map(t);
      pixels[index] = Blend.blendOpaque(color, pixels[index], this.blendMode);
      ++index;
    }

  }

  // Projects the row's first pixel onto the gradient direction
  private void linearGradient(int[] pixels, int y, int width, int height) {
    // Only column 0 is projected; the linear routines add deltaX per column from this value.
    float x0 = 0 - this.originX;
    float y0 = y - this.originY;
    float t = x0 * this.deltaX + y0 * this.deltaY;
    if (this.repeat) {
      // render passes height 1, so these routines fill a single row.
      this.repeatLinear(pixels, width, height, t, this.deltaX, this.deltaY);
    } else {
      this.clampLinear(pixels, width, height, t, this.deltaX, this.deltaY);
    }
  }

  private float applyCurve(float time) {
    // With repeat, radial and square t arrive in [0, 2); values above 1 are mirrored, so 1.25
    // becomes 0.75 and bands run back and forth instead of jumping.
    if (this.repeat && time > 1.0F) {
      time = 2.0F - time;
    }

    // Curves 1 and 2 clamp to [0, 1] before shaping, curve 3 passes time unclamped, and any other
    // value leaves time unchanged.
    switch(this.curve) {
      case 1:
        time = MathUtils.circleUp(MathUtils.clamp(time, 0.0F, 1.0F));
        break;
      case 2:
        time = MathUtils.circleDown(MathUtils.clamp(time, 0.0F, 1.0F));
        break;
      case 3:
        time = MathUtils.smoothStep(0.0F, 1.0F, time);
    }

    return time;
  }

  private void radialGradient(int[] pixels, int y, int width, int height) {
    float deltaX = this.endPoint.x - this.startPoint.x;
    float deltaY = this.endPoint.y - this.startPoint.y;
    float radius = this.distance(deltaX, deltaY);
    int index = 0;

    for(int x = 0; x < width; ++x) {
      deltaX = (float)(x - this.startPoint.x);
      deltaY = (float)(y - this.startPoint.y);
      // Radius is the start-to-end distance, so with radius 64 a pixel 96 from the start gets 1.5,
      // which repeat keeps and applyCurve mirrors to 0.5, while without repeat it clamps to 1.
      float t = this.distance(deltaX, deltaY) / radius;
      if (this.repeat) {
         t %= (float)2;
      } else if (t > 1.0F) {
         t = 1.0F;
      }

      t = this.applyCurve(t);
      int color = this.palette.map(t);
      pixels[index] = Blend.blendOpaque(color, pixels[index], this.blendMode);
      ++index;
    }

  }

  /**
   * Each column adds dx to ti and each row adds dy to t; type 1 folds ti through
   * MathUtils.triangle and other types take it modulo 1, so the pattern continues past both ends
   * of the span.
   */
  private void repeatLinear(int[] pixels, int width, int height, float t, float dx, float dy) {
    int index = 0;

    for(int j = 0; j < height; ++j) {
      int remaining = width;
      float ti = t;
      while(--remaining >= 0) {
        int color;
        if (this.gradientType == 1) {
          color = this.palette.map(this.applyCurve(MathUtils.triangle(ti)));
        } else {
          color = this.palette.map(this.applyCurve(MathUtils.mod(ti, 1.0F)));
        }

        pixels[index] = Blend.blendOpaque(color, pixels[index], this.blendMode);
        ++index;
        ti += dx;
      }

      t += dy;
    }

  }

  /**
   * Fills a row in up to three runs: palette(0) while t is at or below 0, the mapped gradient
   * while t is below 1, then one end color for the rest, with remaining counting pixels still to
   * write.
   */
  private void clampLinear(int[] pixels, int width, int height, float t, float dx, float dy) {
    int index = 0;

    for(int j = 0; j < height; ++j) {
      int remaining;
      float tt;
      int color;
      if (t <= 0.0F) {
        // Pixels before the gradient start
        color = this.palette.map(0.0F);
        remaining = width;
        tt = t;
        // The do-while writes at least one pixel, which holds because t <= 0 was already checked.
        // Width 3, t -0.5, dx 0.4 writes two start pixels and exits with tt 0.3 and remaining 1.
        do {
          pixels[index] = Blend.blendOpaque(color, pixels[index], this.blendMode);
          ++index;
          tt += dx;
        } while(--remaining > 0 && tt <= 0.0F);
      } else {
        remaining = width;
        tt = t;
      }

      // The decrement runs only after tt < 1 passes, so leaving on tt >= 1 keeps the current pixel
      // in remaining for the end run. Width 3, t 0.5, dx 0.4 writes two gradient pixels and leaves
      // one.
      for(; tt < 1.0F && --remaining >= 0; tt += dx) {
        if (this.gradientType == 1) {
          color = this.palette.map(this.applyCurve(MathUtils.triangle(tt)));
        } else {
          color = this.palette.map(this.applyCurve(tt));
        }

        pixels[index] = Blend.blendOpaque(color, pixels[index], this.blendMode);
        ++index;
      }

      // Pixels past the gradient end
      if (remaining > 0) {
        if (this.gradientType == 1) {
          color = this.palette.map(0.0F);
        } else {
          color = this.palette.map(1.0F);
        }

        do {
          pixels[index] = Blend.blendOpaque(color, pixels[index], this.blendMode);
          ++index;
        } while(--remaining > 0);
      }

      t += dy;
    }

  }

  private void squareGradient(int[] pixels, int y, int width, int height) {
    // Distance is the larger of the x and y offsets, so equal-t contours are squares around the
    // start point. Start (0,0) and end (64,32) give maxRadius 64, and pixel (32,48) gets 48/64 =
    // 0.75.
    float maxRadius = Math.max(Math.abs((float)(this.endPoint.x - this.startPoint.x)), Math.abs((float)(this.endPoint.y - this.startPoint.y)));
    int index = 0;

    for(int x = 0; x < width; ++x) {
      float distanceX = (float)Math.abs(x - this.startPoint.x);
      float distanceY = (float)Math.abs(y - this.startPoint.y);
      float distance = Math.max(distanceX, distanceY);
      float t = distance / maxRadius;
      if (this.repeat) {
         t %= (float)2;
      } else if (t > 1.0F) {
         t = 1.0F;
      }

      t = this.applyCurve(t);
      int color = this.palette.map(t);
      pixels[index] = Blend.blendOpaque(color, pixels[index], this.blendMode);
      ++index;
    }

  }

  /**
   * Returns a new bitmap of bmp's size and config; bmp is only read.
   */
  public Bitmap render(Bitmap bmp) {
    int w = bmp.getWidth();
    int h = bmp.getHeight();
    Bitmap dst = Bitmap.createBitmap(w, h, bmp.getConfig());
    float x0;
    float y0;
    float x1;
    float y1;
    // Except for radial, start and end swap when start lies further right, so the origin is the
    // leftmost point and a linear gradient's colors run from there. Only the linear routines read
    // the swapped values.
    if (this.startPoint.x > this.endPoint.x && this.gradientType != 2) {
      x0 = (float)this.endPoint.x;
      y0 = (float)this.endPoint.y;
      x1 = (float)this.startPoint.x;
      y1 = (float)this.startPoint.y;
    } else {
      x0 = (float)this.startPoint.x;
      y0 = (float)this.startPoint.y;
      x1 = (float)this.endPoint.x;
      y1 = (float)this.endPoint.y;
    }

    float dx = x1 - x0;
    float dy = y1 - y0;
    float d2 = dx * dx + dy * dy;
    this.originX = x0;
    this.originY = y0;
    // Dividing by the squared length makes a pixel's offset dotted with (dx, dy) equal 0 at the
    // origin and 1 at the far point. Start (0,0) and end (64,64) give d2 8192 and steps of 1/128,
    // so pixel (32,0) gets t = 0.25. Coinciding points give d2 0, steps of 0, and t = 0
    // everywhere.
    if (d2 >= Float.MIN_VALUE) {
      dx /= d2;
      dy /= d2;
      if (this.repeat) {
        // Keeping only the fraction of each step changes every t by whole numbers, since pixel
        // coordinates are integers.
        dx %= (float)1;
        dy %= (float)1;
      }
    }

    this.deltaX = dx;
    this.deltaY = dy;
    // One row buffer is reused: each row is read from bmp, blended in place, and copied to dst. An
    // unknown gradientType copies the row unchanged.
    int[] pixels = new int[w];

    for(int y = 0; y < h; ++y) {
      bmp.getPixels(pixels, 0, w, 0, y, w, 1);
      switch(this.gradientType) {
         case 1:
         case 0:
           this.linearGradient(pixels, y, w, 1);
            break;
         case 3:
         case 4:
           this.conicalGradient(pixels, y, w, 1);
            break;
         case 5:
           this.squareGradient(pixels, y, w, 1);
            break;
         case 2:
           this.radialGradient(pixels, y, w, 1);
            break;
      }

      dst.setPixels(pixels, 0, w, 0, y, w, 1);
    }

    return dst;
  }

  private float distance(float x, float y) {
    return (float)Math.sqrt(x * x + y * y);
  }

  /**
   * Required before render, since every routine maps t through the palette.
   */
  public void setPalette(IntMapper palette) {
    this.palette = palette;
  }

  public void setCurve(int curve) {
    this.curve = curve;
  }

  /**
   * The Point is stored, not copied, so changing it later affects the next render.
   */
  public void setStartPoint(Point startPoint) {
    this.startPoint = startPoint;
  }

  public void setEndPoint(Point endPoint) {
    this.endPoint = endPoint;
  }

  public void setGradientType(int gradientType) {
    this.gradientType = gradientType;
  }

  @Override
  public String toString() {
    return "Other/Gradient Fill...";
  }
}
