package com.ixvorix.stvv;

import static org.junit.Assert.assertNotNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void homeStarts() {
        TestSupport.reset();
        StadiaHome home = Robolectric.buildActivity(StadiaHome.class).setup().get();
        assertNotNull(home.findViewById(R.id.container));
        TestSupport.waitUntil(() -> TestSupport.backend().requests().stream().anyMatch(r -> "check".equals(r.action())));
    }
}
