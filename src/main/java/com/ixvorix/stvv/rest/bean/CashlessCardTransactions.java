/*
 * Wraps one page of cashless card transactions from JSON: the pagination block plus the list under
 * the key items.
 */
package com.ixvorix.stvv.rest.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CashlessCardTransactions {

	@SerializedName("pagination")
	@Expose
	private CashlessCardTransactionsPagination pagination;
	/**
	 * Gson binds the JSON key items to this field directly, so the method names getTranstactions
	 * and setItems play no part in the mapping.
	 */
	@SerializedName("items")
	@Expose
	private List<CashlessCardTransaction> transtactions = null;
	public List<CashlessCardTransaction> getTranstactions() {
		return transtactions;
	}
	public void setItems(List<CashlessCardTransaction> transtactions) {
		this.transtactions = transtactions;
	}
	public CashlessCardTransactionsPagination getPagination() {
		return pagination;
	}
	public void setPagination(CashlessCardTransactionsPagination pagination) {
		this.pagination = pagination;
	}
	
	
	
}
