/*
 * Both touch entry points pass events to the standard ViewPager only while one flag is set; page
 * changes made from code, such as setCurrentItem, are not gated.
 */
package com.ixvorix.stvv.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * ViewPager whose swiping can be switched off, so only its tabs change the page.
 */
public class AbeLenstraStadionTabFragmentCustomVIewPager extends ViewPager
{
  /**
   * Starts true, so the pager swipes like a plain ViewPager until setPagingEnabled(false) is
   * called.
   */
  private boolean pagingEnabled = true;

  public AbeLenstraStadionTabFragmentCustomVIewPager(Context context) {
    super(context);
  }

  public AbeLenstraStadionTabFragmentCustomVIewPager(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    // With paging off, super is never reached, so no drag starts and the page stays put.
    return pagingEnabled && super.onTouchEvent(event);
  }

  @Override
  public boolean onInterceptTouchEvent(MotionEvent event) {
    // Returning false here while paging is off leaves every touch to the child views.
    return pagingEnabled && super.onInterceptTouchEvent(event);
  }

  public void setPagingEnabled(boolean pagingEnabled) {
    this.pagingEnabled = pagingEnabled;
  }
}
