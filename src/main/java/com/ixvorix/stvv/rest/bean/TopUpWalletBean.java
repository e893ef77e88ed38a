package com.ixvorix.stvv.rest.bean;

import java.util.ArrayList;

/**
 * Wallet top-up order (WALLET_URL a=get_wallet_topup_order, the whole reply): the amount and
 * transaction id, and the saved payment options.
 */
public class TopUpWalletBean {
	/**
	 * Every field starts non-null, so a reply without data or payment_options still gives an empty
	 * TData and an empty list.
	 */
	private boolean process_payment = false;
	private TData data = new TData();
	private ArrayList<PaymentOption> payment_options = new ArrayList<PaymentOption>();

	public boolean isProcess_payment() {
		return process_payment;
	}
	public TData getData() {
		return data;
	}
	public ArrayList<PaymentOption> getPayment_options() {
		return payment_options;
	}

	public static class TData {
		/**
		 * A reply without an amount shows 0.
		 */
		private double amount = 0;
		private String topup_transaction_id = "";

		public double getAmount() {
			return amount;
		}
		public String getTopup_transaction_id() {
			return topup_transaction_id;
		}
	}

	/**
	 * A payment option: type "stripe" (with a saved customer and card), "ideal" (with a default bank) or
	 * "bancontact".
	 */
	public static class PaymentOption {
		/**
		 * Each field defaults to "", so an option missing a key reads "" rather than null.
		 */
		private String type = "";
		private String stripeCustomer = "";
		private String card_last4 = "";
		private String bank = "";

		public String getType() {
			return type;
		}
		public String getStripeCustomer() {
			return stripeCustomer;
		}
		public String getCard_last4() {
			return card_last4;
		}
		public String getBank() {
			return bank;
		}
	}
}
