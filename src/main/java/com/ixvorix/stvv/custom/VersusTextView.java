/*
 * A TextView that draws its text inside a box with V-shaped notches cut into its left and right
 * edges. The constructors that take attributes read a fill color and a stroke color from the
 * view's styled attributes, each falling back to a resource color. init turns these into two
 * paints. On each draw the notch depth comes from an integer resource, and the same path is
 * filled, then outlined, then overlaid with the text.
 */
package com.ixvorix.stvv.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.ixvorix.stvv.R;

public class VersusTextView extends AppCompatTextView
{
  /**
   * Outline paint whose stroke width comes from the vtext_stroke integer resource.
   */
  Paint mBorderPaint;
  /**
   * Fill paint; init copies bgColor into it, so later changes to bgColor do not reach it.
   */
  Paint mInnerPaint;

  //Stroke and background colors
  int strokeColor;
  int bgColor;

  public VersusTextView(Context context, AttributeSet attrs) {
    super(context, attrs);

    //Load attributes
    TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.VersusTextView, 0, 0);

    try {
      // Index 0 of the styleable is the fill color (default white) and index 1 the stroke color
      // (default base_color_dark).
      bgColor = a.getColor(0, getResources().getColor(R.color.white));
      strokeColor = a.getColor(1, getResources().getColor(R.color.base_color_dark));
    } finally {
      a.recycle();
    }

    // Must follow the attribute reads because init copies both colors into the paints.
    init();
  }

  public VersusTextView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);

    //Load attributes
    TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.VersusTextView, 0, 0);

    try {
      bgColor = a.getColor(0, getResources().getColor(R.color.white));
      strokeColor = a.getColor(1, getResources().getColor(R.color.base_color_dark));
    } finally {
      a.recycle();
    }

    init();
  }

  /**
   * No attributes are read here, so both colors keep their default of 0, which is fully
   * transparent.
   */
  public VersusTextView(Context context) {
    super(context);
    init();
  }

  private void init() {
    mBorderPaint = new Paint();
    mBorderPaint.setAntiAlias(true);
    mBorderPaint.setColor(strokeColor);
    mBorderPaint.setStyle(Paint.Style.STROKE);
    int stroke = getResources().getInteger(R.integer.vtext_stroke);
    mBorderPaint.setStrokeWidth(stroke);

    mInnerPaint = new Paint();
    mInnerPaint.setAntiAlias(true);
    mInnerPaint.setColor(bgColor);
    mInnerPaint.setStyle(Paint.Style.FILL);
    mInnerPaint.setStrokeJoin(Paint.Join.ROUND);
  }

  @Override
  public void draw(Canvas canvas) {

    // Example with width 200, height 60 and cut 20: the path runs through (200,0), (0,0), (20,30),
    // (0,60), (200,60), (180,30) and back. The height is halved with integer division, so a height
    // of 61 also gives 30.
    int cut = getResources().getInteger(R.integer.vtext_cut);
    Path path = new Path();
    path.moveTo(getWidth(), 0);
    path.lineTo(0, 0);
    path.lineTo(cut, getHeight() / 2);
    path.lineTo(0, getHeight());
    path.lineTo(getWidth(), getHeight());
    path.lineTo(getWidth() - cut, getHeight() / 2);
    path.lineTo(getWidth(), 0);       // Last block of the box

    canvas.drawPath( path, mInnerPaint );
    // Drawn after the fill so the outline sits on top of it.
    canvas.drawPath( path, mBorderPaint );

    // Drawn last so the text appears over both the fill and the outline.
    super.draw(canvas);
  }
}
