/*
 * Exercises IxvoRixDatabaseHelper's profile table directly on Robolectric's application context.
 * The first test makes a write, read and delete round trip. The second builds a version-1 database
 * by hand and reads it through the helper. ProfileUtils.getCustomerId is checked against the same
 * store: it gives the stored id while a profile exists and "-1" once it is deleted.
 */
package com.ixvorix.stvv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import org.robolectric.RuntimeEnvironment;

import com.ixvorix.stvv.db.IxvoRixDatabaseHelper;
import com.ixvorix.stvv.db.bean.ProfileBean;
import com.ixvorix.stvv.utils.ProfileUtils;
import com.ixvorix.stvv.utils.StadiaSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The profile store that the start and the login rely on.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileStoreTest {

    @Test
    public void savesAProfileAndReadsItBack() {
        // Each call takes its own writable or readable handle from this helper.
        IxvoRixDatabaseHelper db = new IxvoRixDatabaseHelper(RuntimeEnvironment.getApplication());
        ProfileBean profile = new ProfileBean();
        profile.setId("42");
        profile.setEmail("fan@example.com");
        profile.setName("Sam");
        profile.setBirthdate("1990-05-01");
        profile.setActivated(true);
        db.addProfile(db.getWritableDatabase(), profile);

        ProfileBean stored = db.getProfile(db.getReadableDatabase());
        assertEquals("42", stored.getId());
        assertEquals("fan@example.com", stored.getEmail());
        assertEquals("Sam", stored.getName());
        assertEquals("1990-05-01", stored.getBirthdate());
        assertTrue(stored.isActivated());
        // isApiLog is never set on the bean, yet it reads back true for a saved profile.
        assertTrue(stored.isApiLog());
        assertEquals("42", ProfileUtils.getCustomerId(RuntimeEnvironment.getApplication()));

        db.deleteProfile(db.getWritableDatabase());
        // After deleteProfile, getProfile returns null rather than an empty bean.
        assertNull(db.getProfile(db.getReadableDatabase()));
        assertEquals("-1", ProfileUtils.getCustomerId(RuntimeEnvironment.getApplication()));
    }

    @Test
    public void aProfileStoredByTheFirstVersionSurvivesTheUpgrade() {
        // The profile table as version 1 of the database had it, with a signed-in customer.
        SQLiteDatabase old = RuntimeEnvironment.getApplication().openOrCreateDatabase(StadiaSettings.DB_NAME, Context.MODE_PRIVATE, null);
        // The table has version 1's columns: there is no api-log column, and activated is a
        // 'Y'/'N' text flag. The insert sets only some columns, so the others take their defaults.
        old.execSQL("create table profile(id text not null default '0', phone text null, email text not null, "
                + "password text not null, radius_username text null, mac_address text null, name text null, "
                + "last_name text null, five_ghz text not null default 'N', phone_name text null, phone_os text null, "
                + "phone_type text null, carrier text null, stripe_customer_id text null, card_last_four text null, "
                + "fb_id text null, gp_id text null, tw_id text null, li_id text null, gender text not null default '', "
                + "age INTEGER default 0, conf_code text null, activated text not null default 'N')");
        old.execSQL("insert into profile(id, phone, email, password, name, last_name, activated) "
                + "values('42', '0470998877', 'fan@example.com', 'Secret1', 'Sam', 'Fan', 'Y')");
        // Stamping version 1 before closing marks the file as an older database for the helper
        // constructed next.
        old.setVersion(1);
        old.close();

        IxvoRixDatabaseHelper db = new IxvoRixDatabaseHelper(RuntimeEnvironment.getApplication());
        ProfileBean stored = db.getProfile(db.getReadableDatabase());
        // The assertion message names the failure: after the upgrade there is no profile at all.
        assertNotNull("the profile is lost in the upgrade", stored);
        assertEquals("42", stored.getId());
        assertEquals("0470998877", stored.getPhone());
        assertEquals("fan@example.com", stored.getEmail());
        assertEquals("Fan", stored.getLastName());
        // The old 'Y' reads back as true, and isApiLog is true although the old table had no such
        // column.
        assertTrue(stored.isActivated());
        assertTrue(stored.isApiLog());
    }
}
