/*
 * Plain mutable holder for one user profile: contact, address, device, payment, social-account and
 * CRM text fields plus an age and three flags. Every field has a matching getter and setter with
 * no logic, so the bean keeps no rule beyond its starting values. Whatever code fills or saves it
 * decides what each value means.
 */
package com.ixvorix.stvv.db.bean;

/**
 * The locally stored profile: one field per column of ProfileTable. The e-mail and password columns are
 * NOT NULL, so text fields start empty; api_log defaults to 'Y' like its column.
 */
public class ProfileBean {

	/**
	 * Like every text field here, id starts as "" rather than null, so a fresh bean can be read,
	 * compared or concatenated without null checks. That holds only until a setter is passed null.
	 */
	private String id = "";
	/**
	 * The four phone fields are independent: setting phone does not update phoneFormatted,
	 * phoneNumber or phoneId, so a caller that changes one must set the others itself.
	 */
	private String phone = "";
	private String phoneFormatted = "";
	private String phoneNumber = "";
	private String phoneId = "";
	private String email = "";
	/**
	 * Held exactly as passed; the bean does not transform the value.
	 */
	private String password = "";
	private String radiusUsername = "";
	private String macAddress = "";
	private String name = "";
	private String middleName = "";
	private String lastName = "";
	private String initials = "";
	private String birthdate = "";
	private String phonePrefix = "";
	/**
	 * addressId and the address lines below are separate fields with no link between them, so
	 * changing line1 or city leaves addressId as it was.
	 */
	private String addressId = "";
	private String line1 = "";
	private String line2 = "";
	private String city = "";
	private String zip = "";
	private String country = "";
	private String phoneName = "";
	private String phoneOs = "";
	private String phoneType = "";
	private String carrier = "";
	private String stripeCustomerId = "";
	private String cardLastFour = "";
	private String fbId = "";
	private String gpId = "";
	private String twId = "";
	private String liId = "";
	private String gender = "";
	private String confCode = "";
	private String crmId = "";
	private String sroCrmId = "";
	private String crmCardNumber = "";
	/**
	 * Java's default makes age 0 on a fresh bean, so 0 cannot be told apart from an age that was
	 * never set.
	 */
	private int age;
	/**
	 * fiveGHZ and activated both start false by Java default.
	 */
	private boolean fiveGHZ;
	private boolean activated;
	/**
	 * The only flag that starts true; a fresh bean reports isApiLog() == true until
	 * setApiLog(false) is called.
	 */
	private boolean apiLog = true;

	public String getId() {
		return id;
	}
	/**
	 * No check is made: passing null stores null, and getId() then returns null instead of "". The
	 * same holds for every text setter in this class.
	 */
	public void setId(String id) {
		this.id = id;
	}
	public String getPhone() {
		return phone;
	}
	public void setPhone(String phone) {
		this.phone = phone;
	}
	public String getPhoneFormatted() {
		return phoneFormatted;
	}
	public void setPhoneFormatted(String phoneFormatted) {
		this.phoneFormatted = phoneFormatted;
	}
	public String getPhoneNumber() {
		return phoneNumber;
	}
	public void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}
	public String getPhoneId() {
		return phoneId;
	}
	public void setPhoneId(String phoneId) {
		this.phoneId = phoneId;
	}
	public String getEmail() {
		return email;
	}
	public void setEmail(String email) {
		this.email = email;
	}
	public String getPassword() {
		return password;
	}
	/**
	 * The same reference is kept and handed back by getPassword().
	 */
	public void setPassword(String password) {
		this.password = password;
	}
	public String getRadiusUsername() {
		return radiusUsername;
	}
	public void setRadiusUsername(String radiusUsername) {
		this.radiusUsername = radiusUsername;
	}
	public String getMacAddress() {
		return macAddress;
	}
	public void setMacAddress(String macAddress) {
		this.macAddress = macAddress;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getMiddleName() {
		return middleName;
	}
	public void setMiddleName(String middleName) {
		this.middleName = middleName;
	}
	public String getLastName() {
		return lastName;
	}
	public void setLastName(String lastName) {
		this.lastName = lastName;
	}
	public String getInitials() {
		return initials;
	}
	public void setInitials(String initials) {
		this.initials = initials;
	}
	public String getBirthdate() {
		return birthdate;
	}
	public void setBirthdate(String birthdate) {
		this.birthdate = birthdate;
	}
	public String getPhonePrefix() {
		return phonePrefix;
	}
	public void setPhonePrefix(String phonePrefix) {
		this.phonePrefix = phonePrefix;
	}
	public String getAddressId() {
		return addressId;
	}
	public void setAddressId(String addressId) {
		this.addressId = addressId;
	}
	public String getLine1() {
		return line1;
	}
	public void setLine1(String line1) {
		this.line1 = line1;
	}
	public String getLine2() {
		return line2;
	}
	public void setLine2(String line2) {
		this.line2 = line2;
	}
	public String getCity() {
		return city;
	}
	public void setCity(String city) {
		this.city = city;
	}
	public String getZip() {
		return zip;
	}
	public void setZip(String zip) {
		this.zip = zip;
	}
	public String getCountry() {
		return country;
	}
	public void setCountry(String country) {
		this.country = country;
	}
	public String getPhoneName() {
		return phoneName;
	}
	public void setPhoneName(String phoneName) {
		this.phoneName = phoneName;
	}
	public String getPhoneOs() {
		return phoneOs;
	}
	public void setPhoneOs(String phoneOs) {
		this.phoneOs = phoneOs;
	}
	public String getPhoneType() {
		return phoneType;
	}
	public void setPhoneType(String phoneType) {
		this.phoneType = phoneType;
	}
	public String getCarrier() {
		return carrier;
	}
	public void setCarrier(String carrier) {
		this.carrier = carrier;
	}
	public String getStripeCustomerId() {
		return stripeCustomerId;
	}
	public void setStripeCustomerId(String stripeCustomerId) {
		this.stripeCustomerId = stripeCustomerId;
	}
	public String getCardLastFour() {
		return cardLastFour;
	}
	public void setCardLastFour(String cardLastFour) {
		this.cardLastFour = cardLastFour;
	}
	public String getFbId() {
		return fbId;
	}
	public void setFbId(String fbId) {
		this.fbId = fbId;
	}
	public String getGpId() {
		return gpId;
	}
	public void setGpId(String gpId) {
		this.gpId = gpId;
	}
	public String getTwId() {
		return twId;
	}
	public void setTwId(String twId) {
		this.twId = twId;
	}
	public String getLiId() {
		return liId;
	}
	public void setLiId(String liId) {
		this.liId = liId;
	}
	public String getGender() {
		return gender;
	}
	public void setGender(String gender) {
		this.gender = gender;
	}
	public String getConfCode() {
		return confCode;
	}
	public void setConfCode(String confCode) {
		this.confCode = confCode;
	}
	public String getCrmId() {
		return crmId;
	}
	public void setCrmId(String crmId) {
		this.crmId = crmId;
	}
	public String getSroCrmId() {
		return sroCrmId;
	}
	public void setSroCrmId(String sroCrmId) {
		this.sroCrmId = sroCrmId;
	}
	public String getCrmCardNumber() {
		return crmCardNumber;
	}
	public void setCrmCardNumber(String crmCardNumber) {
		this.crmCardNumber = crmCardNumber;
	}
	public int getAge() {
		return age;
	}
	/**
	 * Any int is accepted, including negative values; no range is checked.
	 */
	public void setAge(int age) {
		this.age = age;
	}
	public boolean isFiveGHZ() {
		return fiveGHZ;
	}
	public void setFiveGHZ(boolean fiveGHZ) {
		this.fiveGHZ = fiveGHZ;
	}
	public boolean isActivated() {
		return activated;
	}
	public void setActivated(boolean activated) {
		this.activated = activated;
	}
	public boolean isApiLog() {
		return apiLog;
	}
	/**
	 * Overwrites the true default; a later read returns exactly the value set here.
	 */
	public void setApiLog(boolean apiLog) {
		this.apiLog = apiLog;
	}
}
