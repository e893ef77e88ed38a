/*
 * A TextView that paints a filled parallelogram behind its text. The two constructors that take
 * attributes read the background color from the view's styled attributes, falling back to a
 * resource color, and then call init, which builds the fill paint from that color. On each draw
 * the slant width comes from an integer resource, the shape is filled, and the normal TextView
 * drawing follows on top.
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

public class ParallogramTextView extends AppCompatTextView
{
  /**
   * Fill paint for the parallelogram. It copies bgColor when init runs, so a later change to
   * bgColor does not reach it.
   */
  Paint mInnerPaint;

  //Background color
  int bgColor;

  public ParallogramTextView(Context context, AttributeSet attrs) {
    super(context, attrs);

    //Load attributes
    TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ParallogramTextView, 0, 0);

    try {
      // Index 0 of the ParallogramTextView styleable holds the background color; without it the
      // base_color_dark resource is used.
      bgColor = a.getColor(0, getResources().getColor(R.color.base_color_dark));
    } finally {
      // Recycling in finally returns the TypedArray even if reading the color throws.
      a.recycle();
    }

    // Runs after bgColor is assigned because init copies the color into the paint.
    init();
  }

  public ParallogramTextView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);

    //Load attributes
    TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ParallogramTextView, 0, 0);

    try {
      bgColor = a.getColor(0, getResources().getColor(R.color.base_color_dark));
    } finally {
      a.recycle();
    }

    init();
  }

  /**
   * No attributes are read here, so bgColor keeps its default of 0, which as an ARGB color is
   * fully transparent.
   */
  public ParallogramTextView(Context context) {
    super(context);
    init();
  }

  private void init() {
    mInnerPaint = new Paint();
    mInnerPaint.setAntiAlias(true);
    mInnerPaint.setColor(bgColor);
    mInnerPaint.setStyle(Paint.Style.FILL);
    mInnerPaint.setStrokeJoin(Paint.Join.ROUND);
  }

  @Override
  public void draw(Canvas canvas) {

    // Example with width 200, height 50 and cut 20: the path runs through (200,0), (20,0), (0,50),
    // (180,50) and back, so the top edge is shifted right by cut.
    int cut = getResources().getInteger(R.integer.vtext_cut);
    Path path = new Path();
    path.moveTo(getWidth(), 0);                 // Top Right
    path.lineTo(cut, 0);        // Top Left
    path.lineTo(0, getHeight());                    // Corner
    path.lineTo(getWidth() - cut, getHeight());      // Bottom right
    path.lineTo(getWidth(), 0);                 // Top Right

    canvas.drawPath( path, mInnerPaint );

    // Called after the fill so the text is drawn on top of the shape.
    super.draw(canvas);                             // Draw the text
  }
}
