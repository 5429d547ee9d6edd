/*
 * Drives HomeActivity and the screens it opens under Robolectric, either against StubApiServer or
 * with nothing listening so every request fails. Tests that first seed the "quiz_data" preference
 * check what the screen shows from that cache before, without or after a network answer. The
 * server starts only through launch(true) and stops after each test. Answers arrive
 * asynchronously, so tests poll with waitFor before reading views. Started activities are not
 * launched; the tests read them back as intents from the activity's shadow.
 */
package com.gallarex.testya.activity.home;

import static com.gallarex.testya.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gallarex.testya.R;
import com.gallarex.testya.activity.categroy.CategroyActivity;
import com.gallarex.testya.activity.quiz.QuizDetailActivity;
import com.gallarex.testya.activity.vip.SuperUserActivity;
import com.gallarex.testya.preference.PreferenceHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;

import apiserver.StubApiServer;

/** The home quiz list and the quiz tab, against the stub API server. */
@RunWith(RobolectricTestRunner.class)
public class HomeListsTest {
    /**
     * Stays null in tests that launch without a server, which is why stopServer checks it.
     */
    private StubApiServer server;

    @After
    public void stopServer() {
        // Stopping frees the fixed port, so the next test's StubApiServer.start can bind it again.
        if (server != null) server.stop();
    }

    private HomeActivity launch(boolean withServer) throws Exception {
        // The server must be listening before setup() runs the activity's start-up lifecycle,
        // because the tests expect requests sent then to reach it.
        if (withServer) server = StubApiServer.start();
        return Robolectric.buildActivity(HomeActivity.class).setup().get();
    }

    private static void cacheQuizData(String banners, String quizzes) {
        // For example, one banner {"id":7,"title":"Cached"} and one quiz group give
        // {"banner":[{"id":7,"title":"Cached"}],"quiz":[{"type":"Old","data":[]}]}. The arguments
        // are pasted in unescaped, so they must already be valid JSON array items.
        PreferenceHelper.getInstance(RuntimeEnvironment.getApplication()).putString("quiz_data",
                "{\"banner\":[" + banners + "],\"quiz\":[" + quizzes + "]}");
    }

    /**
     * Returns the index of the last dot drawn from dot_select, or -1 when none is. With dots 0 and
     * 1 both selected it gives 1, so an expected 0 also rules out any later dot being selected.
     */
    private static int selectedDot(LinearLayout dots) {
        int selected = -1;
        for (int i = 0; i < dots.getChildCount(); i++) {
            int res = shadowOf(((ImageView) dots.getChildAt(i)).getDrawable()).getCreatedFromResId();
            if (res == R.drawable.dot_select) selected = i;
        }
        return selected;
    }

    @Test
    public void homeListShowsTheQuizzesAndATapOpensOne() throws Exception {
        HomeActivity activity = launch(true);
        final RecyclerView list = activity.findViewById(R.id.recycler_quiz);
        // Rows appear only once the asynchronous answer is bound, so reading them earlier would
        // see an empty list.
        waitFor(() -> list.getChildCount() == 3);
        TextView title = list.getChildAt(1).findViewById(R.id.tv_title);
        assertEquals("How old is your soul?", title.getText().toString());
        list.getChildAt(1).performClick();
        // getNextStartedActivity returns and removes the recorded intent, so each call sees the
        // next start.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(QuizDetailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(102, intent.getIntExtra("quiz_id", 0));
    }

    @Test
    public void withTheServerDownTheCacheShowsAndTheFailureToasts() throws Exception {
        cacheQuizData("{\"id\":7,\"title\":\"Cached\"}", "{\"type\":\"Old\",\"data\":[]}");
        HomeActivity activity = launch(false);
        // Waits for two toasts before checking anything; only the latest toast's text is asserted.
        waitFor(() -> ShadowToast.shownToastCount() == 2);
        assertEquals("Network request failed", ShadowToast.getTextOfLatestToast());
        // One cached banner gives one dot, which shows the cache was bound even though the request
        // failed.
        assertEquals(1, ((LinearLayout) activity.findViewById(R.id.ll_container)).getChildCount());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.banner_title).getVisibility());
        assertEquals(1, ((RecyclerView) activity.findViewById(R.id.recycler_category)).getAdapter().getItemCount());
    }

    @Test
    public void aCachedEmptyListIsNotShown() throws Exception {
        cacheQuizData("", "{\"type\":\"Old\",\"data\":[]}");
        HomeActivity activity = launch(false);
        // Checked straight after setup with no wait: with no banners cached, the title hides and
        // no dots are made.
        assertEquals(View.GONE, activity.findViewById(R.id.banner_title).getVisibility());
        assertEquals(0, ((LinearLayout) activity.findViewById(R.id.ll_container)).getChildCount());
    }

    @Test
    public void theAnswerReplacesTheCacheAndTheDotsFollowThePage() throws Exception {
        cacheQuizData("{\"id\":7,\"title\":\"Cached\"}", "{\"type\":\"Old\",\"data\":[]}");
        HomeActivity activity = launch(true);
        final LinearLayout dots = activity.findViewById(R.id.ll_container);
        // The cache holds one banner, so two dots prove the server's answer replaced it; the
        // stored preference is checked as well.
        waitFor(() -> dots.getChildCount() == 2);
        assertTrue(PreferenceHelper.getInstance(activity).getString("quiz_data", "").contains("Your dream job"));
        assertEquals(0, selectedDot(dots));
        ((ViewPager) activity.findViewById(R.id.banner_pager)).setCurrentItem(1);
        // Asserted without waiting, so the dots must follow the page change synchronously.
        assertEquals(1, selectedDot(dots));
    }

    @Test
    public void aFailureAfterTheScreenClosesIsDropped() throws Exception {
        // takes the requests but answers none
        ServerSocket silent = new ServerSocket(8321);
        // Relies on the app sending its requests to port 8321, the port StubApiServer.start falls
        // back to when api.url is unset. The activity is torn down at once while its requests
        // still hang on the silent socket.
        Robolectric.buildActivity(HomeActivity.class).setup().pause().stop().destroy();
        // Closing the socket makes the pending requests fail only now, after the activity is
        // destroyed.
        silent.close();
        // Gives the network thread time to see the failure and post to the main looper. idle()
        // then runs whatever was posted, and no toast may result.
        Thread.sleep(1000);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, ShadowToast.shownToastCount());
    }

    @Test
    public void aCategoryTapOpensItOrTheVipOffer() throws Exception {
        HomeActivity activity = launch(true);
        final RecyclerView grid = activity.findViewById(R.id.recycler_category);
        waitFor(() -> grid.getAdapter().getItemCount() == 2);
        // Expects the quiz tab's fragment at index 1 of the fragment manager's list and casts it
        // directly.
        QuieFragment quiz = (QuieFragment) activity.getSupportFragmentManager().getFragments().get(1);
        // Item 1 is expected to be a locked category, which opens the VIP offer with source 9
        // instead of the category.
        quiz.onItemClick(1);
        Intent locked = shadowOf(activity).getNextStartedActivity();
        assertEquals(SuperUserActivity.class.getName(), locked.getComponent().getClassName());
        assertEquals(9, locked.getIntExtra("source", 0));
        quiz.onItemClick(0);
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(CategroyActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("Love", open.getStringExtra("titlekey"));

        // Feeds the recorded intent to a real CategroyActivity to check that it reads titlekey and
        // shows its quiz list.
        CategroyActivity category = Robolectric.buildActivity(CategroyActivity.class, open).setup().get();
        assertEquals("Love", ((TextView) category.findViewById(R.id.tv_title)).getText().toString());
        RecyclerView quizzes = category.findViewById(R.id.recycler_quiz);
        // No wait here: both rows are expected right after setup.
        assertEquals(2, quizzes.getChildCount());
        quizzes.getChildAt(1).performClick();
        assertEquals(302, shadowOf(category).getNextStartedActivity().getIntExtra("quiz_id", 0));
    }

    @Test
    public void aShortTapOnTheBannerOpensItsQuizAndASwipeDoesNot() throws Exception {
        HomeActivity activity = launch(true);
        final ViewPager pager = activity.findViewById(R.id.banner_pager);
        waitFor(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 2);
        pager.setCurrentItem(1);
        // Calls the pager's touch listener directly, which tests the tap logic without the pager's
        // own scrolling.
        View.OnTouchListener touch = shadowOf(pager).getOnTouchListener();
        long now = SystemClock.uptimeMillis();
        touch.onTouch(pager, MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 50, 0));
        // A 100-pixel move, from x=100 to x=200, counts as a swipe and starts nothing.
        touch.onTouch(pager, MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 200, 50, 0));
        assertNull(shadowOf(activity).getNextStartedActivity());
        touch.onTouch(pager, MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 50, 0));
        // A 20-pixel move counts as a tap. For both checks to hold, the cut-off must lie above 20
        // and at most 100 pixels. The tap opens the quiz of page 1, id 202.
        touch.onTouch(pager, MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 120, 50, 0));
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(QuizDetailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(202, intent.getIntExtra("quiz_id", 0));
    }
}
