/*
 * Checks two core helpers: SPUtil keeps the type of each value it stores, and the VuLoader builder
 * turns withBundle pairs into intent extras for an activity or arguments for a fragment. Both
 * tests run under AppTesting's Robolectric setup, and the VuLoader test reads the started intents
 * back through the activity's shadow.
 */
package com.cynevel.android.core;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.cynevel.android.core.util.SPUtil;
import com.cynevel.android.core.view.VuLoader;
import com.ixtato.clouder.AppTesting;
import com.ixtato.clouder.ui.TempActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class CoreUtilTest extends AppTesting {

    @Test
    public void spUtilKeepsEachValuesType() {
        SPUtil sp = SPUtil.getInstance();
        sp.putValue("t.bool", true);
        sp.putValue("t.int", 7);
        sp.putValue("t.long", 1L << 40);
        sp.putValue("t.float", 1.5f);
        // A double has no typed getter here, so the test expects it to be stored as its string
        // form and read back as "12.5".
        sp.putValue("t.str", 12.5);
        assertEquals(true, sp.get("t.bool", false));
        assertEquals(7, sp.get("t.int", 0));
        assertEquals(1L << 40, sp.get("t.long", 0L));
        assertEquals(1.5f, sp.get("t.float", 0f));
        assertEquals("12.5", sp.get("t.str", ""));
        // Putting null under a key removes the stored value, so a later get falls back to the
        // default it is given.
        sp.putValue("t.str", null);
        assertEquals("gone", sp.get("t.str", "gone"));
    }

    @Test
    public void vuLoaderPassesExtrasOnlyWhenPut() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        VuLoader.build().withContext(activity).startActivity(TempActivity.class);
        Intent bare = shadowOf(activity).getNextStartedActivity();
        assertEquals(TempActivity.class.getName(), bare.getComponent().getClassName());
        assertNull(bare.getExtras());
        // startFragment works without withContext and returns the same fragment; with no
        // withBundle calls its arguments stay null.
        assertNull(VuLoader.build().startFragment(new Fragment()).getArguments());

        // The list is read back with getSerializableExtra and compared by list equality, not by
        // identity.
        ArrayList<String> list = new ArrayList<>(Collections.singletonList("x"));
        VuLoader.build().withContext(activity).withBundle("mid", 5).withBundle("title", "t")
                .withBundle("list", list).startActivity(TempActivity.class);
        Intent full = shadowOf(activity).getNextStartedActivity();
        assertEquals(5, full.getIntExtra("mid", 0));
        assertEquals("t", full.getStringExtra("title"));
        assertEquals(list, full.getSerializableExtra("list"));
        assertEquals("t", VuLoader.build().withBundle("title", "t").startFragment(new Fragment()).getArguments().getString("title"));
    }
}
