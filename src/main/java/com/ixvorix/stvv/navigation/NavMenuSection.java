/*
 * Holds a section heading for the navigation drawer: a label, an id and some flags, set in one
 * step by create. Its type is always 0, so the adapter draws it with the section layout.
 */
package com.ixvorix.stvv.navigation;

public class NavMenuSection implements NavDrawerItem {

    public static final int SECTION_TYPE = 0;

    private String label;
    private int id;

    /**
     * By default there is no separate title, the row cannot be clicked and the action bar title
     * does not change, unless create or the setters say otherwise.
     */
    private String title = null;
    private boolean enabled = false;
    private boolean updateActionBarTitle = false;

    public static NavMenuSection create(int id, String label, String title, boolean enabled, boolean updateActionTitle) {
        NavMenuSection section = new NavMenuSection();
        section.setId(id);
        section.setLabel(label);
        section.setTitle(title);
        section.setEnabled(enabled);
        section.setUpdateActionBarTitle(updateActionTitle);
        return section;
    }

    @Override
    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    @Override
    public int getType() {
        return NavMenuSection.SECTION_TYPE;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public boolean isEnabled() {
        return this.enabled;
    }

    @Override
    public int getId() {
        return this.id;
    }

    public void setId(int id) {
        this.id = id;
    }

    @Override
    public boolean updateActionBarTitle() {
        return this.updateActionBarTitle;
    }

    public void setUpdateActionBarTitle(boolean update) {
        this.updateActionBarTitle = update;
    }

    @Override
    public String getTitle() {
        // Falls back to the label when no title is set; for example, label "Events" with a null
        // title gives "Events".
        return this.title != null ? this.title : this.label;
    }


    public void setTitle(String title) {
        this.title = title;
    }
}
