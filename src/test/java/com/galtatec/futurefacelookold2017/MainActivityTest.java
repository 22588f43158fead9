/*
 * Drives MainActivity end to end. A test registers a fake face with ShadowFaceDetector, opens the
 * screen with a tone, answers the picker with a 320x400 cyan PNG and draws the window; that draw
 * is when AgingView finds the face or shows its toast. The checks then read single pixels at
 * offsets computed from the face's mid point and eye distance. Each pixel is compared with the
 * centre pixel of a marker or mask drawable, or with the photo colour. age adds a click on Old,
 * whose output lands in MainActivity.bitmap.
 */
package com.galtatec.futurefacelookold2017;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import stubs.ShadowFaceDetector;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    // Exact in RGB_565, the format AgingView keeps the photo in.
    private static final int PHOTO = Color.CYAN;
    private static final int[] MASKS = {R.drawable.skton1, R.drawable.skton2, R.drawable.skton3,
            R.drawable.skton4, R.drawable.skton5, R.drawable.skton66};
    /**
     * One face at (160, 90) with eyes 90 px apart; every pixel offset below is derived from these
     * three values.
     */
    private static final int MID_X = 160, MID_Y = 90, EYES = 90;

    @Before
    public void clear() {
        // The face list and MainActivity.bitmap are static, so without this a face or bitmap from
        // one test would leak into the next.
        ShadowFaceDetector.reset();
        MainActivity.bitmap = null;
    }

    /** Opens MainActivity with the tone and answers its picker with a cyan photo of 320x400. */
    private static MainActivity open(int tone) {
        Intent intent = new Intent().putExtra("SkinTone", String.valueOf(tone));
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        Bitmap photo = Bitmap.createBitmap(320, 400, Bitmap.Config.ARGB_8888);
        photo.eraseColor(PHOTO);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // PNG is lossless, so the decoded photo stays exactly cyan.
        photo.compress(Bitmap.CompressFormat.PNG, 100, png);
        Uri uri = Uri.parse("content://photos/1");
        shadowOf(activity.getContentResolver())
                .registerInputStream(uri, new ByteArrayInputStream(png.toByteArray()));
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri));
        // Idling lets the work posted by the result, such as laying out the new AgingView, run
        // before a test draws.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** Draws the screen as the phone's frame does and returns the AgingView's part of it. */
    private static Bitmap drawScreen(MainActivity activity) {
        // Drawing the decor is what runs AgingView's drawing and face search; age draws before
        // clicking Old for that reason.
        View decor = activity.getWindow().getDecorView();
        Bitmap screen = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(),
                Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(screen));
        int[] at = new int[2];
        activity.agingView.getLocationInWindow(at);
        // Cropping at the view's window position makes the pixel coordinates below relative to the
        // view.
        return Bitmap.createBitmap(screen, at[0], at[1], activity.agingView.getWidth(),
                activity.agingView.getHeight());
    }

    private static int centre(Activity activity, int drawable) {
        Bitmap art = BitmapFactory.decodeResource(activity.getResources(), drawable);
        return art.getPixel(art.getWidth() / 2, art.getHeight() / 2);
    }

    private static MainActivity age(int tone) {
        ShadowFaceDetector.addFace(MID_X, MID_Y, EYES);
        MainActivity activity = open(tone);
        drawScreen(activity);
        activity.findViewById(R.id.old).performClick();
        return activity;
    }

    @Test
    public void aFoundFaceIsDrawnWithEyeLipAndChinMarkersFittedToTheEyeDistance() {
        ShadowFaceDetector.addFace(MID_X, MID_Y, EYES);
        MainActivity activity = open(1);
        Bitmap view = drawScreen(activity);
        int eye = centre(activity, R.drawable.markers_eye);
        int lip = centre(activity, R.drawable.markers_mouth);
        int chin = centre(activity, R.drawable.markers_chin);
        // Eye art 60x30 fitted into 60x45 gives 60x30, left at mid-72 and mid+12.9, top mid-22.5.
        assertEquals(eye, view.getPixel(MID_X - 72 + 30, MID_Y - 22 + 15));
        assertEquals(eye, view.getPixel(MID_X + 13 + 30, MID_Y - 22 + 15));
        // 38 px below the eye's top is past its 30-px height, so the photo shows there.
        assertEquals(PHOTO, view.getPixel(MID_X - 72 + 30, MID_Y - 22 + 38));
        // Lip art 90x30 fitted into 90x45 gives 90x30, centred one eye distance below the mid.
        assertEquals(lip, view.getPixel(MID_X, MID_Y + EYES));
        // 40 px left of the lip centre is inside its 45-px half width.
        assertEquals(lip, view.getPixel(MID_X - 40, MID_Y + EYES));
        // 19 px below the lip centre is past its 15-px half height.
        assertEquals(PHOTO, view.getPixel(MID_X, MID_Y + EYES + 19));
        // Chin art 80x40 fitted into 90x45 gives 90x45, centred 1.83 eye distances below.
        assertEquals(chin, view.getPixel(MID_X, MID_Y + EYES + 75));
        assertEquals(chin, view.getPixel(MID_X, MID_Y + EYES + 75 + 18));
        // 26 px below the chin centre is past its 22.5-px half height, while the 18 px checked
        // above is within it.
        assertEquals(PHOTO, view.getPixel(MID_X, MID_Y + EYES + 75 + 26));
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void oldDrawsTheTonesMaskOverTheFaceAndOpensTheResult() {
        MainActivity activity = age(3);
        assertTrue(AgingView.oldify);
        assertEquals(320, MainActivity.bitmap.getWidth());
        assertEquals(400, MainActivity.bitmap.getHeight());
        int mask = centre(activity, R.drawable.skton3);
        // The mask is 2.2 x 3.4 eye distances (198x306) centred on the face.
        assertEquals(mask, MainActivity.bitmap.getPixel(MID_X, MID_Y));
        // The mask's half sizes are 99 px across and 153 px down, so offsets 140 and 90 fall
        // inside it and 105 and 160 fall outside.
        assertEquals(mask, MainActivity.bitmap.getPixel(MID_X, MID_Y + 140));
        assertEquals(mask, MainActivity.bitmap.getPixel(MID_X - 90, MID_Y));
        assertEquals(PHOTO, MainActivity.bitmap.getPixel(MID_X - 105, MID_Y));
        assertEquals(PHOTO, MainActivity.bitmap.getPixel(MID_X, MID_Y + 160));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(CompleteActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void eachToneTakesItsOwnMask() {
        for (int tone = 1; tone <= 6; tone++) {
            MainActivity activity = age(tone);
            // MASKS is indexed from 0, so tone 6 picks skton66.
            assertEquals(centre(activity, MASKS[tone - 1]), MainActivity.bitmap.getPixel(MID_X, MID_Y));
            // age adds a face on each pass, so resetting keeps exactly one face per pass.
            ShadowFaceDetector.reset();
        }
    }

    @Test
    public void withNoFaceTheToastShowsAndOldDoesNothing() {
        MainActivity activity = open(2);
        drawScreen(activity);
        assertEquals("Face Detection not found", ShadowToast.getTextOfLatestToast());
        activity.findViewById(R.id.old).performClick();
        assertNull(MainActivity.bitmap);
        // The last screen started is still the picker.
        assertEquals(Intent.ACTION_GET_CONTENT,
                shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void aCancelledPickerClosesTheScreen() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class,
                new Intent().putExtra("SkinTone", "1")).setup().get();
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent,
                Activity.RESULT_CANCELED, null);
        // A cancelled result with no data makes MainActivity finish rather than show an empty
        // screen.
        assertTrue(activity.isFinishing());
    }
}
