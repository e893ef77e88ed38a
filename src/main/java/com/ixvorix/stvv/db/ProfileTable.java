/*
 * Keeps one customer profile in a local SQLite table named profile and converts it to and from
 * ProfileBean. The static onCreate and onUpgrade build and migrate the schema, and the rebuild
 * step in onUpgrade uses the instance methods getProfile and addProfile to carry the stored row
 * across. The readers use only the first row a query returns, while the update and delete methods
 * pass no where clause and so touch every row. Flags are stored as "Y" or "N" text. addProfile,
 * updateProfile and deleteProfile also set ProfileUtils.customerId, and every instance method
 * catches its own exceptions, logs them (some only when SWUtil.logSW is set) and returns a default
 * value.
 */
package com.ixvorix.stvv.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.ixvorix.stvv.db.bean.ProfileBean;
import com.ixvorix.stvv.utils.ProfileUtils;
import com.ixvorix.stvv.utils.SWUtil;

/**
 * Holds no instance state, so any instance works only on the SQLiteDatabase passed in; opening,
 * closing and transactions are left to the caller.
 */
public class ProfileTable {

    /**
     * Shared by DATABASE_CREATE, every query below and each ALTER, DROP and create in onUpgrade.
     */
    public static final String TABLE_PROFILE = "profile";
    /**
     * Text id of the customer. It is copied into ProfileUtils.customerId by addProfile and
     * updateProfile, and getCustomerId reads it back on its own.
     */
    public static final String COLUMN_ID = "id";
    public static final String COLUMN_PHONE = "phone";
    public static final String COLUMN_PHONE_NUMBER = "phone_number";
    public static final String COLUMN_PHONE_FORMATTED = "phone_formatted";
    public static final String COLUMN_PHONE_ID = "phone_id";
    public static final String COLUMN_EMAIL = "email";
    public static final String COLUMN_PASSWORD = "password";
    public static final String COLUMN_RADIUS_USERNAME = "radius_username";
    public static final String COLUMN_MAC_ADDRESS = "mac_address";
    public static final String COLUMN_NAME = "name";
    public static final String COLUMN_MNAME = "middle_name";
    public static final String COLUMN_LNAME = "last_name";
    public static final String COLUMN_INITIALS = "initials";
    public static final String COLUMN_BIRTHDATE = "birthdate";
    public static final String COLUMN_PHONE_PREFIX = "phone_prefix";
    public static final String COLUMN_ADDRESS_ID = "address_id";
    public static final String COLUMN_LINE1 = "line1";
    public static final String COLUMN_LINE2 = "line2";
    public static final String COLUMN_CITY = "city";
    public static final String COLUMN_ZIP = "zip";
    public static final String COLUMN_COUNTRY = "country";
    /**
     * Flag kept as "Y" or "N" text. Writers map the boolean with a ternary, and readers count only
     * a case-insensitive "Y" as true, so NULL or any other text reads as false.
     */
    public static final String COLUMN_FIVE_GHZ = "five_ghz";
    public static final String COLUMN_PHONE_NAME = "phone_name";
    public static final String COLUMN_PHONE_OS = "phone_os";
    public static final String COLUMN_PHONE_TYPE = "phone_type";
    public static final String COLUMN_CARRIER = "carrier";
    public static final String COLUMN_STRIPE_ID = "stripe_customer_id";
    public static final String COLUMN_CARD_LAST_FOUR = "card_last_four";
    public static final String COLUMN_FB_ID = "fb_id";  // facebook user id
    public static final String COLUMN_GP_ID = "gp_id";  // google_plus user id
    public static final String COLUMN_TW_ID = "tw_id";  // twitter user id
    public static final String COLUMN_LI_ID = "li_id";  // linkedin user id
    public static final String COLUMN_GENDER = "gender";
    /**
     * The only integer column; getProfile reads it with getInt while every other column is read as
     * a string.
     */
    public static final String COLUMN_AGE = "age";
    public static final String COLUMN_CONF_CODE = "conf_code"; // verification code
    /**
     * Same "Y"/"N" encoding as five_ghz, with 'N' as the schema default.
     */
    public static final String COLUMN_ACTIVATED = "activated";
    /**
     * Defaults to 'Y' both here and in the version 1 migration, and getCustomerApiLog also reports
     * true when the table has no row, so an absent profile counts as enabled.
     */
    public static final String COLUMN_API_LOG = "api_log";
    public static final String COLUMN_CRM_ID = "crm_id";
    public static final String COLUMN_SRO_CRM_ID = "sro_crm_id";
    public static final String COLUMN_CRM_CARD = "crm_card_number";

    /**
     * The schema has no primary key or unique constraint, so nothing in the table limits it to one
     * row. id, email, password, five_ghz, gender and activated are not null. A column default
     * applies only when the column is left out of an insert, so a null placed in ContentValues for
     * any of them breaks the constraint instead of taking the default.
     */
    private static final String DATABASE_CREATE = "create table " + TABLE_PROFILE +
            "(" + COLUMN_ID + " text not null default '0', " +
            COLUMN_PHONE   + " text null, " +
            COLUMN_PHONE_FORMATTED   + " text null, " +
            COLUMN_PHONE_NUMBER   + " text null, " +
            COLUMN_PHONE_ID   + " text null, " +
            COLUMN_EMAIL   + " text not null, " +
            COLUMN_PASSWORD   + " text not null, " +
            COLUMN_RADIUS_USERNAME + " text null, " +
            COLUMN_MAC_ADDRESS   + " text null, " +
            COLUMN_NAME   + " text null, " +
            COLUMN_MNAME   + " text null, " +
            COLUMN_LNAME   + " text null, " +
            COLUMN_INITIALS   + " text null, " +
            COLUMN_BIRTHDATE   + " text null, " +
            COLUMN_PHONE_PREFIX   + " text null, " +
            COLUMN_ADDRESS_ID   + " text null, " +
            COLUMN_LINE1   + " text null, " +
            COLUMN_LINE2   + " text null, " +
            COLUMN_CITY   + " text null, " +
            COLUMN_ZIP   + " text null, " +
            COLUMN_COUNTRY   + " text null, " +
            COLUMN_FIVE_GHZ + " text not null default 'N', " +
            COLUMN_PHONE_NAME   + " text null, " +
            COLUMN_PHONE_OS   + " text null, " +
            COLUMN_PHONE_TYPE   + " text null, " +
            COLUMN_CARRIER   + " text null, " +
            COLUMN_STRIPE_ID   + " text null, " +
            COLUMN_CARD_LAST_FOUR   + " text null, " +
            COLUMN_FB_ID   + " text null, " +
            COLUMN_GP_ID   + " text null, " +
            COLUMN_TW_ID   + " text null, " +
            COLUMN_LI_ID   + " text null, " +
            COLUMN_GENDER   + " text not null default '', " +
            COLUMN_AGE   + " INTEGER default 0, " +
            COLUMN_CONF_CODE   + " text null, " +
            COLUMN_ACTIVATED + " text not null default 'N', " +
            COLUMN_API_LOG   + " text null default 'Y', " +
            COLUMN_CRM_ID   + " text null, " +
            COLUMN_SRO_CRM_ID   + " text null, " +
            COLUMN_CRM_CARD   + " text null " +
            ");";

    /**
     * Builds the full current schema in one statement. Case 3 of onUpgrade calls it again after
     * dropping the table, so after that rebuild every later ADD COLUMN finds its column already
     * present and only logs.
     */
    public static void onCreate(SQLiteDatabase database) {

        // create profile table
        database.execSQL(DATABASE_CREATE);

    }

    /**
     * Only oldVersion picks the starting point: the case equal to the old version runs, followed
     * by every later case. For example oldVersion 5 adds sro_crm_id, address_id, phone_formatted,
     * phone_number, phone_id and line2, six columns. An oldVersion below 1 or above 8 reaches
     * default and changes nothing. Each ALTER has its own try, so a column SQLite rejects as a
     * duplicate is logged and skipped without stopping the steps after it.
     */
    public static void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        // each case falls through so all later migrations run as well
        switch (oldVersion) {
            case 1:
                // Adding the column with default 'Y' gives existing rows 'Y' as well, the same
                // value a freshly created table starts with.
                try {database.execSQL("ALTER TABLE " + TABLE_PROFILE + " ADD COLUMN " + COLUMN_API_LOG + " text null default 'Y'");}
                catch(Exception e){Log.e("SCWesterlo", "ADD COLUMN " + COLUMN_API_LOG + "; column already exists");}
                try {database.execSQL("ALTER TABLE " + TABLE_PROFILE + " ADD COLUMN " + COLUMN_CRM_CARD + " text null");}
                catch(Exception e){Log.e("SCWesterlo", "ADD COLUMN " + COLUMN_CRM_CARD + "; column already exists");}
            case 2:
                try {database.execSQL("ALTER TABLE " + TABLE_PROFILE + " ADD COLUMN " + COLUMN_CRM_ID + " text null");}
                catch(Exception e){Log.e("SCWesterlo", "ADD COLUMN " + COLUMN_CRM_ID + "; column already exists");}

            // Rebuilds the table instead of altering it: the stored profile is read into a
            // ProfileBean, the table is dropped and created again from DATABASE_CREATE, and the
            // bean is inserted back. Because of fall-through, upgrades from versions 1 and 2 also
            // pass through here, and the columns they just added are part of the copy.
            case 3:
                try {
                    // Only a handle for calling getProfile and addProfile, which keep no state of
                    // their own.
                    ProfileTable profileTable = new ProfileTable();
                    // getProfile resolves every current column with getColumnIndexOrThrow, so the
                    // columns that cases 4 to 8 add are added to the old table first. If it still
                    // lacks any column, getProfile catches the exception and returns null, and no
                    // row is carried into the new table.
                    for (String column : new String[]{COLUMN_MNAME, COLUMN_INITIALS, COLUMN_BIRTHDATE,
                            COLUMN_PHONE_PREFIX, COLUMN_LINE1, COLUMN_CITY, COLUMN_ZIP, COLUMN_COUNTRY,
                            COLUMN_SRO_CRM_ID, COLUMN_ADDRESS_ID, COLUMN_PHONE_FORMATTED,
                            COLUMN_PHONE_NUMBER, COLUMN_PHONE_ID, COLUMN_LINE2}) {
                        try {database.execSQL("ALTER TABLE " + TABLE_PROFILE + " ADD COLUMN " + column + " text null");}
                        catch(Exception e){Log.e("SCWesterlo", "ADD COLUMN " + column + "; column already exists");}
                    }
                    // Only the first row is read, so if more than one row is stored, only that one
                    // is carried into the new table.
                    ProfileBean profileBean = profileTable.getProfile(database);
                    // The drop has to come first because DATABASE_CREATE has no IF NOT EXISTS and
                    // fails while the table still exists.
                    database.execSQL("DROP TABLE IF EXISTS " + TABLE_PROFILE);
                    onCreate(database);
                    // Null means either the table was empty or the read failed; in both cases the
                    // new table stays empty.
                    if (profileBean != null) {
                        // Goes through addProfile, so ProfileUtils.customerId is also set from the
                        // restored id whenever that id is non-null.
                        profileTable.addProfile(database, profileBean);
                    }

                } catch(Exception e) {
                    // Any exception from the read, drop, create or insert lands here, and the
                    // table is dropped and recreated empty, so the stored profile is lost. If
                    // these two statements fail as well, the exception leaves onUpgrade.
                    Log.e("SCWesterlo", "MODIFY COLUMN " + COLUMN_CRM_ID + " failed;");
                    database.execSQL("DROP TABLE IF EXISTS " + TABLE_PROFILE);
                    onCreate(database);
                }
            // When entered from version 3 or lower, the rebuild has already created these columns,
            // so each ALTER here and in later cases fails and is only logged. They add real
            // columns only when the upgrade starts at version 4 or later.
            case 4:
                try {database.execSQL("ALTER TABLE " + TABLE_PROFILE + " ADD COLUMN " + COLUMN_MNAME + " text null");}
                catch(Exception e){Log.e("SCWesterlo", "ADD COLUMN " + COLUMN_MNAME + "; column already exists");}
                try {database.execSQL("ALTER TABLE " + TABLE_PROFILE + " ADD COLUMN " + COLUMN_INITIALS + " text null");}
                catch(Exception e){Log.e("SCWesterlo", "ADD COLUMN " + COLUMN_INITIALS + "; column already exists");}
                try {database.execSQL("ALTER TABLE " + TABLE_PROFILE + " ADD COLUMN " + COLUMN_BIRTHDATE + " text null");}
                catch(Exception e){Log.e("SCWesterlo", "ADD COLUMN " + COLUMN_BIRTHDATE + "; column already exists");}
                try {database.execSQL("ALTER TABLE " + TABLE_PROFILE + " ADD COLUMN " + COLUMN_PHONE_PREFIX + " text null");}
                catch(Exception e){Log.e("SCWesterlo", "ADD COLUMN " + COLUMN_PHONE_PREFIX + "; column already exists");}
                try {database.execSQL("ALTER TABLE " + TABLE_PROFILE + " ADD COLUMN " + COLUMN_LINE1 + " text null");}
                catch(Exception e){Log.e("SCWesterlo", "ADD COLUMN " + COLUMN_LINE1 + "; column already exists");}
                try {database.execSQL("ALTER TABLE " + TABLE_PROFILE + " ADD COLUMN " + COLUMN_CITY + " text null");}
                catch(Exception e){Log.e("SCWesterlo", "ADD COLUMN " + COLUMN_CITY + "; column already exists");}
                try {database.execSQL("ALTER TABLE " + TABLE_PROFILE + " ADD COLUMN " + COLUMN_ZIP + " text null");}
                catch(Exception e){Log.e("SCWesterlo", "ADD COLUMN " + COLUMN_ZIP + "; column already exists");}
                try {database.execSQL("ALTER TABLE " + TABLE_PROFILE + " ADD COLUMN " + COLUMN_COUNTRY + " text null");}
                catch(Exception e){Log.e("SCWesterlo", "ADD COLUMN " + COLUMN_COUNTRY + "; column already exists");}
            case 5:
                try {database.execSQL("ALTER TABLE " + TABLE_PROFILE + " ADD COLUMN " + COLUMN_SRO_CRM_ID + " text null");}
                catch(Exception e){Log.e("SCWesterlo", "ADD COLUMN " + COLUMN_SRO_CRM_ID + "; column already exists");}
            case 6:

                try {database.execSQL("ALTER TABLE " + TABLE_PROFILE + " ADD COLUMN " + COLUMN_ADDRESS_ID + " text null");}
                catch(Exception e){Log.e("SCWesterlo", "ADD COLUMN " + COLUMN_ADDRESS_ID + "; column already exists");}

            // The three phone columns are independent, so the order of these ALTERs does not
            // matter.
            case 7:
                try {database.execSQL("ALTER TABLE " + TABLE_PROFILE + " ADD COLUMN " + COLUMN_PHONE_FORMATTED + " text null");}
                catch(Exception e){Log.e("SCWesterlo", "ADD COLUMN " + COLUMN_PHONE_FORMATTED + "; column already exists");}
                try {database.execSQL("ALTER TABLE " + TABLE_PROFILE + " ADD COLUMN " + COLUMN_PHONE_NUMBER + " text null");}
                catch(Exception e){Log.e("SCWesterlo", "ADD COLUMN " + COLUMN_PHONE_NUMBER + "; column already exists");}
                try {database.execSQL("ALTER TABLE " + TABLE_PROFILE + " ADD COLUMN " + COLUMN_PHONE_ID + " text null");}
                catch(Exception e){Log.e("SCWesterlo", "ADD COLUMN " + COLUMN_PHONE_ID + "; column already exists");}
            // The last migration step. Because the cases fall through, a step placed after this
            // one would also run for every older version.
            case 8:
                try {database.execSQL("ALTER TABLE " + TABLE_PROFILE + " ADD COLUMN " + COLUMN_LINE2 + " text null");}
                catch(Exception e){Log.e("SCWesterlo", "ADD COLUMN " + COLUMN_LINE2 + "; column already exists");}
            default:
                break;
        }
    }

    // add the profile
    public int addProfile(SQLiteDatabase database, ProfileBean profile) {

        // Stays 0 if building the values or the insert throws. Otherwise it holds the new rowid,
        // or -1 when SQLiteDatabase.insert reports a failure such as a not-null violation.
        int profileId = 0;
        try{
            ContentValues values = new ContentValues();
            // A null id is stored as an explicit NULL, which breaks the column's not-null rule
            // instead of taking its '0' default. The same holds for email and password.
            values.put(COLUMN_ID, profile.getId());
            values.put(COLUMN_PHONE, profile.getPhone());
            values.put(COLUMN_PHONE_FORMATTED, profile.getPhoneFormatted());
            values.put(COLUMN_PHONE_NUMBER, profile.getPhoneNumber());
            values.put(COLUMN_PHONE_ID, profile.getPhoneId());
            values.put(COLUMN_EMAIL, profile.getEmail());
            values.put(COLUMN_PASSWORD, profile.getPassword());
            values.put(COLUMN_RADIUS_USERNAME, profile.getRadiusUsername());
            values.put(COLUMN_MAC_ADDRESS, profile.getMacAddress());
            values.put(COLUMN_NAME, profile.getName());
            values.put(COLUMN_MNAME, profile.getMiddleName());
            values.put(COLUMN_LNAME, profile.getLastName());
            values.put(COLUMN_INITIALS, profile.getInitials());
            values.put(COLUMN_BIRTHDATE, profile.getBirthdate());
            values.put(COLUMN_PHONE_PREFIX, profile.getPhonePrefix());
            values.put(COLUMN_ADDRESS_ID, profile.getAddressId());
            values.put(COLUMN_LINE1, profile.getLine1());
            values.put(COLUMN_LINE2, profile.getLine2());
            values.put(COLUMN_CITY, profile.getCity());
            values.put(COLUMN_ZIP, profile.getZip());
            values.put(COLUMN_COUNTRY, profile.getCountry());
            // Booleans are written as "Y"/"N" so getProfile can read them back by comparing with
            // "Y".
            values.put(COLUMN_FIVE_GHZ, profile.isFiveGHZ() ? "Y" : "N");
            values.put(COLUMN_PHONE_NAME, profile.getPhoneName());
            values.put(COLUMN_PHONE_OS, profile.getPhoneOs());
            values.put(COLUMN_PHONE_TYPE, profile.getPhoneType());
            values.put(COLUMN_CARRIER, profile.getCarrier());
            values.put(COLUMN_STRIPE_ID, profile.getStripeCustomerId());
            values.put(COLUMN_CARD_LAST_FOUR, profile.getCardLastFour());
            values.put(COLUMN_FB_ID, profile.getFbId());
            values.put(COLUMN_GP_ID, profile.getGpId());
            values.put(COLUMN_TW_ID, profile.getTwId());
            values.put(COLUMN_LI_ID, profile.getLiId());
            values.put(COLUMN_GENDER, profile.getGender());
            // Goes into the INTEGER column, which getProfile reads back with getInt.
            values.put(COLUMN_AGE, profile.getAge());
            values.put(COLUMN_CONF_CODE, profile.getConfCode());
            values.put(COLUMN_ACTIVATED, profile.isActivated() ? "Y" : "N");
            values.put(COLUMN_API_LOG, profile.isApiLog() ? "Y" : "N");
            values.put(COLUMN_CRM_ID, profile.getCrmId());
            values.put(COLUMN_SRO_CRM_ID, profile.getSroCrmId());
            values.put(COLUMN_CRM_CARD, profile.getCrmCardNumber());

            // insert returns a long rowid; the cast narrows it to this method's int result.
            profileId = (int)database.insert(TABLE_PROFILE, null, values);
            // The shared customer id changes only for a non-null id, and it is set without regard
            // to the insert's result.
            if (profile.getId() != null) ProfileUtils.customerId = profile.getId();

        }catch(Exception ex){
            // The exception is logged at debug level and not rethrown, so callers see 0 instead.
            Log.d("SCWesterlo","ProfileTable.addProfile:Error: " + ex.getMessage());
        }

        return profileId;
    }

    /**
     * Overwrites every column of every row with the bean's values, so fields left null in the bean
     * are written as NULL. A null in a not-null column makes update throw, which is caught and
     * gives 0. The result is the number of rows changed: 1 for the usual single profile, and 0
     * when the table is empty (nothing is inserted then) or the write fails.
     */
    public int updateProfile(SQLiteDatabase database, ProfileBean profile) {

        int profileId = 0;
        try{
            ContentValues values = new ContentValues();
            values.put(COLUMN_ID, profile.getId());
            values.put(COLUMN_PHONE, profile.getPhone());
            values.put(COLUMN_PHONE_NUMBER, profile.getPhoneNumber());
            values.put(COLUMN_PHONE_FORMATTED, profile.getPhoneFormatted());
            values.put(COLUMN_PHONE_ID, profile.getPhoneId());
            values.put(COLUMN_EMAIL, profile.getEmail());
            values.put(COLUMN_PASSWORD, profile.getPassword());
            values.put(COLUMN_RADIUS_USERNAME, profile.getRadiusUsername());
            values.put(COLUMN_MAC_ADDRESS, profile.getMacAddress());
            values.put(COLUMN_NAME, profile.getName());
            values.put(COLUMN_MNAME, profile.getMiddleName());
            values.put(COLUMN_LNAME, profile.getLastName());
            values.put(COLUMN_INITIALS, profile.getInitials());
            values.put(COLUMN_BIRTHDATE, profile.getBirthdate());
            values.put(COLUMN_PHONE_PREFIX, profile.getPhonePrefix());
            values.put(COLUMN_ADDRESS_ID, profile.getAddressId());
            values.put(COLUMN_LINE1, profile.getLine1());
            values.put(COLUMN_LINE2, profile.getLine2());
            values.put(COLUMN_CITY, profile.getCity());
            values.put(COLUMN_ZIP, profile.getZip());
            values.put(COLUMN_COUNTRY, profile.getCountry());
            values.put(COLUMN_FIVE_GHZ, profile.isFiveGHZ() ? "Y" : "N");
            values.put(COLUMN_PHONE_NAME, profile.getPhoneName());
            values.put(COLUMN_PHONE_OS, profile.getPhoneOs());
            values.put(COLUMN_PHONE_TYPE, profile.getPhoneType());
            values.put(COLUMN_CARRIER, profile.getCarrier());
            values.put(COLUMN_STRIPE_ID, profile.getStripeCustomerId());
            values.put(COLUMN_CARD_LAST_FOUR, profile.getCardLastFour());
            values.put(COLUMN_FB_ID, profile.getFbId());
            values.put(COLUMN_GP_ID, profile.getGpId());
            values.put(COLUMN_TW_ID, profile.getTwId());
            values.put(COLUMN_LI_ID, profile.getLiId());
            values.put(COLUMN_GENDER, profile.getGender());
            values.put(COLUMN_AGE, profile.getAge());
            values.put(COLUMN_CONF_CODE, profile.getConfCode());
            values.put(COLUMN_ACTIVATED, profile.isActivated() ? "Y" : "N");
            values.put(COLUMN_API_LOG, profile.isApiLog() ? "Y" : "N");
            values.put(COLUMN_CRM_ID, profile.getCrmId());
            values.put(COLUMN_SRO_CRM_ID, profile.getSroCrmId());
            values.put(COLUMN_CRM_CARD, profile.getCrmCardNumber());

            // A null where clause with null arguments selects all rows in the table.
            profileId = database.update(TABLE_PROFILE, values, null, null);
            // As in addProfile, the shared id is set whenever the bean's id is non-null, even when
            // no row changed.
            if (profile.getId() != null) ProfileUtils.customerId = profile.getId();

        }catch(Exception ex){
            Log.d("SCWesterlo","ProfileTable.addProfile:Error: " + ex.getMessage());
        }

        return profileId;
    }

    /**
     * Deletes every row and resets ProfileUtils.customerId to "-1". A true result means only that
     * delete did not throw, and it is also returned when the table was already empty.
     */
    public boolean deleteProfile(SQLiteDatabase database) {

        boolean result = false;
        try{
            database.delete(TABLE_PROFILE, null, null);
            // The reset comes after delete returns, so a delete that throws leaves the shared id
            // unchanged.
            ProfileUtils.customerId = "-1";
            result = true;

        }catch(Exception ex) {
            Log.d("SCWesterlo","ProfileTable.deleteProfile:Error: " + ex.getMessage());
        }

        return result;

    }

    // Get the stored profile (first row only)
    public ProfileBean getProfile(SQLiteDatabase database) {

        // Stays null when the table is empty, when the cursor is null, or when any column lookup
        // or read throws. The onUpgrade rebuild checks for this null before inserting.
        ProfileBean profile = null;
        try {

            // Select All Query
            String selectQuery = "SELECT * FROM " + TABLE_PROFILE;
            Cursor cursor = database.rawQuery(selectQuery, null);

            if (cursor == null) {
                return null;
            }
            // Every index is resolved before any row is read. A table that lacks even one of these
            // columns throws IllegalArgumentException here, even when it has no rows, and the
            // method returns null.
            int columnIndexID = cursor.getColumnIndexOrThrow(COLUMN_ID);
            int columnIndexPhone = cursor.getColumnIndexOrThrow(COLUMN_PHONE);
            int columnIndexPhoneFormatted = cursor.getColumnIndexOrThrow(COLUMN_PHONE_FORMATTED);
            int columnIndexPhoneNumber = cursor.getColumnIndexOrThrow(COLUMN_PHONE_NUMBER);
            int columnIndexPhoneID = cursor.getColumnIndexOrThrow(COLUMN_PHONE_ID);
            int columnIndexEmail = cursor.getColumnIndexOrThrow(COLUMN_EMAIL);
            int columnIndexPassword = cursor.getColumnIndexOrThrow(COLUMN_PASSWORD);
            int columnIndexRadiusUsername = cursor.getColumnIndexOrThrow(COLUMN_RADIUS_USERNAME);
            int columnIndexMacAddress = cursor.getColumnIndexOrThrow(COLUMN_MAC_ADDRESS);
            int columnIndexName = cursor.getColumnIndexOrThrow(COLUMN_NAME);
            int columnIndexMName = cursor.getColumnIndexOrThrow(COLUMN_MNAME);
            int columnIndexLName = cursor.getColumnIndexOrThrow(COLUMN_LNAME);
            int columnIndexInitials = cursor.getColumnIndexOrThrow(COLUMN_INITIALS);
            int columnIndexBirthdate = cursor.getColumnIndexOrThrow(COLUMN_BIRTHDATE);
            int columnIndexPhonePrefix = cursor.getColumnIndexOrThrow(COLUMN_PHONE_PREFIX);
            int columnIndexAddressID = cursor.getColumnIndexOrThrow(COLUMN_ADDRESS_ID);
            int columnIndexLine1 = cursor.getColumnIndexOrThrow(COLUMN_LINE1);
            int columnIndexLine2 = cursor.getColumnIndexOrThrow(COLUMN_LINE2);
            int columnIndexCity = cursor.getColumnIndexOrThrow(COLUMN_CITY);
            int columnIndexZip = cursor.getColumnIndexOrThrow(COLUMN_ZIP);
            int columnIndexCountry = cursor.getColumnIndexOrThrow(COLUMN_COUNTRY);
            int columnIndexFiveGHZ = cursor.getColumnIndexOrThrow(COLUMN_FIVE_GHZ);
            int columnIndexPhoneName = cursor.getColumnIndexOrThrow(COLUMN_PHONE_NAME);
            int columnIndexPhoneOs = cursor.getColumnIndexOrThrow(COLUMN_PHONE_OS);
            int columnIndexPhoneType = cursor.getColumnIndexOrThrow(COLUMN_PHONE_TYPE);
            int columnIndexCarrier = cursor.getColumnIndexOrThrow(COLUMN_CARRIER);
            int columnIndexStripeCustomerId = cursor.getColumnIndexOrThrow(COLUMN_STRIPE_ID);
            int columnIndexCardLastFour = cursor.getColumnIndexOrThrow(COLUMN_CARD_LAST_FOUR);
            int columnIndexFbId = cursor.getColumnIndexOrThrow(COLUMN_FB_ID);
            int columnIndexGpId = cursor.getColumnIndexOrThrow(COLUMN_GP_ID);
            int columnIndexTwId = cursor.getColumnIndexOrThrow(COLUMN_TW_ID);
            int columnIndexLiId = cursor.getColumnIndexOrThrow(COLUMN_LI_ID);

            int columnIndexGender = cursor.getColumnIndexOrThrow(COLUMN_GENDER);
            int columnIndexAge = cursor.getColumnIndexOrThrow(COLUMN_AGE);
            int columnIndexConfCode = cursor.getColumnIndexOrThrow(COLUMN_CONF_CODE);

            int columnIndexActivated = cursor.getColumnIndexOrThrow(COLUMN_ACTIVATED);
            int columnIndexApiLog = cursor.getColumnIndexOrThrow(COLUMN_API_LOG);
            int columnIndexCrmId = cursor.getColumnIndexOrThrow(COLUMN_CRM_ID);
            int columnIndexSroCrmId = cursor.getColumnIndexOrThrow(COLUMN_SRO_CRM_ID);
            int columnIndexCrmCardNumber = cursor.getColumnIndexOrThrow(COLUMN_CRM_CARD);

            // Advances once, so only the first row becomes a bean and any later rows are ignored.
            if (cursor.moveToNext()) {
                profile = new ProfileBean();

                profile.setId(cursor.getString(columnIndexID));
                profile.setPhone(cursor.getString(columnIndexPhone));
                profile.setPhoneFormatted(cursor.getString(columnIndexPhoneFormatted));
                profile.setPhoneNumber(cursor.getString(columnIndexPhoneNumber));
                profile.setPhoneId(cursor.getString(columnIndexPhoneID));
                profile.setEmail(cursor.getString(columnIndexEmail));
                profile.setPassword(cursor.getString(columnIndexPassword));
                profile.setRadiusUsername(cursor.getString(columnIndexRadiusUsername));
                profile.setMacAddress(cursor.getString(columnIndexMacAddress));
                profile.setName(cursor.getString(columnIndexName));
                profile.setMiddleName(cursor.getString(columnIndexMName));
                profile.setLastName(cursor.getString(columnIndexLName));
                profile.setInitials(cursor.getString(columnIndexInitials));
                profile.setBirthdate(cursor.getString(columnIndexBirthdate));
                profile.setPhonePrefix(cursor.getString(columnIndexPhonePrefix));
                profile.setAddressId(cursor.getString(columnIndexAddressID));
                profile.setLine1(cursor.getString(columnIndexLine1));
                profile.setLine2(cursor.getString(columnIndexLine2));
                profile.setCity(cursor.getString(columnIndexCity));
                profile.setZip(cursor.getString(columnIndexZip));
                profile.setCountry(cursor.getString(columnIndexCountry));
                // The call is made on the literal "Y", so a NULL column gives false instead of a
                // NullPointerException.
                profile.setFiveGHZ(("Y").equalsIgnoreCase(cursor.getString(columnIndexFiveGHZ)));
                profile.setPhoneName(cursor.getString(columnIndexPhoneName));
                profile.setPhoneOs(cursor.getString(columnIndexPhoneOs));
                profile.setPhoneType(cursor.getString(columnIndexPhoneType));
                profile.setCarrier(cursor.getString(columnIndexCarrier));
                profile.setStripeCustomerId(cursor.getString(columnIndexStripeCustomerId));
                profile.setCardLastFour(cursor.getString(columnIndexCardLastFour));
                profile.setFbId(cursor.getString(columnIndexFbId));
                profile.setGpId(cursor.getString(columnIndexGpId));
                profile.setTwId(cursor.getString(columnIndexTwId));
                profile.setLiId(cursor.getString(columnIndexLiId));

                profile.setGender(cursor.getString(columnIndexGender));
                // Read as an int to match the INTEGER column; every other field is read with
                // getString.
                profile.setAge(cursor.getInt(columnIndexAge));
                profile.setConfCode(cursor.getString(columnIndexConfCode));

                profile.setActivated(("Y").equalsIgnoreCase(cursor.getString(columnIndexActivated)));

                profile.setApiLog(("Y").equalsIgnoreCase(cursor.getString(columnIndexApiLog))); //api_log
                profile.setCrmId(cursor.getString(columnIndexCrmId));
                profile.setSroCrmId(cursor.getString(columnIndexSroCrmId));
                profile.setCrmCardNumber(cursor.getString(columnIndexCrmCardNumber));
            }

            if (!cursor.isClosed()) {
                cursor.close();
            }

        }catch(Exception ex){
            Log.d("SCWesterlo","ProfileTable.getProfile:Error: " + ex.getMessage());
        }

        return profile;
    }

    /**
     * Reads only the radius username and password of the first row into a new bean, leaving its
     * other fields at whatever ProfileBean sets by default. Returns null when there is no row or
     * the query fails.
     */
    public ProfileBean getProfileLoginData(SQLiteDatabase database) {

        ProfileBean profile = null;
        try {

            String selectQuery = "SELECT " + COLUMN_RADIUS_USERNAME + ", " + COLUMN_PASSWORD + " FROM " + TABLE_PROFILE;
            Cursor cursor = database.rawQuery(selectQuery, null);

            if (cursor != null) {
                int columnIndexPassword = cursor.getColumnIndexOrThrow(COLUMN_PASSWORD);
                int columnIndexRadiusUsername = cursor.getColumnIndexOrThrow(COLUMN_RADIUS_USERNAME);

                // The break after the first pass makes this loop act like a single if, so only the
                // first row is used.
                while (cursor.moveToNext()) {
                    profile = new ProfileBean();

                    profile.setPassword(cursor.getString(columnIndexPassword));
                    profile.setRadiusUsername(cursor.getString(columnIndexRadiusUsername));
                    break;
                }
            }

            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }

        }catch(Exception ex){
            // Here, and in the later readers and updaters, logging depends on SWUtil.logSW,
            // whereas getProfile always logs.
            if (SWUtil.logSW) Log.d("SCWesterlo","ProfileTable.getProfile:Error: " + ex.getMessage());
        }

        return profile;
    }

    /**
     * Sets the five_ghz flag on every row. It returns true only when exactly one row changed, so
     * an empty table gives false, and with two stored rows both are updated but the result is
     * still false.
     */
    public boolean updateProfileWiFiType(SQLiteDatabase database, boolean connected5GHZ) {

        boolean result = false;
        try {

            ContentValues values = new ContentValues();
            values.put(COLUMN_FIVE_GHZ, connected5GHZ ? "Y" : "N");

            int updateCount = database.update(TABLE_PROFILE, values, null, null);
            if (updateCount == 1) {
                result = true;
            }


        }catch(Exception ex){
            if (SWUtil.logSW) Log.d("SCWesterlo","ProfileTable.updateProfileWiFiType: " +ex.getMessage());
        }

        return result;

    }

    /**
     * Follows the same rule as updateProfileWiFiType: every row gets the new "Y"/"N" value, and
     * the result is true only for exactly one changed row.
     */
    public boolean updateProfileActivated(SQLiteDatabase database, boolean activated) {

        boolean result = false;
        try {

            ContentValues values = new ContentValues();
            values.put(COLUMN_ACTIVATED, activated ? "Y" : "N");

            int updateCount = database.update(TABLE_PROFILE, values, null, null);
            if (updateCount == 1) {
                result = true;
            }


        }catch(Exception ex){
            if (SWUtil.logSW) Log.d("SCWesterlo","ProfileTable.updateProfileActivated: " +ex.getMessage());
        }

        return result;

    }

    /**
     * Writes the customer id and the last four digits in one update, so the two change together.
     * Nulls are accepted because both columns are nullable, and the result is true only when
     * exactly one row changed.
     */
    public boolean updateStripeId(SQLiteDatabase database, String stripeId, String cardLastFour) {

        boolean result = false;
        try {

            ContentValues values = new ContentValues();
            values.put(COLUMN_STRIPE_ID, stripeId);
            values.put(COLUMN_CARD_LAST_FOUR, cardLastFour);

            int updateCount = database.update(TABLE_PROFILE, values, null, null);
            if (updateCount == 1) {
                result = true;
            }

        }catch(Exception ex){
            if (SWUtil.logSW) Log.d("SCWesterlo","ProfileTable.updateProfileWiFiType: " +ex.getMessage());
        }

        return result;

    }

    /**
     * Changes only the radius username, on every row. A null username is accepted because the
     * column is nullable, and the result is true only for exactly one changed row.
     */
    public boolean updateRadiusUsername(SQLiteDatabase database, String username) {

        boolean result = false;
        try {

            ContentValues values = new ContentValues();
            values.put(COLUMN_RADIUS_USERNAME, username);

            int updateCount = database.update(TABLE_PROFILE, values, null, null);
            if (updateCount == 1) {
                result = true;
            }

        }catch(Exception ex){
            if (SWUtil.logSW) Log.d("SCWesterlo","ProfileTable.updateRadiusUsername: " +ex.getMessage());
        }

        return result;

    }

    /**
     * Selects email only to test for a row; the value is never read, so true means at least one
     * row exists, and a failed query gives false.
     */
    public boolean hasProfile(SQLiteDatabase database) {

        boolean result = false;
        try {

            String selectQuery = "SELECT " + COLUMN_EMAIL + " FROM " + TABLE_PROFILE;
            Cursor cursor = database.rawQuery(selectQuery, null);

            if (cursor != null) {
                if (cursor.moveToNext()) result = true;
            }

            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }

        }catch(Exception ex){
            Log.d("SCWesterlo","ProfileTable.getProfile:Error: " + ex.getMessage());
        }

        return result;
    }

    /**
     * Returns "" when the table is empty or the query fails, but null when a row exists and the
     * column holds NULL, because Cursor.getString yields null for SQL NULL.
     */
    public String getStripeCustomerId(SQLiteDatabase database) {

        String customerId = "";
        try {

            // Select some Query
            String selectQuery = "SELECT " + COLUMN_STRIPE_ID + " FROM " + TABLE_PROFILE;
            Cursor cursor = database.rawQuery(selectQuery, null);

            if (cursor != null) {
                int columnIndex = cursor.getColumnIndexOrThrow(COLUMN_STRIPE_ID);

                if (cursor.moveToNext()) {
                    customerId = cursor.getString(columnIndex);
                }
            }

            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }

        }catch(Exception ex){
            if (SWUtil.logSW) Log.d("SCWesterlo","ProfileTable.getProfile:Error: " + ex.getMessage());
        }

        return customerId;

    }

    /**
     * Uses the same defaults as getStripeCustomerId: "" when there is no row or the query fails,
     * and null when the stored column is NULL.
     */
    public String getCardLastFour(SQLiteDatabase database) {

        String cardLastFour = "";
        try {

            // Select some Query
            String selectQuery = "SELECT " + COLUMN_CARD_LAST_FOUR + " FROM " + TABLE_PROFILE;
            Cursor cursor = database.rawQuery(selectQuery, null);

            if (cursor != null) {
                int columnIndex = cursor.getColumnIndexOrThrow(COLUMN_CARD_LAST_FOUR);

                if (cursor.moveToNext()) {
                    cardLastFour = cursor.getString(columnIndex);
                }
            }

            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }

        }catch(Exception ex){
            if (SWUtil.logSW) Log.d("SCWesterlo","ProfileTable.getCardLastFour:Error: " + ex.getMessage());
        }

        return cardLastFour;

    }

    /**
     * Unlike the other single-column readers, this one starts at null, so an empty table and a
     * failed query give the same result. A stored row always has a value here because id is not
     * null.
     */
    public String getCustomerId(SQLiteDatabase database) {

        String customerId = null;
        try {

            // Select some Query
            String selectQuery = "SELECT " + COLUMN_ID + " FROM " + TABLE_PROFILE;
            Cursor cursor = database.rawQuery(selectQuery, null);

            if (cursor != null) {
                int columnIndex = cursor.getColumnIndexOrThrow(COLUMN_ID);

                if (cursor.moveToNext()) {
                    customerId = cursor.getString(columnIndex);
                }
            }

            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }

        }catch(Exception ex){
            if (SWUtil.logSW) Log.d("SCWesterlo","ProfileTable.getProfile:Error: " + ex.getMessage());
        }

        return customerId;

    }

    /**
     * Returns the first row's radius username: "" when there is no row or the query fails, and
     * null when the column is NULL.
     */
    public String getRadiusUsername(SQLiteDatabase database) {

        String customerId = "";
        try {

            // Select some Query
            String selectQuery = "SELECT " + COLUMN_RADIUS_USERNAME + " FROM " + TABLE_PROFILE;
            Cursor cursor = database.rawQuery(selectQuery, null);

            if (cursor != null) {
                int columnIndex = cursor.getColumnIndexOrThrow(COLUMN_RADIUS_USERNAME);

                if (cursor.moveToNext()) {
                    customerId = cursor.getString(columnIndex);
                }
            }

            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }

        }catch(Exception ex){
            if (SWUtil.logSW) Log.d("SCWesterlo","ProfileTable.getRadiusUsername:Error: " + ex.getMessage());
        }

        return customerId;
    }

    /**
     * Copies the first row's email, name and last name into a new bean and leaves its other fields
     * unset. Returns null when there is no row or the query fails.
     */
    public ProfileBean getCustomerEmailAndName(SQLiteDatabase database) {

        ProfileBean profile = null;
        try {

            String selectQuery = "SELECT " + COLUMN_EMAIL + ", " +
                                            COLUMN_NAME + ", " +
                                            COLUMN_LNAME + " FROM " + TABLE_PROFILE;
            Cursor cursor = database.rawQuery(selectQuery, null);

            if (cursor != null) {
                int columnIndexEmail = cursor.getColumnIndexOrThrow(COLUMN_EMAIL);
                int columnIndexName = cursor.getColumnIndexOrThrow(COLUMN_NAME);
                int columnIndexLName = cursor.getColumnIndexOrThrow(COLUMN_LNAME);

                while (cursor.moveToNext()) {
                    profile = new ProfileBean();

                    profile.setEmail(cursor.getString(columnIndexEmail));
                    profile.setName(cursor.getString(columnIndexName));
                    profile.setLastName(cursor.getString(columnIndexLName));
                    break;
                }
            }

            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }

        }catch(Exception ex){
            if (SWUtil.logSW) Log.d("SCWesterlo","ProfileTable.getProfile:Error: " + ex.getMessage());
        }

        return profile;
    }

    /**
     * Sets the api_log flag on every row and returns true only when exactly one row changed.
     */
    public boolean updateProfileApiLog(SQLiteDatabase database, boolean apiLog) {

        boolean result = false;
        try {

            ContentValues values = new ContentValues();
            values.put(COLUMN_API_LOG, apiLog ? "Y" : "N");

            int updateCount = database.update(TABLE_PROFILE, values, null, null);
            if (updateCount == 1) {
                result = true;
            }


        }catch(Exception ex){
            if (SWUtil.logSW) Log.d("SCWesterlo","ProfileTable.updateProfileApiLog: " +ex.getMessage());
        }

        return result;

    }

    /**
     * Starts at true to match the column's 'Y' default, so an empty table or a failed query
     * reports true, while a stored "N" or NULL reports false.
     */
    public boolean getCustomerApiLog(SQLiteDatabase database) {

        boolean customerApiLog = true;
        try {

            // Select some Query
            String selectQuery = "SELECT " + COLUMN_API_LOG + " FROM " + TABLE_PROFILE;
            Cursor cursor = database.rawQuery(selectQuery, null);

            if (cursor != null) {
                int columnIndex = cursor.getColumnIndexOrThrow(COLUMN_API_LOG);

                if (cursor.moveToNext()) {
                    customerApiLog = ("Y").equalsIgnoreCase(cursor.getString(columnIndex));
                }
            }

            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }

        }catch(Exception ex){
            if (SWUtil.logSW) Log.d("SCWesterlo","ProfileTable.getCustomerApiLog:Error: " + ex.getMessage());
        }

        return customerApiLog;

    }

    /**
     * Returns "" when there is no row or the query fails, and null when the stored column is NULL.
     */
    public String getCRMCardNumber(SQLiteDatabase database) {

        String crmCardNumber = "";
        try {

            // Select some Query
            String selectQuery = "SELECT " + COLUMN_CRM_CARD + " FROM " + TABLE_PROFILE;
            Cursor cursor = database.rawQuery(selectQuery, null);

            if (cursor != null) {
                int columnIndex = cursor.getColumnIndexOrThrow(COLUMN_CRM_CARD);

                if (cursor.moveToNext()) {
                    crmCardNumber = cursor.getString(columnIndex);
                }
            }

            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }

        }catch(Exception ex){
            if (SWUtil.logSW) Log.d("SCWesterlo","ProfileTable.getCRMCardNumber:Error: " + ex.getMessage());
        }

        return crmCardNumber;
    }

}
