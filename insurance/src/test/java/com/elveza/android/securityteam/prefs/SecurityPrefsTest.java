package com.elveza.android.securityteam.prefs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;

import com.elveza.android.securityteam.model.GtokenState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SecurityPrefsTest {
    @Test
    public void savedTokenIsReadBackWithItsTimes() {
        Context app = RuntimeEnvironment.getApplication();
        GtokenState state = GtokenState.getInstance();
        state.setId("gtoken-1");
        state.setData("{\"serialNo\":\"s\"}");
        state.setTimeline(2000L);
        state.setCreateDataTime(1000L);
        SecurityPrefs.saveInfo(app, state);

        state.setId(null);
        state.setTimeline(0);
        state.setCreateDataTime(0);
        GtokenState loaded = SecurityPrefs.loadInfo(app);

        assertEquals("gtoken-1", loaded.getId());
        assertEquals("{\"serialNo\":\"s\"}", loaded.getData());
        assertEquals(2000L, loaded.getTimeline());
        assertEquals(1000L, loaded.getCreateDataTime());
        assertFalse(loaded.isNeedRefresh());
    }
}
