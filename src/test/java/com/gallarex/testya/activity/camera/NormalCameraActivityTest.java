/*
 * Covers NormalCameraActivity as each entry screen opens it, with the cameraType extra picking the
 * flow: 1 future face, 2 gender, 3 mother, 4 father. Each test taps the entry's control, builds
 * the camera from the intent the entry started, and shoots or picks a picture. It then checks
 * either the next screen or the result code. For returning flows it replays that code to the entry
 * with receiveResult and checks that the entry shows the bitmap ResultCache holds.
 */
package com.gallarex.testya.activity.camera;

import static com.gallarex.testya.TestSupport.tap;
import static com.gallarex.testya.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.gallarex.testya.R;
import com.gallarex.testya.activity.child.ChildFirstStepActivity;
import com.gallarex.testya.activity.futureFace.FutureFaceActivity;
import com.gallarex.testya.activity.gender.GenderActivity;
import com.gallarex.testya.activity.gender.GenderResultActivity;
import com.gallarex.testya.common.ResultCache;
import com.google.android.cameraview.CameraView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.BaseCursor;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import apiserver.StubApiServer;

/** The flows through the shared camera screen: future face, gender, mother and father, album. */
@RunWith(RobolectricTestRunner.class)
public class NormalCameraActivityTest {
    /**
     * Kept from the last openCamera call, so receiveResult can hand the result back against the
     * very request the entry made.
     */
    private Intent cameraIntent;

    /** Taps the entry screen's control and opens the camera screen that it asks for. */
    private NormalCameraActivity openCamera(Activity entry, int control, int cameraType) {
        tap(entry, control);
        // The tap helper idles the looper, so the entry's started intent is ready to read.
        cameraIntent = shadowOf(entry).getNextStartedActivity();
        assertEquals(cameraType, cameraIntent.getIntExtra("cameraType", 0));
        // Building from the captured intent gives the camera the same extras the app would pass.
        return Robolectric.buildActivity(NormalCameraActivity.class, cameraIntent).setup().get();
    }

    private static Bitmap shown(Activity activity, int id) {
        // Throws ClassCastException if the view shows no BitmapDrawable; the returned instance is
        // compared by identity against ResultCache.
        return ((BitmapDrawable) ((ImageView) activity.findViewById(id)).getDrawable()).getBitmap();
    }

    private static File picture(int width, int height) throws Exception {
        // Writes a blank PNG of the given size to a temporary file that is removed when the JVM
        // exits; only its dimensions matter to the tests.
        File file = File.createTempFile("picture", ".png");
        file.deleteOnExit();
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    @Test
    public void futureFaceRunsThePhasesThenShowsTheAgedFace() throws Exception {
        FutureFaceActivity entry = Robolectric.buildActivity(FutureFaceActivity.class).setup().get();
        final NormalCameraActivity camera = openCamera(entry, R.id.btn_start, 1);
        // The property is set only around the tap and is cleared in finally, even if the tap
        // throws, so no other test sees it.
        System.setProperty("camera.picture", picture(8, 8).getPath());
        try {
            tap(camera, R.id.take_picture);
        } finally {
            System.clearProperty("camera.picture");
        }
        final TextView title = camera.findViewById(R.id.title_tv);
        final List<String> titles = new ArrayList<>();
        waitFor(() -> {
            String text = title.getText().toString();
            // Records each distinct non-empty title once, in first-seen order; a title shown and
            // replaced between two polls would be missed.
            if (!text.isEmpty() && !titles.contains(text)) titles.add(text);
            return camera.isFinishing();
        });
        assertEquals(Arrays.asList("Analysing the eyes", "Analysing the nose", "Analysing the mouth",
                "Analysing the face", "Final result"), titles);
        // The blank 8×8 picture yields no face, yet the flow still returns its result code, and
        // the entry then shows the cached aged bitmap.
        assertEquals("Can't find face", ShadowToast.getTextOfLatestToast());
        assertEquals(8888, shadowOf(camera).getResultCode());
        shadowOf(entry).receiveResult(cameraIntent, 8888, null);
        assertSame(ResultCache.getInstance().agingBitmap, shown(entry, R.id.image_result));
    }

    @Test
    public void genderSendsThePictureAndOpensOneResultWithTheFace() throws Exception {
        // Answers the gender request locally; it is stopped in finally so a failed assertion does
        // not leave it running.
        StubApiServer server = StubApiServer.start();
        try {
            GenderActivity entry = Robolectric.buildActivity(GenderActivity.class).setup().get();
            final NormalCameraActivity camera = openCamera(entry, R.id.btn_start, 2);
            tap(camera, R.id.take_picture);
            waitFor(camera::isFinishing);
            Intent result = shadowOf(camera).getNextStartedActivity();
            assertEquals(GenderResultActivity.class.getName(), result.getComponent().getClassName());
            Bitmap face = ResultCache.getInstance().genderBitmap;
            // The face sent on is the centred square of the preview: its side equals the camera
            // view's shorter dimension.
            assertEquals(Math.min(camera.findViewById(R.id.cam_camera).getWidth(),
                    camera.findViewById(R.id.cam_camera).getHeight()), face.getWidth());
            assertEquals(face.getWidth(), face.getHeight());
            // Waits and idles again so that a late second launch would show up; none must.
            Thread.sleep(300);
            shadowOf(Looper.getMainLooper()).idle();
            assertNull(shadowOf(camera).getNextStartedActivity());
            // A fresh result screen must show the exact bitmap from the cache, not a copy.
            assertSame(face, shown(Robolectric.buildActivity(GenderResultActivity.class).setup().get(), R.id.image_face));
        } finally {
            server.stop();
        }
    }

    @Test
    public void genderWithNoFaceToastsAndOpensNoResult() throws Exception {
        GenderActivity entry = Robolectric.buildActivity(GenderActivity.class).setup().get();
        NormalCameraActivity camera = openCamera(entry, R.id.btn_start, 2);
        tap(camera, R.id.take_picture);
        // Waits for the first toast; with no stub server running here, the camera must toast and
        // open nothing.
        waitFor(() -> ShadowToast.shownToastCount() == 1);
        assertEquals("No face found, please try again", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(camera).getNextStartedActivity());
    }

    @Test
    public void aParentsPictureReturnsToItsPlace() {
        ChildFirstStepActivity entry = Robolectric.buildActivity(ChildFirstStepActivity.class).setup().get();
        int[] places = {R.id.image_mother, R.id.image_father};
        int[] codes = {8889, 8899};
        // When i is 0 the test taps the mother place, expecting type 3 and code 8889; when i is 1
        // it taps the father place, expecting type 4 and code 8899.
        for (int i = 0; i < 2; i++) {
            NormalCameraActivity camera = openCamera(entry, places[i], 3 + i);
            tap(camera, R.id.take_picture);
            // There is no waitFor here: the result code is already set when the tap helper
            // returns.
            assertEquals(codes[i], shadowOf(camera).getResultCode());
            shadowOf(entry).receiveResult(cameraIntent, codes[i], null);
            ResultCache cache = ResultCache.getInstance();
            assertSame(i == 0 ? cache.motherBitmap : cache.fatherBitmap, shown(entry, places[i]));
        }
    }

    @Test
    public void anAlbumPictureIsCroppedAndReturned() throws Exception {
        ChildFirstStepActivity entry = Robolectric.buildActivity(ChildFirstStepActivity.class).setup().get();
        NormalCameraActivity camera = openCamera(entry, R.id.image_mother, 3);
        tap(camera, R.id.img_pick_album);
        Intent pick = shadowOf(camera).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        Uri uri = Uri.parse("content://com.gallarex.testya.album/1");
        final String path = picture(300, 200).getPath();
        // Robolectric's resolver returns this fake cursor for the URI, and every string column
        // holds the temp file's path, so the screen reads that path as the picked picture.
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).setCursor(uri, new BaseCursor() {
            @Override
            public boolean moveToFirst() {
                return true;
            }

            @Override
            public String getString(int column) {
                return path;
            }

            @Override
            public void close() {
            }
        });
        shadowOf(camera).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri));
        // The picked picture waits on the confirm layer until btn_right accepts it.
        assertEquals(View.VISIBLE, camera.findViewById(R.id.constr_confirm).getVisibility());
        tap(camera, R.id.btn_right);
        assertEquals(8889, shadowOf(camera).getResultCode());
        // A 300×200 picture is cut to its centred 200×200 square.
        assertEquals(200, ResultCache.getInstance().motherBitmap.getWidth());
        assertEquals(200, ResultCache.getInstance().motherBitmap.getHeight());

        NormalCameraActivity again = openCamera(entry, R.id.image_father, 4);
        // no cursor for this picture: the screen stays
        Uri none = Uri.parse("content://com.gallarex.testya.album/2");
        // Reuses the earlier pick intent as the request; btn_wrong must still close the screen
        // afterwards.
        shadowOf(again).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(none));
        tap(again, R.id.btn_wrong);
        assertTrue(again.isFinishing());
    }

    @Test
    public void theCameraFlipsAndCloses() {
        ChildFirstStepActivity entry = Robolectric.buildActivity(ChildFirstStepActivity.class).setup().get();
        NormalCameraActivity camera = openCamera(entry, R.id.image_father, 4);
        CameraView view = camera.findViewById(R.id.cam_camera);
        // Each tap flips the facing, so expecting front and then back also proves the camera
        // started facing back.
        for (int facing : new int[]{CameraView.FACING_FRONT, CameraView.FACING_BACK}) {
            tap(camera, R.id.navigation_right_button);
            assertEquals(facing, view.getFacing());
        }
        tap(camera, R.id.navigation_left_button);
        assertTrue(camera.isFinishing());
    }
}
