/*
 * Drives HandCameraActivity under Robolectric. Each shot hides the camera controls, freezes the
 * picture and runs a scan. After the first hand the title asks for the right hand; after the
 * second, a loading layer steps through three palm-line texts before the result screen opens and
 * the camera finishes. A second case closes the screen mid-scan and checks that no result starts
 * later.
 */
package com.gallarex.testya.activity.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import com.gallarex.testya.R;
import com.gallarex.testya.activity.hand.HandResultActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The palm scan: two hands, the loading texts, then the result. */
@RunWith(RobolectricTestRunner.class)
public class HandCameraActivityTest {
    /**
     * One shadow of the shared main looper; posted tasks and delays run only when a test idles or
     * advances it.
     */
    private final ShadowLooper looper = shadowOf(Looper.getMainLooper());

    private void shootAndScan(HandCameraActivity activity) {
        activity.findViewById(R.id.take_picture).performClick();
        // These visibility checks run straight after the click, before the looper idles, so they
        // prove the switch happens synchronously.
        assertEquals(View.GONE, activity.findViewById(R.id.constr_all).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.image_view).getVisibility());
        // the looper runs the 2 s scan to its end
        looper.idle();
    }

    @Test
    public void bothHandsAreScannedThenTheResultOpens() {
        HandCameraActivity activity = Robolectric.buildActivity(HandCameraActivity.class).setup().get();
        shootAndScan(activity);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.constr_all).getVisibility());
        assertEquals("Right hand", ((TextView) activity.findViewById(R.id.tv_leftOrRight)).getText().toString());
        shootAndScan(activity);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.constr_hand_loading).getVisibility());
        TextView loading = activity.findViewById(R.id.loading_tv);
        final List<String> texts = new ArrayList<>();
        // The first text is set before the watcher exists, so it is captured by hand; the watcher
        // then records each later change.
        texts.add(loading.getText().toString());
        loading.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void afterTextChanged(Editable s) {
                texts.add(s.toString());
            }
        });
        // Ten simulated seconds are enough for the loading steps; the list must hold exactly three
        // texts in order, so a repeated or extra change fails the test.
        looper.idleFor(Duration.ofSeconds(10));
        Intent result = shadowOf(activity).getNextStartedActivity();
        assertEquals(Arrays.asList(activity.getString(R.string.heart_line), activity.getString(R.string.head_line),
                activity.getString(R.string.life_line)), texts);
        assertEquals(HandResultActivity.class.getName(), result.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void closingTheScreenEarlyOpensNoResult() {
        ActivityController<HandCameraActivity> controller = Robolectric.buildActivity(HandCameraActivity.class).setup();
        HandCameraActivity activity = controller.get();
        shootAndScan(activity);
        activity.findViewById(R.id.take_picture).performClick();
        // runs only Butterknife's re-enable, so back is tapped while the second scan runs
        looper.runOneTask();
        activity.findViewById(R.id.navigation_left_button).performClick();
        assertTrue(activity.isFinishing());
        // Destroying before advancing time means any delayed step still queued runs against a
        // destroyed screen, which must start nothing.
        controller.pause().stop().destroy();
        looper.idleFor(Duration.ofSeconds(10));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
