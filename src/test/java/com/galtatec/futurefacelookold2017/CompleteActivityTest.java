/*
 * Each test seeds MainActivity.bitmap with a blank 40x30 bitmap, opens CompleteActivity on it,
 * then clicks save or share and checks the files and intents that result. Each test sets the
 * storage state through ShadowEnvironment, and that state decides between the external storage
 * folder and the app's files dir. The save helper holds the checks the save tests share: file
 * name, pixel size, toast and ad.
 */
package com.galtatec.futurefacelookold2017;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class CompleteActivityTest {
    private CompleteActivity activity;

    @Before
    public void open() {
        // This must come before the activity is built, because CompleteActivity shows this static
        // bitmap when it starts, as the first test asserts by identity.
        MainActivity.bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        activity = Robolectric.setupActivity(CompleteActivity.class);
    }

    /** Saves and returns the one JPEG in folder, named by the time of the save. */
    private File save(File folder) {
        // The name must match the activity's own time pattern. Reading the clock before and after
        // the click accepts either second, for example a save that spans 12:00:59 to 12:01:00.
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMMddHmmss");
        String before = format.format(new Date());
        activity.findViewById(R.id.savework).performClick();
        String after = format.format(new Date());
        File[] saved = folder.listFiles();
        // Exactly one file is expected, so the folder must start empty in each test.
        assertEquals(1, saved.length);
        String name = saved[0].getName();
        assertTrue(name, name.equals(before + ".JPEG") || name.equals(after + ".JPEG"));
        // Decoding the file back proves that a readable image of the original 40x30 size was
        // written.
        Bitmap back = BitmapFactory.decodeFile(saved[0].getPath());
        assertEquals(40, back.getWidth());
        assertEquals(30, back.getHeight());
        assertEquals("Successfully saved", ShadowToast.getTextOfLatestToast());
        assertNotNull(activity.mInterstitialAd);
        return saved[0];
    }

    @Test
    public void showsTheBitmapAndSavesItOnMountedExternalStorage() {
        ImageView image = activity.findViewById(R.id.image);
        assertSame(MainActivity.bitmap, ((BitmapDrawable) image.getDrawable()).getBitmap());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Read by reflection because the activity keeps this path in its own private static field;
        // the test checks that the save lands in FutureMirror under it.
        String external = ReflectionHelpers.getStaticField(CompleteActivity.class,
                "extStorageDirectory");
        save(new File(external, "FutureMirror"));
    }

    @Test
    public void savesIntoTheFilesDirWithoutExternalStorage() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        save(new File(activity.getFilesDir(), "FutureMirror"));
    }

    @Test
    public void shareWritesTempJpegAndOpensTheChooser() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        activity.findViewById(R.id.sharework).performClick();
        File temp = new File(activity.getFilesDir(), "FutureMirror/temp.JPEG");
        assertTrue(temp.exists());
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Share image using ...", chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/*", send.getType());
        // The shared stream is a file URI for the same temp file, not a content URI.
        assertEquals(Uri.fromFile(temp), send.getParcelableExtra(Intent.EXTRA_STREAM));
        assertEquals("Look it", send.getStringExtra(Intent.EXTRA_TEXT));
        assertNotNull(activity.mInterstitialAd);
    }
}
