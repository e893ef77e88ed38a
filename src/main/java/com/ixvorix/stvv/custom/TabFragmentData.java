package com.ixvorix.stvv.custom;

import androidx.fragment.app.Fragment;

/**
 * One tab of a pager: its fragment and title.
 */
public class TabFragmentData
{
  private Fragment tabFragment = null;
  private String title = null;

  /**
   * Holds the fragment instance itself, so each tab keeps its own object.
   */
  public TabFragmentData(Fragment tabFragment, String title) {
    this.tabFragment = tabFragment;
    this.title = title;
  }

  public Fragment getTabFragment()
  {
    return tabFragment;
  }

  public String getTitle()
  {
    return title;
  }
}
