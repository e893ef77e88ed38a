package com.ixvorix.stvv.rest.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A CRM contact, as the CRM login's "contact" object sends it (Gson), or built after an SRO login from
 * the customer id and the e-mail.
 */
public class CRMCustomer {

	/**
	 * The JSON keys are capitalised, unlike the field names. Renaming a field is harmless, but
	 * changing a SerializedName breaks parsing.
	 */
	@SerializedName("ContactID")
	@Expose
	private String contactID;
	@SerializedName("EmailAddress")
	@Expose
	private String emailAddress;
	@SerializedName("FirstName")
	@Expose
	private String firstName;
	@SerializedName("LastName")
	@Expose
	private String lastName;
	@SerializedName("MobileNumber")
	@Expose
	private String mobileNumber;
	@SerializedName("CardNumber")
	@Expose
	private String cardNumber;

	public String getContactID() {
		return contactID;
	}
	/**
	 * Only the id and the e-mail have setters. They are what the SRO login case fills in.
	 */
	public void setContactID(String contactID) {
		this.contactID = contactID;
	}
	public String getEmailAddress() {
		return emailAddress;
	}
	public void setEmailAddress(String emailAddress) {
		this.emailAddress = emailAddress;
	}
	public String getFirstName() {
		return firstName;
	}
	public String getLastName() {
		return lastName;
	}
	public String getMobileNumber() {
		return mobileNumber;
	}
	public String getCardNumber() {
		return cardNumber;
	}
}
