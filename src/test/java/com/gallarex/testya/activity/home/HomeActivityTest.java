/*
 * Checks HomeActivity's bottom tabs: three labelled tabs sit over three fragments, of which only
 * the selected one is visible. Tapping a tab must show its page inside fl_change in that tab's own
 * text colour.
 */
package com.gallarex.testya.activity.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.flyco.tablayout.CommonTabLayout;
import com.gallarex.testya.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import apiserver.StubApiServer;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {
    /**
     * A stub API server is started before and stopped after each test, so every test starts with a
     * fresh server.
     */
    private StubApiServer server;

    @Before
    public void startServer() throws Exception {
        server = StubApiServer.start();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void launchShowsThreeTabsAndTheHomePage() {
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Idling lets work posted during setup finish before the assertions.
        shadowOf(Looper.getMainLooper()).idle();
        CommonTabLayout tabs = activity.findViewById(R.id.tabLayout);
        assertEquals(3, tabs.getChildCount());
        assertEquals("Home", ((TextView) tabs.getChildAt(0)).getText().toString());
        assertEquals("Quiz", ((TextView) tabs.getChildAt(1)).getText().toString());
        assertEquals("Settings", ((TextView) tabs.getChildAt(2)).getText().toString());
        List<Fragment> fragments = activity.getSupportFragmentManager().getFragments();
        // All three fragments are added at launch; the unselected ones are present but hidden.
        assertEquals(3, fragments.size());
        assertTrue(fragments.get(0) instanceof HomeFragment);
        assertTrue(fragments.get(0).isVisible());
        assertFalse(fragments.get(1).isVisible());
        assertFalse(fragments.get(2).isVisible());
    }

    @Test
    public void tappingATabShowsItsPageInItsColour() {
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        CommonTabLayout tabs = activity.findViewById(R.id.tabLayout);
        List<Fragment> fragments = activity.getSupportFragmentManager().getFragments();
        int[] colours = {0xff548400, 0xff39559d, 0xff6800be};
        // Visits the tabs from last to first, so every tap changes the selection and the loop ends
        // back on Home.
        for (int tab : new int[]{2, 1, 0}) {
            tabs.getChildAt(tab).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            for (int i = 0; i < 3; i++) {
                assertEquals(i == tab, fragments.get(i).isVisible());
            }
            // colours is listed in visiting order, so tab 2 uses colours[0], tab 1 uses colours[1]
            // and tab 0 uses colours[2].
            assertEquals(colours[2 - tab], ((TextView) tabs.getChildAt(tab)).getCurrentTextColor());
            // The page's view must be attached directly to the fl_change container.
            assertTrue(fragments.get(tab).getView().getParent() == activity.findViewById(R.id.fl_change));
        }
    }
}
