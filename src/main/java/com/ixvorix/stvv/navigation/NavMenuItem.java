package com.ixvorix.stvv.navigation;

/**
 * Selectable entry of the navigation drawer: an icon and a label; its id is the R.id the activity switches on.
 */
public class NavMenuItem implements NavDrawerItem {

    /**
     * The adapter renders type 1 as an item row.
     */
    public static final int ITEM_TYPE = 1;

    private int id;
    private String label;
    private int icon;
    private boolean updateActionBarTitle;

    /**
     * Factory like NavMenuSection.create; items are always enabled.
     */
    public static NavMenuItem create(int id, String label, int icon, boolean updateActionBarTitle) {
        // Fields are set only here and there are no setters, so an item never changes after it is
        // created.
        NavMenuItem item = new NavMenuItem();
        item.id = id;
        item.label = label;
        item.icon = icon;
        item.updateActionBarTitle = updateActionBarTitle;
        return item;
    }

    @Override
    public String getLabel() {
        return label;
    }

    public int getIcon() {
        return icon;
    }

    @Override
    public boolean isEnabled() {
        return true;
    }

    @Override
    public int getId() {
        return id;
    }

    @Override
    public int getType() {
        return ITEM_TYPE;
    }

    @Override
    public boolean updateActionBarTitle() {
        return updateActionBarTitle;
    }

    @Override
    public String getTitle() {
        // The title is always the label; there is no separate title.
        return label;
    }
}
