package com.ixvorix.stvv.rest.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * The customer's active wallet accounts (WALLET_URL a=all_active_accounts, the whole reply).
 */
public class CashlessActiveAccounts {

	/**
	 * Starts empty, so a reply without "accounts" still yields a list to iterate.
	 */
	@SerializedName("accounts")
	@Expose
	private List<CashlessActiveAccount> accounts = new ArrayList<>();

	public List<CashlessActiveAccount> getAccounts() {
		return accounts;
	}
}
