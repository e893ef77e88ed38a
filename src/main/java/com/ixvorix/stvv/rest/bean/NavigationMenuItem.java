/*
 * Holder for one server menu entry, filled through setters. compareTo orders entries by ascending
 * order, so sorting a list of them gives the menu order.
 */
package com.ixvorix.stvv.rest.bean;

/**
 * An entry of the server's extended menu (APP_URL a=extended_menu), sorted by order; type tells how its url opens.
 */
public class NavigationMenuItem implements Comparable<NavigationMenuItem> {
	private String id;
	private int order;
	private String title;
	private boolean display;
	private String type;
	private String url;

	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public int getOrder() {
		return order;
	}
	public void setOrder(int order) {
		this.order = order;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public boolean isDisplay() {
		return display;
	}
	public void setDisplay(boolean display) {
		this.display = display;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}

	@Override
	public int compareTo(NavigationMenuItem other) {
		// Integer.compare avoids the overflow that subtraction could cause. Example: order 2
		// against 5 is negative, so 2 comes first. Equal orders return 0, and the stable
		// Collections.sort keeps them in their incoming order.
		return Integer.compare(order, other.order);
	}
}
