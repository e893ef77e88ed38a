/*
 * Describes a cashless payment account as read from JSON by Gson. Each field's @SerializedName
 * gives its JSON key, and @Expose marks it for Gson instances built to require that annotation.
 * Balance, discount and flags arrive as strings, so callers parse them before arithmetic or tests.
 */
package com.ixvorix.stvv.rest.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CashlessActiveAccount {

	@SerializedName("account_id")
	@Expose
	private String accountId;
	@SerializedName("status")
	@Expose
	private String status;
	@SerializedName("balance")
	@Expose
	private String balance;
	@SerializedName("discount_percentage")
	@Expose
	private String discountPercentage;
	@SerializedName("no_sale")
	@Expose
	private String noSale;
	@SerializedName("ext_id")
	@Expose
	private String extId;
	/**
	 * Typed Object, so Gson accepts any JSON type here and yields its generic form, such as a
	 * String, Double, List or Map. Callers must check the runtime type before use.
	 */
	@SerializedName("note")
	@Expose
	private Object note;
	/**
	 * A single card and a list of cards can both be present. Each stays null when its key is
	 * absent.
	 */
	@SerializedName("card")
	@Expose
	private CashlessCard card = null;
	@SerializedName("cards")
	@Expose
	private List<CashlessCard> cards = null;
	
	public String getAccountId() {
		return accountId;
	}
	public void setAccountId(String accountId) {
		this.accountId = accountId;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public String getBalance() {
		return balance;
	}
	public void setBalance(String balance) {
		this.balance = balance;
	}
	public String getDiscountPercentage() {
		return discountPercentage;
	}
	public void setDiscountPercentage(String discountPercentage) {
		this.discountPercentage = discountPercentage;
	}
	public String getNoSale() {
		return noSale;
	}
	public void setNoSale(String noSale) {
		this.noSale = noSale;
	}
	public String getExtId() {
		return extId;
	}
	public void setExtId(String extId) {
		this.extId = extId;
	}
	public Object getNote() {
		return note;
	}
	public void setNote(Object note) {
		this.note = note;
	}
	public CashlessCard getCard() {
		return card;
	}
	public void setCard(CashlessCard card) {
		this.card = card;
	}
	public List<CashlessCard> getCards() {
		return cards;
	}
	public void setCards(List<CashlessCard> cards) {
		this.cards = cards;
	}

	
	
}
