package com.samsung.android.service.health.base.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class StatePreferencesTest {
    @Test
    public void valuesAreKeptUntilRemoved() {
        Context context = RuntimeEnvironment.getApplication();
        assertFalse(StatePreferences.isTncCompleted(context));
        assertTrue(StatePreferences.setTncCompleted(context));
        assertTrue(StatePreferences.isTncCompleted(context));

        StatePreferences.updateStringValuePrivate(context, "key", "value");
        assertEquals("value", StatePreferences.getStringValuePrivate(context, "key"));
        assertTrue(StatePreferences.remove(context, "key"));
        assertEquals("", StatePreferences.getStringValuePrivate(context, "key"));
    }
}
