/*
 * A HorizontalScrollView that shows or hides optional left and right indicator images as it
 * scrolls; every constructor sets the overscroll mode to always. onLayout records once how far the
 * content can scroll. onScrollChanged then compares the current offset against that distance,
 * using a fixed margin at each end. The indicators are attached through the setters, and while one
 * is null its checks do nothing.
 */
package com.ixvorix.stvv.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;

public class HorizontalScrollViewListener extends HorizontalScrollView {

    /**
     * Static and non-final, so every instance shares it; it is the pixel margin from each edge
     * inside which that edge's indicator is hidden.
     */
    private static int ITEM_WIDTH = 50;
    private ImageView leftIndicator = null;
    private ImageView rightIndicator = null;
    /**
     * The farthest scroll offset, which is the content width minus this view's width; 0 means it
     * has not been computed yet.
     */
    private int viewWidth = 0;

    public HorizontalScrollViewListener(Context context) {
        super(context);
        setOverScrollMode(HorizontalScrollViewListener.OVER_SCROLL_ALWAYS);
    }

    public HorizontalScrollViewListener(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOverScrollMode(HorizontalScrollViewListener.OVER_SCROLL_ALWAYS);
    }

    public HorizontalScrollViewListener(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setOverScrollMode(HorizontalScrollViewListener.OVER_SCROLL_ALWAYS);
    }

    public HorizontalScrollViewListener(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        setOverScrollMode(HorizontalScrollViewListener.OVER_SCROLL_ALWAYS);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // Hide each edge indicator once the scroll position is near that edge
        if (this.getScrollX() < ITEM_WIDTH) {
            if (leftIndicator != null) {
                leftIndicator.setVisibility(View.GONE);
            }
        } else {
            if (leftIndicator != null) {
                leftIndicator.setVisibility(View.VISIBLE);
            }
        }
        // With viewWidth 400, scrollX 360 gives 410, which is greater than 400, so the right
        // indicator is hidden; scrollX 300 gives 350 and the indicator is shown.
        if ((this.getScrollX() + ITEM_WIDTH) > viewWidth) {
            if (rightIndicator != null) {
                rightIndicator.setVisibility(View.GONE);
            }
        } else {
            if (rightIndicator != null) {
                rightIndicator.setVisibility(View.VISIBLE);
            }
        }
        super.onScrollChanged(l, t, oldl, oldt);
    }

    @Override
    protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX, int scrollRangeY,
                                   int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
        // Replaces the passed maxOverScrollX with 30 pixels before delegating, and passes the
        // vertical limit through unchanged.
        return super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY, 30, maxOverScrollY, isTouchEvent);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Computed only while the value is still 0. A 1000-pixel child in a 600-pixel view gives
        // 400, and later changes in width are not picked up.
        if (viewWidth == 0) {
            if (getChildAt(0) != null) {
                viewWidth = getChildAt(0).getMeasuredWidth() - this.getMeasuredWidth();
            } else {
                // With no child, the view's own measured width is used as the scroll limit.
                viewWidth = this.getMeasuredWidth();
            }
        }
    }

    public ImageView getLeftIndicator() {
        return leftIndicator;
    }

    public void setLeftIndicator(ImageView leftIndicator) {
        this.leftIndicator = leftIndicator;
    }

    public ImageView getRightIndicator() {
        return rightIndicator;
    }

    public void setRightIndicator(ImageView rightIndicator) {
        this.rightIndicator = rightIndicator;
    }
}
