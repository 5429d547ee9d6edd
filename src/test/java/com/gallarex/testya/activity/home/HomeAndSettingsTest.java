/*
 * Tests the rest of HomeActivity under Robolectric. It covers the rate dialog that appears once on
 * the third launch, and the single rating prompt a VIP gets after a first result. It also covers
 * the permission gate in front of the palm camera, the star and scan animations that reveal the
 * old face, and the settings rows with their fallbacks when no app can handle an intent. Each
 * launch builds a fresh activity and idles the main looper before checking.
 */
package com.gallarex.testya.activity.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.animation.ValueAnimator;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.animation.Animation;
import android.webkit.WebView;
import android.widget.TextView;

import com.gallarex.testya.R;
import com.gallarex.testya.activity.camera.HandCameraActivity;
import com.gallarex.testya.activity.child.ChildFirstStepActivity;
import com.gallarex.testya.activity.futureFace.FutureFaceActivity;
import com.gallarex.testya.activity.gender.GenderActivity;
import com.gallarex.testya.activity.hand.HandResultActivity;
import com.gallarex.testya.activity.vip.SuperUserActivity;
import com.gallarex.testya.activity.web.WebViewActivity;
import com.gallarex.testya.user.DeviceUtils;
import com.gallarex.testya.user.VipManager;
import com.gallarex.testya.util.DensityUtil;
import com.gallarex.testya.view.HomeFutureScanView;
import com.gallarex.testya.view.RateDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** The home cards and animations, the rate dialog and the settings rows. */
@RunWith(RobolectricTestRunner.class)
public class HomeAndSettingsTest {
    /**
     * Granted app-wide once the prompt tests are done, so the palm card then opens the camera
     * without asking.
     */
    private static final String[] PALM_PERMISSIONS = {Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    private static HomeActivity launch() {
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static Intent click(HomeActivity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Returns the next activity the click started, or null if none.
        return shadowOf(activity).getNextStartedActivity();
    }

    private static void assertOpens(Class<?> screen, Intent intent) {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
    }

    @Test
    public void theRateDialogShowsOnTheThirdLaunchAndOpensTheStore() {
        // Every launch() counts: the first two show nothing, the third shows the dialog, and the
        // fourth shows no new one, leaving the total at one.
        launch();
        launch();
        assertEquals(0, ShadowDialog.getShownDialogs().size());
        HomeActivity third = launch();
        RateDialog dialog = (RateDialog) ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btn_rate).performClick();
        Intent store = shadowOf(third).getNextStartedActivity();
        assertEquals("market://details?id=com.gallarex.testya", store.getDataString());
        assertEquals("com.android.vending", store.getPackage());
        launch();
        assertEquals(1, ShadowDialog.getShownDialogs().size());

        // With activity checks on, starting an intent that no installed app resolves fails, so
        // calling the listener again must reach the not-installed toast.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        dialog.rateClickListener.onRateClick();
        assertEquals("Google play is not installed", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aFirstResultAsksAVipOnceForARating() {
        VipManager.getInstance().setVip(false);
        final HomeActivity activity = launch();
        // A non-VIP seeing a result screen gets no dialog.
        Robolectric.buildActivity(HandResultActivity.class).setup();
        assertEquals(0, ShadowDialog.getShownDialogs().size());
        VipManager.getInstance().setVip(true);
        // Two broadcasts of the first-result action must produce a single dialog, so repeated
        // signals do not prompt twice.
        LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent("first_see_result"));
        LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent("first_see_result"));
        shadowOf(Looper.getMainLooper()).idle();
        // Resets the shared VipManager so VIP status does not leak into later tests.
        VipManager.getInstance().setVip(false);
        // activities of other tests stay registered too: count this one's dialogs
        assertEquals(1, ShadowDialog.getShownDialogs().stream()
                .filter(d -> ((ContextWrapper) d.getContext()).getBaseContext() == activity).count());
    }

    /** Answers the system's permission prompt as a user would. */
    private static void answer(HomeActivity activity, Intent prompt, int... results) {
        // Mimics the platform permission dialog's reply. The names are copied from the prompt and
        // the results are matched to them by position, so the result order follows the prompt, not
        // PALM_PERMISSIONS.
        Intent answer = new Intent().putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES",
                prompt.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES"))
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", results);
        shadowOf(activity).receiveResult(prompt, Activity.RESULT_OK, answer);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void thePalmCardOpensTheCameraOnlyWithThePermissions() {
        HomeActivity activity = launch();
        int denied = PackageManager.PERMISSION_DENIED, granted = PackageManager.PERMISSION_GRANTED;
        // One denied permission among three must start nothing; all three granted must open the
        // hand camera.
        answer(activity, click(activity, R.id.constr_palm), granted, denied, granted);
        assertNull(shadowOf(activity).getNextStartedActivity());
        answer(activity, click(activity, R.id.constr_palm), granted, granted, granted);
        assertOpens(HandCameraActivity.class, shadowOf(activity).getNextStartedActivity());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PALM_PERMISSIONS);
        // With the permissions already held, a tap opens the camera directly, with no prompt in
        // between.
        assertOpens(HandCameraActivity.class, click(activity, R.id.constr_palm));
        assertOpens(ChildFirstStepActivity.class, click(activity, R.id.constr_baby));
        assertOpens(GenderActivity.class, click(activity, R.id.constr_gender));
        assertOpens(FutureFaceActivity.class, click(activity, R.id.constr_future));
    }

    @Test
    public void theStarTurnsAndTheScanRevealsTheOldFace() {
        HomeActivity activity = launch();
        assertEquals(Animation.INFINITE, activity.findViewById(R.id.img_star_animation).getAnimation().getRepeatCount());
        // After 300 ms the home page has started the scan animation.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        HomeFutureScanView scan = activity.findViewById(R.id.future_scan);
        assertTrue(scan.started);
        View old = activity.findViewById(R.id.circleimage_old);
        int[] offsets = {40, 10000, -5};
        int[] widths = {40, DensityUtil.dp2px(118), 0};
        for (int i = 0; i < offsets.length; i++) {
            // An ofInt animator from a value to itself, at play time 0, reports exactly that
            // value; this feeds the update listener without running an animation.
            ValueAnimator value = ValueAnimator.ofInt(offsets[i], offsets[i]);
            value.setCurrentPlayTime(0);
            scan.updateListener.onAnimationUpdate(value);
            // The old face's width follows the offset within 0 and 118 dp: 40 stays 40, 10000
            // clamps to the maximum, and -5 clamps to 0.
            assertEquals(widths[i], old.getLayoutParams().width);
        }
    }

    @Test
    public void theSettingsRowsOpenTheirScreens() {
        HomeActivity activity = launch();
        assertEquals("v1.0", ((TextView) activity.findViewById(R.id.tv_version)).getText().toString());
        Intent vip = click(activity, R.id.linear_become_vip);
        assertOpens(SuperUserActivity.class, vip);
        assertEquals(5, vip.getIntExtra("source", 0));

        Intent mail = click(activity, R.id.linear_feedback);
        assertEquals("mailto:support@app.example", mail.getDataString());
        assertEquals("[Testya]Feedback", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        // The mail body must carry this device's uid from DeviceUtils.
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("uid:" + DeviceUtils.getUid()));

        String[] pages = {"file:///android_asset/policy.html", "file:///android_asset/terms.html"};
        // Type 0 is the policy row and type 1 the terms row; each WebViewActivity built from the
        // intent must load the asset page at pages[type].
        for (int type = 0; type < 2; type++) {
            Intent web = click(activity, type == 1 ? R.id.linear_term : R.id.linear_policy);
            assertEquals(type, web.getIntExtra("type", -1));
            WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, web).setup().get();
            assertEquals(pages[type], shadowOf((WebView) page.findViewById(R.id.web_view)).getLastLoadedUrl());
        }

        // Once unresolvable intents fail, the feedback row must fall back to a toast that points
        // to the support address.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        click(activity, R.id.linear_feedback);
        assertEquals("No mail client found, please contact us at support@app.example", ShadowToast.getTextOfLatestToast());
    }
}
