package com.ixvorix.stvv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.robolectric.RuntimeEnvironment;

import com.ixvorix.stvv.db.IxvoRixDatabaseHelper;
import com.ixvorix.stvv.db.bean.ProfileBean;
import com.ixvorix.stvv.utils.ProfileUtils;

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
        assertTrue(stored.isApiLog());
        assertEquals("42", ProfileUtils.getCustomerId(RuntimeEnvironment.getApplication()));

        db.deleteProfile(db.getWritableDatabase());
        assertNull(db.getProfile(db.getReadableDatabase()));
        assertEquals("-1", ProfileUtils.getCustomerId(RuntimeEnvironment.getApplication()));
    }
}
