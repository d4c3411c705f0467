package com.garlazo.kgc;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The resource apk that aapt links is the one Robolectric loads, read through the generated R. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ResourcesTest {

    @Test
    public void appNameComesFromTheLinkedResources() {
        Application app = RuntimeEnvironment.getApplication();
        assertEquals("KGC", app.getString(R.string.app_name));
    }
}
