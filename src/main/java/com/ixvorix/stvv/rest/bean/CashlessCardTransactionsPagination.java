/*
 * Gson-mapped pagination block for a transaction list, keeping page and item counts as strings
 * exactly as received.
 */
package com.ixvorix.stvv.rest.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CashlessCardTransactionsPagination {

	/**
	 * The counts are strings, so paging arithmetic needs Integer.parseInt, which throws on null or
	 * non-numeric text.
	 */
	@SerializedName("all_pages")
	@Expose
	private String allPages;
	@SerializedName("all_items")
	@Expose
	private String allItems;
	@SerializedName("current_page")
	@Expose
	private String currentPage;
	@SerializedName("records_per_page")
	@Expose
	private String recordsPerPage;
	/**
	 * Typed Object so any JSON value, including null, is accepted; check its runtime type before
	 * use.
	 */
	@SerializedName("offset")
	@Expose
	private Object offset;
	
	public String getAllItems() {
		return allItems;
	}
	public void setAllItems(String allItems) {
		this.allItems = allItems;
	}
	public String getAllPages() {
		return allPages;
	}
	public void setAllPages(String allPages) {
		this.allPages = allPages;
	}
	public String getCurrentPage() {
		return currentPage;
	}
	public void setCurrentPage(String currentPage) {
		this.currentPage = currentPage;
	}
	public String getRecordsPerPage() {
		return recordsPerPage;
	}
	public void setRecordsPerPage(String recordsPerPage) {
		this.recordsPerPage = recordsPerPage;
	}
	public Object getOffset() {
		return offset;
	}
	public void setOffset(Object offset) {
		this.offset = offset;
	}
	
	
	
}
