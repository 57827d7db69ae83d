package com.vellelor.xingmei;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import app.readtool.ReadToolUnlocker;

/** Features that open only after an ad or a payment stay closed when neither happened. */
@RunWith(RobolectricTestRunner.class)
public class PaidFeaturesTest {

    @Test
    public void theReadToolStaysLockedWithoutTheRewardedAd() {
        final List<String> results = new ArrayList<>();
        ReadToolUnlocker unlocker = new ReadToolUnlocker();
        unlocker.unlock("read", false, 0, true, true,
                () -> results.add("granted"), () -> results.add("failed"));
        assertEquals(1, results.size());
        assertEquals("failed", results.get(0));
        assertFalse(unlocker.isGranted());
        assertFalse(unlocker.isVerifying());
        assertTrue(unlocker.isIdle());
        assertFalse(unlocker.wasGrantedBefore());
    }
}
