/*
 * Holds one membership-instance record as Gson maps it from and to JSON, with one private field
 * per key. Each field carries @SerializedName, so the JSON key comes from the annotation rather
 * than the Java name. Each also carries @Expose, which only matters when the Gson instance
 * excludes unannotated fields. Many values are paired with a Boolean whose key ends in
 * "Specified"; the class keeps the two halves of each pair separately and never checks one against
 * the other. Gson fills the fields directly by reflection, so the public getters and setters serve
 * other code that reads or edits a parsed record.
 */
package com.ixvorix.stvv.rest.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The class has package access, so only types in this package can name it even though its
 * accessors are public. The implicit no-argument constructor leaves every field null until Gson or
 * a setter assigns it.
 */
class MembershipInstancesField {

    /**
     * Boxed Integer rather than int, so an absent or null key stays null instead of becoming 0;
     * callers that unbox it must check for null first.
     */
    @SerializedName("accessPermissionsField")
    @Expose
    private Integer accessPermissionsField;
    /**
     * Flag paired with accessPermissionsField under the same key plus "Specified". Like every
     * Boolean here it is null, not false, when the key is missing, so unboxing it straight into a
     * boolean throws NullPointerException.
     */
    @SerializedName("accessPermissionsFieldSpecified")
    @Expose
    private Boolean accessPermissionsFieldSpecified;
    /**
     * A String with no paired flag, so an absent key and an explicit JSON null both read back as
     * null.
     */
    @SerializedName("clientIdField")
    @Expose
    private String clientIdField;
    /**
     * Dates stay as raw JSON text; nothing in this class parses or validates them, so whatever
     * format the JSON carries is stored unchanged.
     */
    @SerializedName("endDateField")
    @Expose
    private String endDateField;
    @SerializedName("endDateFieldSpecified")
    @Expose
    private Boolean endDateFieldSpecified;
    /**
     * Typed Object, so Gson picks the Java type from the JSON value itself: a string becomes
     * String, a number Double, an object a map and an array a list, while null stays null. Code
     * reading it must check the runtime type before casting.
     */
    @SerializedName("externalReferenceField")
    @Expose
    private Object externalReferenceField;
    /**
     * Also Object, so a numeric id such as 5 comes back as the Double 5.0, not an Integer; an
     * equals check against Integer 5 is false.
     */
    @SerializedName("extrasPriceTypeIdField")
    @Expose
    private Object extrasPriceTypeIdField;
    @SerializedName("guestsPriceTypeIdField")
    @Expose
    private Object guestsPriceTypeIdField;
    /**
     * Integer with its own Specified flag just below; the two are read and written separately, so
     * either can be set while the other is null.
     */
    @SerializedName("holderTenantIdField")
    @Expose
    private Integer holderTenantIdField;
    @SerializedName("holderTenantIdFieldSpecified")
    @Expose
    private Boolean holderTenantIdFieldSpecified;
    /**
     * Text id with no Specified flag, held apart from the Integer localIdField.
     */
    @SerializedName("idField")
    @Expose
    private String idField;
    /**
     * The JSON key here is "_InstructionsField", with a leading underscore and capital I, while
     * the Java field drops both. The annotation alone links them, so changing the key string stops
     * this value from being read or written.
     */
    @SerializedName("_InstructionsField")
    @Expose
    private Object instructionsField;
    /**
     * Each is* value is followed by its own Specified flag. All these pairs are Boolean, so each
     * half can be true, false or null independently.
     */
    @SerializedName("isJointField")
    @Expose
    private Boolean isJointField;
    @SerializedName("isJointFieldSpecified")
    @Expose
    private Boolean isJointFieldSpecified;
    @SerializedName("isPrintingField")
    @Expose
    private Boolean isPrintingField;
    /**
     * A true here says nothing about isPrintingField; that value can still be null.
     */
    @SerializedName("isPrintingFieldSpecified")
    @Expose
    private Boolean isPrintingFieldSpecified;
    @SerializedName("isRenewedField")
    @Expose
    private Boolean isRenewedField;
    @SerializedName("isRenewedFieldSpecified")
    @Expose
    private Boolean isRenewedFieldSpecified;
    @SerializedName("isUpdatedField")
    @Expose
    private Boolean isUpdatedField;
    @SerializedName("isUpdatedFieldSpecified")
    @Expose
    private Boolean isUpdatedFieldSpecified;
    /**
     * Object, so a JSON array arrives as a List and a JSON object as a Map. Their elements are
     * whatever Gson builds for untyped values, for example numbers as Double.
     */
    @SerializedName("jointMembersField")
    @Expose
    private Object jointMembersField;
    /**
     * Timestamp kept as plain text, with a paired Specified flag; no parsing or time-zone handling
     * happens in this class.
     */
    @SerializedName("lastUpdateDateTimeField")
    @Expose
    private String lastUpdateDateTimeField;
    @SerializedName("lastUpdateDateTimeFieldSpecified")
    @Expose
    private Boolean lastUpdateDateTimeFieldSpecified;
    /**
     * Integer id distinct from the String idField; a JSON value with a fraction, such as 1.5,
     * cannot be read into it and makes Gson throw JsonSyntaxException.
     */
    @SerializedName("localIdField")
    @Expose
    private Integer localIdField;
    @SerializedName("localIdFieldSpecified")
    @Expose
    private Boolean localIdFieldSpecified;
    /**
     * Both membership ids are plain Strings with no Specified flag, so a missing key simply leaves
     * null.
     */
    @SerializedName("membershipDefinitionIdField")
    @Expose
    private String membershipDefinitionIdField;
    @SerializedName("membershipIdField")
    @Expose
    private String membershipIdField;
    /**
     * membershipNumberField and the two name fields that follow are Object. A number such as 12
     * arrives as the Double 12.0 and text arrives as String, so formatting must allow for both.
     */
    @SerializedName("membershipNumberField")
    @Expose
    private Object membershipNumberField;
    @SerializedName("nameField")
    @Expose
    private Object nameField;
    @SerializedName("nameOnCardField")
    @Expose
    private Object nameOnCardField;
    /**
     * The count fields are Object even though each has a Specified flag. A JSON count of 2 reads
     * back as the Double 2.0; after an instanceof Number check, intValue() gives 2.
     */
    @SerializedName("numberOfExtrasField")
    @Expose
    private Object numberOfExtrasField;
    /**
     * Only records whether the key carried a flag value; it is not derived from
     * numberOfExtrasField.
     */
    @SerializedName("numberOfExtrasFieldSpecified")
    @Expose
    private Boolean numberOfExtrasFieldSpecified;
    @SerializedName("numberOfGuestsField")
    @Expose
    private Object numberOfGuestsField;
    @SerializedName("numberOfGuestsFieldSpecified")
    @Expose
    private Boolean numberOfGuestsFieldSpecified;
    @SerializedName("numberOfOwnersField")
    @Expose
    private Object numberOfOwnersField;
    @SerializedName("numberOfOwnersFieldSpecified")
    @Expose
    private Boolean numberOfOwnersFieldSpecified;
    @SerializedName("ownersPriceTypeIdField")
    @Expose
    private Object ownersPriceTypeIdField;
    /**
     * Unlike the three other price-type ids, which are Object, this one is a String. Gson's String
     * adapter also accepts a JSON number here and stores its text, so 7 reads back as "7".
     */
    @SerializedName("priceTypeIdField")
    @Expose
    private String priceTypeIdField;
    /**
     * Integer count with a Specified flag; a fractional JSON value such as 1.5 fails to parse into
     * it and Gson throws JsonSyntaxException.
     */
    @SerializedName("printCountField")
    @Expose
    private Integer printCountField;
    @SerializedName("printCountFieldSpecified")
    @Expose
    private Boolean printCountFieldSpecified;
    /**
     * Both links to other instances are Object, so their Java type depends on the JSON value
     * received.
     */
    @SerializedName("renewOfInstanceIdField")
    @Expose
    private Object renewOfInstanceIdField;
    @SerializedName("startDateField")
    @Expose
    private String startDateField;
    /**
     * Set apart from startDateField; a true flag does not mean the date text is present or valid.
     */
    @SerializedName("startDateFieldSpecified")
    @Expose
    private Boolean startDateFieldSpecified;
    /**
     * Status is a bare Integer code; this class gives no meaning to its values and accepts any
     * integer or null.
     */
    @SerializedName("statusField")
    @Expose
    private Integer statusField;
    @SerializedName("statusFieldSpecified")
    @Expose
    private Boolean statusFieldSpecified;
    /**
     * Kept unchanged as text; no format check applies on read or write.
     */
    @SerializedName("transactionGuidField")
    @Expose
    private String transactionGuidField;
    @SerializedName("updateOfInstanceIdField")
    @Expose
    private Object updateOfInstanceIdField;

    /**
     * 
     * @return
     *     The clientIdField
     */
    public String getClientIdField() {
        // Returns the stored reference as is: null when the key was absent or a setter cleared it.
        return clientIdField;
    }

    /**
     * 
     * @param clientIdField
     *     The clientIdField
     */
    public void setClientIdField(String clientIdField) {
        // Replaces the value with no checks. Null is accepted, and with Gson's default settings a
        // null field is left out of the JSON when this object is serialized.
        this.clientIdField = clientIdField;
    }

    /**
     * 
     * @return
     *     The endDateField
     */
    public String getEndDateField() {
        return endDateField;
    }

    /**
     * 
     * @param endDateField
     *     The endDateField
     */
    public void setEndDateField(String endDateField) {
        this.endDateField = endDateField;
    }

    /**
     * 
     * @return
     *     The endDateFieldSpecified
     */
    public Boolean getEndDateFieldSpecified() {
        // Null, not false, when the flag was absent from the JSON.
        return endDateFieldSpecified;
    }

    /**
     * 
     * @param endDateFieldSpecified
     *     The endDateFieldSpecified
     */
    public void setEndDateFieldSpecified(Boolean endDateFieldSpecified) {
        // Writing this flag does not touch endDateField, so callers keep the pair consistent
        // themselves.
        this.endDateFieldSpecified = endDateFieldSpecified;
    }

    /**
     * 
     * @return
     *     The externalReferenceField
     */
    public Object getExternalReferenceField() {
        // Returns whatever type Gson built for this key, or a value set earlier; cast it only
        // after an instanceof check.
        return externalReferenceField;
    }

    /**
     * 
     * @param externalReferenceField
     *     The externalReferenceField
     */
    public void setExternalReferenceField(Object externalReferenceField) {
        this.externalReferenceField = externalReferenceField;
    }

    /**
     * 
     * @return
     *     The extrasPriceTypeIdField
     */
    public Object getExtrasPriceTypeIdField() {
        return extrasPriceTypeIdField;
    }

    /**
     * 
     * @param extrasPriceTypeIdField
     *     The extrasPriceTypeIdField
     */
    public void setExtrasPriceTypeIdField(Object extrasPriceTypeIdField) {
        this.extrasPriceTypeIdField = extrasPriceTypeIdField;
    }

    /**
     * 
     * @return
     *     The guestsPriceTypeIdField
     */
    public Object getGuestsPriceTypeIdField() {
        return guestsPriceTypeIdField;
    }

    /**
     * 
     * @param guestsPriceTypeIdField
     *     The guestsPriceTypeIdField
     */
    public void setGuestsPriceTypeIdField(Object guestsPriceTypeIdField) {
        this.guestsPriceTypeIdField = guestsPriceTypeIdField;
    }

    /**
     * 
     * @return
     *     The isJointField
     */
    public Boolean getIsJointField() {
        // Boxed result. A plain if (getIsJointField()) throws NullPointerException when the key
        // was absent, while Boolean.TRUE.equals(...) treats null as false.
        return isJointField;
    }

    /**
     * 
     * @param isJointField
     *     The isJointField
     */
    public void setIsJointField(Boolean isJointField) {
        this.isJointField = isJointField;
    }

    /**
     * 
     * @return
     *     The isJointFieldSpecified
     */
    public Boolean getIsJointFieldSpecified() {
        // Read apart from getIsJointField(); a true flag does not guarantee that value is
        // non-null.
        return isJointFieldSpecified;
    }

    /**
     * 
     * @param isJointFieldSpecified
     *     The isJointFieldSpecified
     */
    public void setIsJointFieldSpecified(Boolean isJointFieldSpecified) {
        this.isJointFieldSpecified = isJointFieldSpecified;
    }

    /**
     * 
     * @return
     *     The isPrintingField
     */
    public Boolean getIsPrintingField() {
        return isPrintingField;
    }

    /**
     * 
     * @param isPrintingField
     *     The isPrintingField
     */
    public void setIsPrintingField(Boolean isPrintingField) {
        this.isPrintingField = isPrintingField;
    }

    /**
     * 
     * @return
     *     The isPrintingFieldSpecified
     */
    public Boolean getIsPrintingFieldSpecified() {
        return isPrintingFieldSpecified;
    }

    /**
     * 
     * @param isPrintingFieldSpecified
     *     The isPrintingFieldSpecified
     */
    public void setIsPrintingFieldSpecified(Boolean isPrintingFieldSpecified) {
        this.isPrintingFieldSpecified = isPrintingFieldSpecified;
    }

    /**
     * 
     * @return
     *     The isRenewedField
     */
    public Boolean getIsRenewedField() {
        return isRenewedField;
    }

    /**
     * 
     * @param isRenewedField
     *     The isRenewedField
     */
    public void setIsRenewedField(Boolean isRenewedField) {
        this.isRenewedField = isRenewedField;
    }

    /**
     * 
     * @return
     *     The isRenewedFieldSpecified
     */
    public Boolean getIsRenewedFieldSpecified() {
        return isRenewedFieldSpecified;
    }

    /**
     * 
     * @param isRenewedFieldSpecified
     *     The isRenewedFieldSpecified
     */
    public void setIsRenewedFieldSpecified(Boolean isRenewedFieldSpecified) {
        this.isRenewedFieldSpecified = isRenewedFieldSpecified;
    }

    /**
     * 
     * @return
     *     The isUpdatedField
     */
    public Boolean getIsUpdatedField() {
        return isUpdatedField;
    }

    /**
     * 
     * @param isUpdatedField
     *     The isUpdatedField
     */
    public void setIsUpdatedField(Boolean isUpdatedField) {
        this.isUpdatedField = isUpdatedField;
    }

    /**
     * 
     * @return
     *     The isUpdatedFieldSpecified
     */
    public Boolean getIsUpdatedFieldSpecified() {
        return isUpdatedFieldSpecified;
    }

    /**
     * 
     * @param isUpdatedFieldSpecified
     *     The isUpdatedFieldSpecified
     */
    public void setIsUpdatedFieldSpecified(Boolean isUpdatedFieldSpecified) {
        this.isUpdatedFieldSpecified = isUpdatedFieldSpecified;
    }

    /**
     * 
     * @return
     *     The jointMembersField
     */
    public Object getJointMembersField() {
        // Returns the object held here, not a copy, so editing a returned List or Map changes this
        // record too.
        return jointMembersField;
    }

    /**
     * 
     * @param jointMembersField
     *     The jointMembersField
     */
    public void setJointMembersField(Object jointMembersField) {
        this.jointMembersField = jointMembersField;
    }

    /**
     * 
     * @return
     *     The lastUpdateDateTimeField
     */
    public String getLastUpdateDateTimeField() {
        // Raw text as received, not parsed.
        return lastUpdateDateTimeField;
    }

    /**
     * 
     * @param lastUpdateDateTimeField
     *     The lastUpdateDateTimeField
     */
    public void setLastUpdateDateTimeField(String lastUpdateDateTimeField) {
        this.lastUpdateDateTimeField = lastUpdateDateTimeField;
    }

    /**
     * 
     * @return
     *     The lastUpdateDateTimeFieldSpecified
     */
    public Boolean getLastUpdateDateTimeFieldSpecified() {
        return lastUpdateDateTimeFieldSpecified;
    }

    /**
     * 
     * @param lastUpdateDateTimeFieldSpecified
     *     The lastUpdateDateTimeFieldSpecified
     */
    public void setLastUpdateDateTimeFieldSpecified(Boolean lastUpdateDateTimeFieldSpecified) {
        // Stored as given; null removes the flag from Gson's default output.
        this.lastUpdateDateTimeFieldSpecified = lastUpdateDateTimeFieldSpecified;
    }

    /**
     * 
     * @return
     *     The membershipDefinitionIdField
     */
    public String getMembershipDefinitionIdField() {
        return membershipDefinitionIdField;
    }

    /**
     * 
     * @param membershipDefinitionIdField
     *     The membershipDefinitionIdField
     */
    public void setMembershipDefinitionIdField(String membershipDefinitionIdField) {
        this.membershipDefinitionIdField = membershipDefinitionIdField;
    }

    /**
     * 
     * @return
     *     The membershipIdField
     */
    public String getMembershipIdField() {
        return membershipIdField;
    }

    /**
     * 
     * @param membershipIdField
     *     The membershipIdField
     */
    public void setMembershipIdField(String membershipIdField) {
        this.membershipIdField = membershipIdField;
    }

    /**
     * 
     * @return
     *     The membershipNumberField
     */
    public Object getMembershipNumberField() {
        return membershipNumberField;
    }

    /**
     * 
     * @param membershipNumberField
     *     The membershipNumberField
     */
    public void setMembershipNumberField(Object membershipNumberField) {
        this.membershipNumberField = membershipNumberField;
    }

    /**
     * 
     * @return
     *     The nameField
     */
    public Object getNameField() {
        return nameField;
    }

    /**
     * 
     * @param nameField
     *     The nameField
     */
    public void setNameField(Object nameField) {
        this.nameField = nameField;
    }

    /**
     * 
     * @return
     *     The nameOnCardField
     */
    public Object getNameOnCardField() {
        return nameOnCardField;
    }

    /**
     * 
     * @param nameOnCardField
     *     The nameOnCardField
     */
    public void setNameOnCardField(Object nameOnCardField) {
        this.nameOnCardField = nameOnCardField;
    }

    /**
     * 
     * @return
     *     The numberOfExtrasField
     */
    public Object getNumberOfExtrasField() {
        // A JSON count arrives as a Double, so 3 is returned as 3.0.
        return numberOfExtrasField;
    }

    /**
     * 
     * @param numberOfExtrasField
     *     The numberOfExtrasField
     */
    public void setNumberOfExtrasField(Object numberOfExtrasField) {
        this.numberOfExtrasField = numberOfExtrasField;
    }

    /**
     * 
     * @return
     *     The numberOfExtrasFieldSpecified
     */
    public Boolean getNumberOfExtrasFieldSpecified() {
        return numberOfExtrasFieldSpecified;
    }

    /**
     * 
     * @param numberOfExtrasFieldSpecified
     *     The numberOfExtrasFieldSpecified
     */
    public void setNumberOfExtrasFieldSpecified(Boolean numberOfExtrasFieldSpecified) {
        this.numberOfExtrasFieldSpecified = numberOfExtrasFieldSpecified;
    }

    /**
     * 
     * @return
     *     The numberOfGuestsField
     */
    public Object getNumberOfGuestsField() {
        return numberOfGuestsField;
    }

    /**
     * 
     * @param numberOfGuestsField
     *     The numberOfGuestsField
     */
    public void setNumberOfGuestsField(Object numberOfGuestsField) {
        this.numberOfGuestsField = numberOfGuestsField;
    }

    /**
     * 
     * @return
     *     The numberOfGuestsFieldSpecified
     */
    public Boolean getNumberOfGuestsFieldSpecified() {
        return numberOfGuestsFieldSpecified;
    }

    /**
     * 
     * @param numberOfGuestsFieldSpecified
     *     The numberOfGuestsFieldSpecified
     */
    public void setNumberOfGuestsFieldSpecified(Boolean numberOfGuestsFieldSpecified) {
        this.numberOfGuestsFieldSpecified = numberOfGuestsFieldSpecified;
    }

    /**
     * 
     * @return
     *     The numberOfOwnersField
     */
    public Object getNumberOfOwnersField() {
        return numberOfOwnersField;
    }

    /**
     * 
     * @param numberOfOwnersField
     *     The numberOfOwnersField
     */
    public void setNumberOfOwnersField(Object numberOfOwnersField) {
        this.numberOfOwnersField = numberOfOwnersField;
    }

    /**
     * 
     * @return
     *     The numberOfOwnersFieldSpecified
     */
    public Boolean getNumberOfOwnersFieldSpecified() {
        return numberOfOwnersFieldSpecified;
    }

    /**
     * 
     * @param numberOfOwnersFieldSpecified
     *     The numberOfOwnersFieldSpecified
     */
    public void setNumberOfOwnersFieldSpecified(Boolean numberOfOwnersFieldSpecified) {
        this.numberOfOwnersFieldSpecified = numberOfOwnersFieldSpecified;
    }

    /**
     * 
     * @return
     *     The ownersPriceTypeIdField
     */
    public Object getOwnersPriceTypeIdField() {
        return ownersPriceTypeIdField;
    }

    /**
     * 
     * @param ownersPriceTypeIdField
     *     The ownersPriceTypeIdField
     */
    public void setOwnersPriceTypeIdField(Object ownersPriceTypeIdField) {
        this.ownersPriceTypeIdField = ownersPriceTypeIdField;
    }

    /**
     * 
     * @return
     *     The priceTypeIdField
     */
    public String getPriceTypeIdField() {
        return priceTypeIdField;
    }

    /**
     * 
     * @param priceTypeIdField
     *     The priceTypeIdField
     */
    public void setPriceTypeIdField(String priceTypeIdField) {
        this.priceTypeIdField = priceTypeIdField;
    }

    /**
     * 
     * @return
     *     The printCountField
     */
    public Integer getPrintCountField() {
        // May be null; unboxing it into an int without a check throws NullPointerException.
        return printCountField;
    }

    /**
     * 
     * @param printCountField
     *     The printCountField
     */
    public void setPrintCountField(Integer printCountField) {
        // Accepts any Integer, including negative values or null; nothing here enforces a range.
        this.printCountField = printCountField;
    }

    /**
     * 
     * @return
     *     The printCountFieldSpecified
     */
    public Boolean getPrintCountFieldSpecified() {
        return printCountFieldSpecified;
    }

    /**
     * 
     * @param printCountFieldSpecified
     *     The printCountFieldSpecified
     */
    public void setPrintCountFieldSpecified(Boolean printCountFieldSpecified) {
        this.printCountFieldSpecified = printCountFieldSpecified;
    }

    /**
     * 
     * @return
     *     The renewOfInstanceIdField
     */
    public Object getRenewOfInstanceIdField() {
        return renewOfInstanceIdField;
    }

    /**
     * 
     * @param renewOfInstanceIdField
     *     The renewOfInstanceIdField
     */
    public void setRenewOfInstanceIdField(Object renewOfInstanceIdField) {
        this.renewOfInstanceIdField = renewOfInstanceIdField;
    }

    /**
     * 
     * @return
     *     The startDateField
     */
    public String getStartDateField() {
        return startDateField;
    }

    /**
     * 
     * @param startDateField
     *     The startDateField
     */
    public void setStartDateField(String startDateField) {
        this.startDateField = startDateField;
    }

    /**
     * 
     * @return
     *     The startDateFieldSpecified
     */
    public Boolean getStartDateFieldSpecified() {
        return startDateFieldSpecified;
    }

    /**
     * 
     * @param startDateFieldSpecified
     *     The startDateFieldSpecified
     */
    public void setStartDateFieldSpecified(Boolean startDateFieldSpecified) {
        this.startDateFieldSpecified = startDateFieldSpecified;
    }

    /**
     * 
     * @return
     *     The statusField
     */
    public Integer getStatusField() {
        // Returns the raw code, or null if the key was absent.
        return statusField;
    }

    /**
     * 
     * @param statusField
     *     The statusField
     */
    public void setStatusField(Integer statusField) {
        this.statusField = statusField;
    }

    /**
     * 
     * @return
     *     The statusFieldSpecified
     */
    public Boolean getStatusFieldSpecified() {
        return statusFieldSpecified;
    }

    /**
     * 
     * @param statusFieldSpecified
     *     The statusFieldSpecified
     */
    public void setStatusFieldSpecified(Boolean statusFieldSpecified) {
        this.statusFieldSpecified = statusFieldSpecified;
    }

    /**
     * 
     * @return
     *     The transactionGuidField
     */
    public String getTransactionGuidField() {
        return transactionGuidField;
    }

    /**
     * 
     * @param transactionGuidField
     *     The transactionGuidField
     */
    public void setTransactionGuidField(String transactionGuidField) {
        this.transactionGuidField = transactionGuidField;
    }

    /**
     * 
     * @return
     *     The updateOfInstanceIdField
     */
    public Object getUpdateOfInstanceIdField() {
        return updateOfInstanceIdField;
    }

    /**
     * 
     * @param updateOfInstanceIdField
     *     The updateOfInstanceIdField
     */
    public void setUpdateOfInstanceIdField(Object updateOfInstanceIdField) {
        this.updateOfInstanceIdField = updateOfInstanceIdField;
    }

    /**
     * 
     * @return
     *     The accessPermissionsField
     */
    public Integer getAccessPermissionsField() {
        // Null when the key was absent; check before unboxing.
        return accessPermissionsField;
    }

    /**
     * 
     * @param accessPermissionsField
     *     The accessPermissionsField
     */
    public void setAccessPermissionsField(Integer accessPermissionsField) {
        // No range or value check; the Integer is stored and later serialized as given.
        this.accessPermissionsField = accessPermissionsField;
    }

    /**
     * 
     * @return
     *     The accessPermissionsFieldSpecified
     */
    public Boolean getAccessPermissionsFieldSpecified() {
        return accessPermissionsFieldSpecified;
    }

    /**
     * 
     * @param accessPermissionsFieldSpecified
     *     The accessPermissionsFieldSpecified
     */
    public void setAccessPermissionsFieldSpecified(Boolean accessPermissionsFieldSpecified) {
        this.accessPermissionsFieldSpecified = accessPermissionsFieldSpecified;
    }

    /**
     * 
     * @return
     *     The holderTenantIdField
     */
    public Integer getHolderTenantIdField() {
        return holderTenantIdField;
    }

    /**
     * 
     * @param holderTenantIdField
     *     The holderTenantIdField
     */
    public void setHolderTenantIdField(Integer holderTenantIdField) {
        this.holderTenantIdField = holderTenantIdField;
    }

    /**
     * 
     * @return
     *     The holderTenantIdFieldSpecified
     */
    public Boolean getHolderTenantIdFieldSpecified() {
        return holderTenantIdFieldSpecified;
    }

    /**
     * 
     * @param holderTenantIdFieldSpecified
     *     The holderTenantIdFieldSpecified
     */
    public void setHolderTenantIdFieldSpecified(Boolean holderTenantIdFieldSpecified) {
        this.holderTenantIdFieldSpecified = holderTenantIdFieldSpecified;
    }

    /**
     * 
     * @return
     *     The idField
     */
    public String getIdField() {
        // String id, null when absent.
        return idField;
    }

    /**
     * 
     * @param idField
     *     The idField
     */
    public void setIdField(String idField) {
        this.idField = idField;
    }

    /**
     * 
     * @return
     *     The localIdField
     */
    public Integer getLocalIdField() {
        return localIdField;
    }

    /**
     * 
     * @param localIdField
     *     The localIdField
     */
    public void setLocalIdField(Integer localIdField) {
        this.localIdField = localIdField;
    }

    /**
     * 
     * @return
     *     The localIdFieldSpecified
     */
    public Boolean getLocalIdFieldSpecified() {
        return localIdFieldSpecified;
    }

    /**
     * 
     * @param localIdFieldSpecified
     *     The localIdFieldSpecified
     */
    public void setLocalIdFieldSpecified(Boolean localIdFieldSpecified) {
        this.localIdFieldSpecified = localIdFieldSpecified;
    }

    /**
     * 
     * @return
     *     The instructionsField
     */
    public Object getInstructionsField() {
        // The getter name drops the underscore and capital of the JSON key "_InstructionsField";
        // only the field annotation sets that key.
        return instructionsField;
    }

    /**
     * 
     * @param instructionsField
     *     The _InstructionsField
     */
    public void setInstructionsField(Object instructionsField) {
        // Stores any object. On serialization Gson writes it under "_InstructionsField", using the
        // value's runtime type to choose the adapter.
        this.instructionsField = instructionsField;
    }

}
