package com.vellelor.xingmei;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The build's job: aapt's resources apk and R classes are what Robolectric loads. */
@RunWith(RobolectricTestRunner.class)
public class BuildResourcesTest {

    @Test
    public void appResourcesComeFromThePackagedApk() {
        Application app = RuntimeEnvironment.getApplication();
        assertEquals("com.vellelor.xingmei", app.getPackageName());
        assertEquals(app.getString(R.string.app_name), app.getResources().getString(com.vellelor.iReaderFree.R.string.app_name));
        assertEquals("星媒阅读", app.getString(R.string.app_name));
    }
}
