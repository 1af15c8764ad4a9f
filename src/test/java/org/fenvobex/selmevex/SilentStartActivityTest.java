package org.fenvobex.selmevex;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SilentStartActivityTest {
    @Test
    public void finishesAtOnce() {
        SilentStartActivity activity = Robolectric.buildActivity(SilentStartActivity.class).setup().get();

        assertTrue(activity.isFinishing());
    }
}
