/*
 * Renders an array of NavDrawerItem entries as navigation drawer rows of two kinds: menu items
 * with a label and an icon, and sections with a label only. getView picks a builder by each
 * entry's type. Each builder inflates its layout once, stores a holder in the view's tag and
 * reuses that holder when ListView passes back a recycled view. Each entry's type and enabled flag
 * also drive ListView's view recycling and click handling.
 */
package com.ixvorix.stvv.navigation;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixvorix.stvv.R;

public class NavDrawerAdapter extends ArrayAdapter<NavDrawerItem> {
    private LayoutInflater inflater;

    public NavDrawerAdapter(Context context, int resourceId, NavDrawerItem[] items) {
        super(context, resourceId, items);
        inflater = LayoutInflater.from(context);
    }

    /**
     * Entries of type NavMenuItem.ITEM_TYPE must be NavMenuItem and every other type must be
     * NavMenuSection, or the casts in the two view builders fail.
     */
    public View getView(int position, View convertView, ViewGroup parentView) {
        NavDrawerItem menuItem = getItem(position);
        // Any type other than NavMenuItem.ITEM_TYPE, including NavMenuSection.SECTION_TYPE of 0,
        // is drawn as a section.
        View view= (menuItem.getType() == NavMenuItem.ITEM_TYPE) ? getItemView(convertView, parentView, menuItem) : getSectionView(convertView, parentView, menuItem);
        return view;
    }

    public View getItemView(View convertView, ViewGroup parentView, NavDrawerItem navDrawerItem) {
        NavMenuItem menuItem = (NavMenuItem) navDrawerItem;
        NavMenuItemHolder navMenuItemHolder;
        // A null convertView means no recycled row is available, so a new row is inflated and its
        // holder is kept as the tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.navdrawer_item, parentView, false);
            navMenuItemHolder = new NavMenuItemHolder(convertView);
            convertView.setTag(navMenuItemHolder);
        }else{
            // ListView hands back only views of the same getItemViewType, so the tag here is the
            // holder made for this layout.
            navMenuItemHolder = ((NavMenuItemHolder) convertView.getTag());
        }

            navMenuItemHolder.labelView.setText(menuItem.getLabel());
            navMenuItemHolder.iconView.setImageResource(menuItem.getIcon());
        return convertView;
    }

    public View getSectionView(View convertView, ViewGroup parentView, NavDrawerItem navDrawerItem) {
        NavMenuSection menuSection = (NavMenuSection) navDrawerItem;
        NavMenuSectionHolder navMenuItemHolder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.navdrawer_section, parentView, false);
            navMenuItemHolder = new NavMenuSectionHolder(convertView);
            convertView.setTag(navMenuItemHolder);
        }else{
            navMenuItemHolder = ((NavMenuSectionHolder) convertView.getTag());
        }
        if(navMenuItemHolder.labelView != null) {
            navMenuItemHolder.labelView.setText(menuSection.getLabel());
        }
            return convertView;
    }

    @Override
    public int getItemViewType(int position) {
        // ListView expects values from 0 to getViewTypeCount() minus one, so entry types must stay
        // within 0 and 1.
        return getItem(position).getType();
    }

    @Override
    public boolean isEnabled(int position) {
        // Rows that report false, as sections do by default, cannot be clicked in the list.
        return getItem(position).isEnabled();
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    public static class NavMenuItemHolder {
        @BindView(R.id.navmenuitem_label)
        TextView labelView;
        @BindView(R.id.navmenuitem_icon)
        ImageView iconView;

        public NavMenuItemHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    public class NavMenuSectionHolder {
        @BindView(R.id.navmenusection_label)
        TextView labelView;

        public NavMenuSectionHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
