/*
 * Describes one navigation drawer entry as the adapter and the menu read it.
 */
package com.ixvorix.stvv.navigation;

public interface NavDrawerItem {

    String getLabel();

    boolean isEnabled();

    int getId();

    int getType();

    boolean updateActionBarTitle();

    String getTitle();
}
