/*
 * Holds one club card record as Gson reads it from JSON or writes it back, with one private field
 * per JSON key and a plain getter and setter for each. The @SerializedName key, not the Java field
 * name, decides which JSON member fills a field, so fields can be renamed freely but keys cannot.
 * Nothing is computed, checked or shared between fields, and the accessors can be called in any
 * order. Nested records are kept as lists of ClubCardMembershipNameField and
 * MembershipInstancesField, and keys with no fixed shape are kept as Object.
 */
package com.ixvorix.stvv.rest.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * There is no declared constructor, so the implicit no-arg one is used and Gson fills fields by
 * reflection afterwards, running no checks on the values. Every field starts at null, including
 * the ones without an initializer, because each is a reference type. equals and hashCode are not
 * overridden, so two cards with identical content still compare unequal and act as separate keys
 * in a HashMap.
 */
public class ClubCard {

    @SerializedName("accessCardIdField")
    @Expose
    private Object accessCardIdField;
    @SerializedName("accessControlProviderIdField")
    @Expose
    private Object accessControlProviderIdField;
    @SerializedName("agencyAccountIdField")
    @Expose
    private Object agencyAccountIdField;
    @SerializedName("agencyNameField")
    @Expose
    private Object agencyNameField;
    @SerializedName("backwardTransactionField")
    @Expose
    private Object backwardTransactionField;
    /**
     * Boolean fields are boxed, so a missing key or a JSON null leaves them null instead of false.
     * Gson's Boolean reader also accepts the quoted strings "true" and "false".
     */
    @SerializedName("canAutoRenewField")
    @Expose
    private Boolean canAutoRenewField;
    /**
     * Each ...Specified key is read on its own as a separate Boolean. No code here ties it to its
     * companion value, so canAutoRenewFieldSpecified can be false while canAutoRenewField still
     * holds true, and both can be null. Callers that rely on the flag must check it themselves.
     */
    @SerializedName("canAutoRenewFieldSpecified")
    @Expose
    private Boolean canAutoRenewFieldSpecified;
    @SerializedName("canRenewField")
    @Expose
    private Boolean canRenewField;
    @SerializedName("canRenewFieldSpecified")
    @Expose
    private Boolean canRenewFieldSpecified;
    /**
     * Dates are kept as the raw JSON text with no parsing and no time zone handling. Comparing two
     * such strings only orders them correctly if both use the same fixed-width format.
     */
    @SerializedName("commitDateField")
    @Expose
    private String commitDateField;
    @SerializedName("commitDateFieldSpecified")
    @Expose
    private Boolean commitDateFieldSpecified;
    @SerializedName("extrasPriceTypeIdField")
    @Expose
    private Object extrasPriceTypeIdField;
    @SerializedName("hasHistoryField")
    @Expose
    private Boolean hasHistoryField;
    @SerializedName("hasHistoryFieldSpecified")
    @Expose
    private Boolean hasHistoryFieldSpecified;
    @SerializedName("isAutoRenewField")
    @Expose
    private Boolean isAutoRenewField;
    @SerializedName("isAutoRenewFieldSpecified")
    @Expose
    private Boolean isAutoRenewFieldSpecified;
    @SerializedName("isRelatedclientField")
    @Expose
    private Boolean isRelatedclientField;
    @SerializedName("isRelatedclientFieldSpecified")
    @Expose
    private Boolean isRelatedclientFieldSpecified;
    @SerializedName("jointDetailsField")
    @Expose
    private Object jointDetailsField;
    @SerializedName("jointOwnersIdsField")
    @Expose
    private Object jointOwnersIdsField;
    @SerializedName("jointPlanSummaryField")
    @Expose
    private Object jointPlanSummaryField;
    /**
     * The Java field name differs from its JSON key "membershipNameField", and the accessors
     * follow the key, not the field. The = null initializer only affects a card built with new: if
     * the key is absent the list stays null, and if it is present but empty it becomes an empty
     * list.
     */
    @SerializedName("membershipNameField")
    @Expose
    private List<ClubCardMembershipNameField> clubCardMembershipNameField = null;
    /**
     * Counts typed Object come back as Double when the JSON holds a number. For example, 3 is read
     * as 3.0, so casting the value to Integer throws ClassCastException; ((Number)
     * value).intValue() yields 3.
     */
    @SerializedName("numberOfExtrasField")
    @Expose
    private Object numberOfExtrasField;
    @SerializedName("numberOfExtrasFieldSpecified")
    @Expose
    private Boolean numberOfExtrasFieldSpecified;
    @SerializedName("numberOfOwnersField")
    @Expose
    private Object numberOfOwnersField;
    @SerializedName("numberOfOwnersFieldSpecified")
    @Expose
    private Boolean numberOfOwnersFieldSpecified;
    @SerializedName("ownerNameField")
    @Expose
    private String ownerNameField;
    @SerializedName("ownersPriceTypeIdField")
    @Expose
    private Object ownersPriceTypeIdField;
    @SerializedName("priceTypeIdField")
    @Expose
    private String priceTypeIdField;
    @SerializedName("purchaserCanModifyField")
    @Expose
    private Boolean purchaserCanModifyField;
    @SerializedName("purchaserCanModifyFieldSpecified")
    @Expose
    private Boolean purchaserCanModifyFieldSpecified;
    @SerializedName("purchaserClientIdField")
    @Expose
    private String purchaserClientIdField;
    @SerializedName("purchaserNameField")
    @Expose
    private String purchaserNameField;
    @SerializedName("renewOfInstanceIdField")
    @Expose
    private Object renewOfInstanceIdField;
    /**
     * Integer fields reject a fractional value such as 1.5, or a number outside the int range,
     * with a JsonSyntaxException that stops the whole card from being read, not just this field.
     */
    @SerializedName("transactionItemIdField")
    @Expose
    private Integer transactionItemIdField;
    @SerializedName("transactionItemIdFieldSpecified")
    @Expose
    private Boolean transactionItemIdFieldSpecified;
    @SerializedName("transactionNumberField")
    @Expose
    private Integer transactionNumberField;
    @SerializedName("transactionNumberFieldSpecified")
    @Expose
    private Boolean transactionNumberFieldSpecified;
    @SerializedName("validStatusField")
    @Expose
    private Boolean validStatusField;
    @SerializedName("validStatusFieldSpecified")
    @Expose
    private Boolean validStatusFieldSpecified;
    /**
     * A numeric card number held as Object becomes a Double. For example, 12345678901 prints as
     * "1.2345678901E10", and digits beyond about 15 to 17 significant places are lost. When the
     * JSON sends it quoted, it stays a String with every digit intact.
     */
    @SerializedName("cardNumberField")
    @Expose
    private Object cardNumberField;
    /**
     * cardStatusField is untyped Object, while currentStatusField below is an Integer. A number
     * arriving here is therefore a Double, and the two status values cannot be compared with
     * equals without converting one of them.
     */
    @SerializedName("cardStatusField")
    @Expose
    private Object cardStatusField;
    @SerializedName("cardStatusFieldSpecified")
    @Expose
    private Boolean cardStatusFieldSpecified;
    @SerializedName("clientIdField")
    @Expose
    private String clientIdField;
    /**
     * currentStartDateField and currentEndDateField are independent strings. Nothing checks that
     * the start falls before the end or that either one is present.
     */
    @SerializedName("currentEndDateField")
    @Expose
    private String currentEndDateField;
    @SerializedName("currentEndDateFieldSpecified")
    @Expose
    private Boolean currentEndDateFieldSpecified;
    @SerializedName("currentInstanceIdField")
    @Expose
    private String currentInstanceIdField;
    @SerializedName("currentStartDateField")
    @Expose
    private String currentStartDateField;
    @SerializedName("currentStartDateFieldSpecified")
    @Expose
    private Boolean currentStartDateFieldSpecified;
    /**
     * Only whole numbers are accepted here, so a status sent as 2.0 is rejected rather than
     * rounded.
     */
    @SerializedName("currentStatusField")
    @Expose
    private Integer currentStatusField;
    @SerializedName("currentStatusFieldSpecified")
    @Expose
    private Boolean currentStatusFieldSpecified;
    @SerializedName("currentTransactionGuidField")
    @Expose
    private String currentTransactionGuidField;
    @SerializedName("isGiftField")
    @Expose
    private Boolean isGiftField;
    @SerializedName("isGiftFieldSpecified")
    @Expose
    private Boolean isGiftFieldSpecified;
    @SerializedName("isJointField")
    @Expose
    private Boolean isJointField;
    @SerializedName("isJointFieldSpecified")
    @Expose
    private Boolean isJointFieldSpecified;
    /**
     * The elements have no declared type. Each JSON object in the array becomes a LinkedTreeMap
     * keyed by member name, not a bean, so reading it means map lookups and Number casts.
     */
    @SerializedName("jointCardsInfoField")
    @Expose
    private List<Object> jointCardsInfoField = null;
    @SerializedName("lastUpdateDateTimeField")
    @Expose
    private String lastUpdateDateTimeField;
    @SerializedName("lastUpdateDateTimeFieldSpecified")
    @Expose
    private Boolean lastUpdateDateTimeFieldSpecified;
    @SerializedName("membershipDefinitionIdField")
    @Expose
    private String membershipDefinitionIdField;
    /**
     * Unlike jointCardsInfoField, each element here is bound to MembershipInstancesField, so a
     * mismatch inside any element fails the parse of the whole card.
     */
    @SerializedName("membershipInstancesField")
    @Expose
    private List<MembershipInstancesField> membershipInstancesField = null;
    @SerializedName("membershipNumberField")
    @Expose
    private String membershipNumberField;
    @SerializedName("memberSinceField")
    @Expose
    private String memberSinceField;
    @SerializedName("memberSinceFieldSpecified")
    @Expose
    private Boolean memberSinceFieldSpecified;
    @SerializedName("organizationUnitIdField")
    @Expose
    private String organizationUnitIdField;
    @SerializedName("visibleBySubordinatesField")
    @Expose
    private Boolean visibleBySubordinatesField;
    @SerializedName("visibleBySubordinatesFieldSpecified")
    @Expose
    private Boolean visibleBySubordinatesFieldSpecified;
    @SerializedName("externalReferenceField")
    @Expose
    private Object externalReferenceField;
    /**
     * issuerTenantIdField and holderTenantIdField are stored separately, and nothing here requires
     * them to be equal or even both present.
     */
    @SerializedName("issuerTenantIdField")
    @Expose
    private Integer issuerTenantIdField;
    @SerializedName("issuerTenantIdFieldSpecified")
    @Expose
    private Boolean issuerTenantIdFieldSpecified;
    /**
     * The permissions value is stored as a single Integer exactly as received. No bits or flags
     * are interpreted anywhere in this class.
     */
    @SerializedName("accessPermissionsField")
    @Expose
    private Integer accessPermissionsField;
    @SerializedName("accessPermissionsFieldSpecified")
    @Expose
    private Boolean accessPermissionsFieldSpecified;
    @SerializedName("holderTenantIdField")
    @Expose
    private Integer holderTenantIdField;
    @SerializedName("holderTenantIdFieldSpecified")
    @Expose
    private Boolean holderTenantIdFieldSpecified;
    /**
     * idField is text and localIdField is numeric. They are separate keys with no link between
     * them, so a lookup must pick one deliberately.
     */
    @SerializedName("idField")
    @Expose
    private String idField;
    @SerializedName("localIdField")
    @Expose
    private Integer localIdField;
    @SerializedName("localIdFieldSpecified")
    @Expose
    private Boolean localIdFieldSpecified;
    /**
     * The JSON key begins with an underscore, while the Java field and accessors drop it.
     * Serialising this bean writes the key back with the underscore.
     */
    @SerializedName("_InstructionsField")
    @Expose
    private Object instructionsField;

    /**
     * Every getter returns the stored value as is. For a missing key that is null, never a
     * default.
     */
    public Object getAccessCardIdField() {
        return accessCardIdField;
    }

    public void setAccessCardIdField(Object accessCardIdField) {
        this.accessCardIdField = accessCardIdField;
    }

    public Object getAccessControlProviderIdField() {
        return accessControlProviderIdField;
    }

    public void setAccessControlProviderIdField(Object accessControlProviderIdField) {
        this.accessControlProviderIdField = accessControlProviderIdField;
    }

    public Object getAgencyAccountIdField() {
        return agencyAccountIdField;
    }

    public void setAgencyAccountIdField(Object agencyAccountIdField) {
        this.agencyAccountIdField = agencyAccountIdField;
    }

    public Object getAgencyNameField() {
        return agencyNameField;
    }

    public void setAgencyNameField(Object agencyNameField) {
        this.agencyNameField = agencyNameField;
    }

    public Object getBackwardTransactionField() {
        return backwardTransactionField;
    }

    public void setBackwardTransactionField(Object backwardTransactionField) {
        this.backwardTransactionField = backwardTransactionField;
    }

    /**
     * Putting this getter directly in an if condition unboxes it and throws NullPointerException
     * when the key was missing. Boolean.TRUE.equals(getCanAutoRenewField()) treats null as false
     * instead.
     */
    public Boolean getCanAutoRenewField() {
        return canAutoRenewField;
    }

    public void setCanAutoRenewField(Boolean canAutoRenewField) {
        this.canAutoRenewField = canAutoRenewField;
    }

    /**
     * A null result means the flag itself was not sent, which is different from false.
     */
    public Boolean getCanAutoRenewFieldSpecified() {
        return canAutoRenewFieldSpecified;
    }

    public void setCanAutoRenewFieldSpecified(Boolean canAutoRenewFieldSpecified) {
        this.canAutoRenewFieldSpecified = canAutoRenewFieldSpecified;
    }

    public Boolean getCanRenewField() {
        return canRenewField;
    }

    public void setCanRenewField(Boolean canRenewField) {
        this.canRenewField = canRenewField;
    }

    public Boolean getCanRenewFieldSpecified() {
        return canRenewFieldSpecified;
    }

    public void setCanRenewFieldSpecified(Boolean canRenewFieldSpecified) {
        this.canRenewFieldSpecified = canRenewFieldSpecified;
    }

    /**
     * Returns the date text unchanged; parsing it and coping with a null are left to the caller.
     */
    public String getCommitDateField() {
        return commitDateField;
    }

    public void setCommitDateField(String commitDateField) {
        this.commitDateField = commitDateField;
    }

    public Boolean getCommitDateFieldSpecified() {
        return commitDateFieldSpecified;
    }

    public void setCommitDateFieldSpecified(Boolean commitDateFieldSpecified) {
        this.commitDateFieldSpecified = commitDateFieldSpecified;
    }

    public Object getExtrasPriceTypeIdField() {
        return extrasPriceTypeIdField;
    }

    public void setExtrasPriceTypeIdField(Object extrasPriceTypeIdField) {
        this.extrasPriceTypeIdField = extrasPriceTypeIdField;
    }

    public Boolean getHasHistoryField() {
        return hasHistoryField;
    }

    public void setHasHistoryField(Boolean hasHistoryField) {
        this.hasHistoryField = hasHistoryField;
    }

    public Boolean getHasHistoryFieldSpecified() {
        return hasHistoryFieldSpecified;
    }

    public void setHasHistoryFieldSpecified(Boolean hasHistoryFieldSpecified) {
        this.hasHistoryFieldSpecified = hasHistoryFieldSpecified;
    }

    public Boolean getIsAutoRenewField() {
        return isAutoRenewField;
    }

    public void setIsAutoRenewField(Boolean isAutoRenewField) {
        this.isAutoRenewField = isAutoRenewField;
    }

    public Boolean getIsAutoRenewFieldSpecified() {
        return isAutoRenewFieldSpecified;
    }

    public void setIsAutoRenewFieldSpecified(Boolean isAutoRenewFieldSpecified) {
        this.isAutoRenewFieldSpecified = isAutoRenewFieldSpecified;
    }

    public Boolean getIsRelatedclientField() {
        return isRelatedclientField;
    }

    public void setIsRelatedclientField(Boolean isRelatedclientField) {
        this.isRelatedclientField = isRelatedclientField;
    }

    public Boolean getIsRelatedclientFieldSpecified() {
        return isRelatedclientFieldSpecified;
    }

    public void setIsRelatedclientFieldSpecified(Boolean isRelatedclientFieldSpecified) {
        this.isRelatedclientFieldSpecified = isRelatedclientFieldSpecified;
    }

    public Object getJointDetailsField() {
        return jointDetailsField;
    }

    public void setJointDetailsField(Object jointDetailsField) {
        this.jointDetailsField = jointDetailsField;
    }

    public Object getJointOwnersIdsField() {
        return jointOwnersIdsField;
    }

    public void setJointOwnersIdsField(Object jointOwnersIdsField) {
        this.jointOwnersIdsField = jointOwnersIdsField;
    }

    public Object getJointPlanSummaryField() {
        return jointPlanSummaryField;
    }

    public void setJointPlanSummaryField(Object jointPlanSummaryField) {
        this.jointPlanSummaryField = jointPlanSummaryField;
    }

    /**
     * Returns the list object held by this card, not a copy, so adding to or clearing the result
     * changes the card directly.
     */
    public List<ClubCardMembershipNameField> getMembershipNameField() {
        return clubCardMembershipNameField;
    }

    /**
     * Stores the caller's list reference as it is, so later changes made through that list also
     * change this card. Passing null makes Gson leave the key out on output unless serializeNulls
     * is enabled.
     */
    public void setMembershipNameField(List<ClubCardMembershipNameField> clubCardMembershipNameField) {
        this.clubCardMembershipNameField = clubCardMembershipNameField;
    }

    /**
     * The result is untyped. When the JSON held a number it is a Double, so convert it through
     * Number rather than casting to Integer.
     */
    public Object getNumberOfExtrasField() {
        return numberOfExtrasField;
    }

    public void setNumberOfExtrasField(Object numberOfExtrasField) {
        this.numberOfExtrasField = numberOfExtrasField;
    }

    public Boolean getNumberOfExtrasFieldSpecified() {
        return numberOfExtrasFieldSpecified;
    }

    public void setNumberOfExtrasFieldSpecified(Boolean numberOfExtrasFieldSpecified) {
        this.numberOfExtrasFieldSpecified = numberOfExtrasFieldSpecified;
    }

    /**
     * Same conversion rule as the extras count: a value of 2 comes back as the Double 2.0.
     */
    public Object getNumberOfOwnersField() {
        return numberOfOwnersField;
    }

    public void setNumberOfOwnersField(Object numberOfOwnersField) {
        this.numberOfOwnersField = numberOfOwnersField;
    }

    public Boolean getNumberOfOwnersFieldSpecified() {
        return numberOfOwnersFieldSpecified;
    }

    public void setNumberOfOwnersFieldSpecified(Boolean numberOfOwnersFieldSpecified) {
        this.numberOfOwnersFieldSpecified = numberOfOwnersFieldSpecified;
    }

    public String getOwnerNameField() {
        return ownerNameField;
    }

    public void setOwnerNameField(String ownerNameField) {
        this.ownerNameField = ownerNameField;
    }

    public Object getOwnersPriceTypeIdField() {
        return ownersPriceTypeIdField;
    }

    public void setOwnersPriceTypeIdField(Object ownersPriceTypeIdField) {
        this.ownersPriceTypeIdField = ownersPriceTypeIdField;
    }

    public String getPriceTypeIdField() {
        return priceTypeIdField;
    }

    public void setPriceTypeIdField(String priceTypeIdField) {
        this.priceTypeIdField = priceTypeIdField;
    }

    public Boolean getPurchaserCanModifyField() {
        return purchaserCanModifyField;
    }

    public void setPurchaserCanModifyField(Boolean purchaserCanModifyField) {
        this.purchaserCanModifyField = purchaserCanModifyField;
    }

    public Boolean getPurchaserCanModifyFieldSpecified() {
        return purchaserCanModifyFieldSpecified;
    }

    public void setPurchaserCanModifyFieldSpecified(Boolean purchaserCanModifyFieldSpecified) {
        this.purchaserCanModifyFieldSpecified = purchaserCanModifyFieldSpecified;
    }

    public String getPurchaserClientIdField() {
        return purchaserClientIdField;
    }

    public void setPurchaserClientIdField(String purchaserClientIdField) {
        this.purchaserClientIdField = purchaserClientIdField;
    }

    public String getPurchaserNameField() {
        return purchaserNameField;
    }

    public void setPurchaserNameField(String purchaserNameField) {
        this.purchaserNameField = purchaserNameField;
    }

    public Object getRenewOfInstanceIdField() {
        return renewOfInstanceIdField;
    }

    public void setRenewOfInstanceIdField(Object renewOfInstanceIdField) {
        this.renewOfInstanceIdField = renewOfInstanceIdField;
    }

    /**
     * Assigning the result to an int throws NullPointerException when the key was absent, so check
     * for null first.
     */
    public Integer getTransactionItemIdField() {
        return transactionItemIdField;
    }

    public void setTransactionItemIdField(Integer transactionItemIdField) {
        this.transactionItemIdField = transactionItemIdField;
    }

    public Boolean getTransactionItemIdFieldSpecified() {
        return transactionItemIdFieldSpecified;
    }

    public void setTransactionItemIdFieldSpecified(Boolean transactionItemIdFieldSpecified) {
        this.transactionItemIdFieldSpecified = transactionItemIdFieldSpecified;
    }

    public Integer getTransactionNumberField() {
        return transactionNumberField;
    }

    public void setTransactionNumberField(Integer transactionNumberField) {
        this.transactionNumberField = transactionNumberField;
    }

    public Boolean getTransactionNumberFieldSpecified() {
        return transactionNumberFieldSpecified;
    }

    public void setTransactionNumberFieldSpecified(Boolean transactionNumberFieldSpecified) {
        this.transactionNumberFieldSpecified = transactionNumberFieldSpecified;
    }

    public Boolean getValidStatusField() {
        return validStatusField;
    }

    public void setValidStatusField(Boolean validStatusField) {
        this.validStatusField = validStatusField;
    }

    public Boolean getValidStatusFieldSpecified() {
        return validStatusFieldSpecified;
    }

    public void setValidStatusFieldSpecified(Boolean validStatusFieldSpecified) {
        this.validStatusFieldSpecified = validStatusFieldSpecified;
    }

    /**
     * The result can be a Double, a String or null, depending on how the JSON wrote the number.
     * String.valueOf on a Double gives scientific notation for large values.
     */
    public Object getCardNumberField() {
        return cardNumberField;
    }

    public void setCardNumberField(Object cardNumberField) {
        this.cardNumberField = cardNumberField;
    }

    /**
     * The result may be a Double, String, Boolean or map, depending on the JSON token, so check
     * the type before using it.
     */
    public Object getCardStatusField() {
        return cardStatusField;
    }

    public void setCardStatusField(Object cardStatusField) {
        this.cardStatusField = cardStatusField;
    }

    public Boolean getCardStatusFieldSpecified() {
        return cardStatusFieldSpecified;
    }

    public void setCardStatusFieldSpecified(Boolean cardStatusFieldSpecified) {
        this.cardStatusFieldSpecified = cardStatusFieldSpecified;
    }

    public String getClientIdField() {
        return clientIdField;
    }

    public void setClientIdField(String clientIdField) {
        this.clientIdField = clientIdField;
    }

    public String getCurrentEndDateField() {
        return currentEndDateField;
    }

    public void setCurrentEndDateField(String currentEndDateField) {
        this.currentEndDateField = currentEndDateField;
    }

    public Boolean getCurrentEndDateFieldSpecified() {
        return currentEndDateFieldSpecified;
    }

    public void setCurrentEndDateFieldSpecified(Boolean currentEndDateFieldSpecified) {
        this.currentEndDateFieldSpecified = currentEndDateFieldSpecified;
    }

    public String getCurrentInstanceIdField() {
        return currentInstanceIdField;
    }

    public void setCurrentInstanceIdField(String currentInstanceIdField) {
        this.currentInstanceIdField = currentInstanceIdField;
    }

    public String getCurrentStartDateField() {
        return currentStartDateField;
    }

    public void setCurrentStartDateField(String currentStartDateField) {
        this.currentStartDateField = currentStartDateField;
    }

    public Boolean getCurrentStartDateFieldSpecified() {
        return currentStartDateFieldSpecified;
    }

    public void setCurrentStartDateFieldSpecified(Boolean currentStartDateFieldSpecified) {
        this.currentStartDateFieldSpecified = currentStartDateFieldSpecified;
    }

    /**
     * Returns null when the key is missing, so unboxing it into an int or switching on it throws
     * NullPointerException.
     */
    public Integer getCurrentStatusField() {
        return currentStatusField;
    }

    public void setCurrentStatusField(Integer currentStatusField) {
        this.currentStatusField = currentStatusField;
    }

    public Boolean getCurrentStatusFieldSpecified() {
        return currentStatusFieldSpecified;
    }

    public void setCurrentStatusFieldSpecified(Boolean currentStatusFieldSpecified) {
        this.currentStatusFieldSpecified = currentStatusFieldSpecified;
    }

    public String getCurrentTransactionGuidField() {
        return currentTransactionGuidField;
    }

    public void setCurrentTransactionGuidField(String currentTransactionGuidField) {
        this.currentTransactionGuidField = currentTransactionGuidField;
    }

    public Boolean getIsGiftField() {
        return isGiftField;
    }

    public void setIsGiftField(Boolean isGiftField) {
        this.isGiftField = isGiftField;
    }

    public Boolean getIsGiftFieldSpecified() {
        return isGiftFieldSpecified;
    }

    public void setIsGiftFieldSpecified(Boolean isGiftFieldSpecified) {
        this.isGiftFieldSpecified = isGiftFieldSpecified;
    }

    public Boolean getIsJointField() {
        return isJointField;
    }

    public void setIsJointField(Boolean isJointField) {
        this.isJointField = isJointField;
    }

    public Boolean getIsJointFieldSpecified() {
        return isJointFieldSpecified;
    }

    public void setIsJointFieldSpecified(Boolean isJointFieldSpecified) {
        this.isJointFieldSpecified = isJointFieldSpecified;
    }

    /**
     * Elements are raw Gson values such as maps, strings or Doubles, and the list is the card's
     * own instance, not a copy.
     */
    public List<Object> getJointCardsInfoField() {
        return jointCardsInfoField;
    }

    public void setJointCardsInfoField(List<Object> jointCardsInfoField) {
        this.jointCardsInfoField = jointCardsInfoField;
    }

    public String getLastUpdateDateTimeField() {
        return lastUpdateDateTimeField;
    }

    public void setLastUpdateDateTimeField(String lastUpdateDateTimeField) {
        this.lastUpdateDateTimeField = lastUpdateDateTimeField;
    }

    public Boolean getLastUpdateDateTimeFieldSpecified() {
        return lastUpdateDateTimeFieldSpecified;
    }

    public void setLastUpdateDateTimeFieldSpecified(Boolean lastUpdateDateTimeFieldSpecified) {
        this.lastUpdateDateTimeFieldSpecified = lastUpdateDateTimeFieldSpecified;
    }

    public String getMembershipDefinitionIdField() {
        return membershipDefinitionIdField;
    }

    public void setMembershipDefinitionIdField(String membershipDefinitionIdField) {
        this.membershipDefinitionIdField = membershipDefinitionIdField;
    }

    /**
     * Returns the live list of typed instance records, or null when the key was absent, so check
     * for null before iterating.
     */
    public List<MembershipInstancesField> getMembershipInstancesField() {
        return membershipInstancesField;
    }

    /**
     * Keeps the caller's list without copying it. Later edits to that list show up when this card
     * is serialised.
     */
    public void setMembershipInstancesField(List<MembershipInstancesField> membershipInstancesField) {
        this.membershipInstancesField = membershipInstancesField;
    }

    public String getMembershipNumberField() {
        return membershipNumberField;
    }

    public void setMembershipNumberField(String membershipNumberField) {
        this.membershipNumberField = membershipNumberField;
    }

    public String getMemberSinceField() {
        return memberSinceField;
    }

    public void setMemberSinceField(String memberSinceField) {
        this.memberSinceField = memberSinceField;
    }

    public Boolean getMemberSinceFieldSpecified() {
        return memberSinceFieldSpecified;
    }

    public void setMemberSinceFieldSpecified(Boolean memberSinceFieldSpecified) {
        this.memberSinceFieldSpecified = memberSinceFieldSpecified;
    }

    public String getOrganizationUnitIdField() {
        return organizationUnitIdField;
    }

    public void setOrganizationUnitIdField(String organizationUnitIdField) {
        this.organizationUnitIdField = organizationUnitIdField;
    }

    public Boolean getVisibleBySubordinatesField() {
        return visibleBySubordinatesField;
    }

    public void setVisibleBySubordinatesField(Boolean visibleBySubordinatesField) {
        this.visibleBySubordinatesField = visibleBySubordinatesField;
    }

    public Boolean getVisibleBySubordinatesFieldSpecified() {
        return visibleBySubordinatesFieldSpecified;
    }

    public void setVisibleBySubordinatesFieldSpecified(Boolean visibleBySubordinatesFieldSpecified) {
        this.visibleBySubordinatesFieldSpecified = visibleBySubordinatesFieldSpecified;
    }

    public Object getExternalReferenceField() {
        return externalReferenceField;
    }

    public void setExternalReferenceField(Object externalReferenceField) {
        this.externalReferenceField = externalReferenceField;
    }

    /**
     * Returns the raw boxed tenant id; nothing here checks it against holderTenantIdField.
     */
    public Integer getIssuerTenantIdField() {
        return issuerTenantIdField;
    }

    public void setIssuerTenantIdField(Integer issuerTenantIdField) {
        this.issuerTenantIdField = issuerTenantIdField;
    }

    public Boolean getIssuerTenantIdFieldSpecified() {
        return issuerTenantIdFieldSpecified;
    }

    public void setIssuerTenantIdFieldSpecified(Boolean issuerTenantIdFieldSpecified) {
        this.issuerTenantIdFieldSpecified = issuerTenantIdFieldSpecified;
    }

    /**
     * Returns the permissions number unchanged; any bit tests on it happen in the caller.
     */
    public Integer getAccessPermissionsField() {
        return accessPermissionsField;
    }

    public void setAccessPermissionsField(Integer accessPermissionsField) {
        this.accessPermissionsField = accessPermissionsField;
    }

    public Boolean getAccessPermissionsFieldSpecified() {
        return accessPermissionsFieldSpecified;
    }

    public void setAccessPermissionsFieldSpecified(Boolean accessPermissionsFieldSpecified) {
        this.accessPermissionsFieldSpecified = accessPermissionsFieldSpecified;
    }

    public Integer getHolderTenantIdField() {
        return holderTenantIdField;
    }

    public void setHolderTenantIdField(Integer holderTenantIdField) {
        this.holderTenantIdField = holderTenantIdField;
    }

    public Boolean getHolderTenantIdFieldSpecified() {
        return holderTenantIdFieldSpecified;
    }

    public void setHolderTenantIdFieldSpecified(Boolean holderTenantIdFieldSpecified) {
        this.holderTenantIdFieldSpecified = holderTenantIdFieldSpecified;
    }

    public String getIdField() {
        return idField;
    }

    public void setIdField(String idField) {
        this.idField = idField;
    }

    /**
     * Null when absent, so check before unboxing, as with the other Integer getters.
     */
    public Integer getLocalIdField() {
        return localIdField;
    }

    public void setLocalIdField(Integer localIdField) {
        this.localIdField = localIdField;
    }

    public Boolean getLocalIdFieldSpecified() {
        return localIdFieldSpecified;
    }

    public void setLocalIdFieldSpecified(Boolean localIdFieldSpecified) {
        this.localIdFieldSpecified = localIdFieldSpecified;
    }

    /**
     * The value mirrors the "_InstructionsField" key and can be of any JSON shape, including a map
     * or a list.
     */
    public Object getInstructionsField() {
        return instructionsField;
    }

    /**
     * Accepts any object. On output, Gson chooses how to write it from the object's runtime class,
     * not from the declared type Object.
     */
    public void setInstructionsField(Object instructionsField) {
        this.instructionsField = instructionsField;
    }

}
