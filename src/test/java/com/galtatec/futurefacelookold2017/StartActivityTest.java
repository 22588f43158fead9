/*
 * Builds StartActivity, clicks Man and reads the intent that Robolectric recorded instead of
 * launching it, then checks its target class and its sex extra.
 */
package com.galtatec.futurefacelookold2017;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {

    @Test
    public void manOpensTheGridWithSexMale() {
        StartActivity activity = Robolectric.setupActivity(StartActivity.class);
        activity.findViewById(R.id.man).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ChoosFaceActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("male", next.getStringExtra("sex"));
    }
}
