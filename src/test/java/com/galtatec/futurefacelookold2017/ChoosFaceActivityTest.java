/*
 * Opens ChoosFaceActivity through Robolectric with a sex extra and checks three behaviours: the
 * grid's six cells show the men's or women's swatch drawables, the back arrow finishes the screen,
 * and a tap starts MainActivity with the tone as a string. The test waits out Glide's background
 * decoding by polling the main looper.
 */
package com.galtatec.futurefacelookold2017;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.GridView;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ChoosFaceActivityTest {

    /**
     * setup runs create, start and resume along with layout, so the grid already has its child
     * cells when a test reads them.
     */
    private static ChoosFaceActivity open(String sex) {
        Intent intent = new Intent().putExtra("sex", sex);
        return Robolectric.buildActivity(ChoosFaceActivity.class, intent).setup().get();
    }

    /**
     * Comparing one centre pixel instead of whole bitmaps lets the check pass even if the shown
     * copy differs in size from the resource.
     */
    private static int centre(Bitmap bitmap) {
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    @Test
    public void maleShowsTheMensSwatchesAndAnyOtherValueTheWomens() throws Exception {
        String[] sexes = {"male", "female"};
        int[][] sets = {ChoosFaceActivity.Imageman, ChoosFaceActivity.Imagewomen};
        for (int s = 0; s < 2; s++) {
            ChoosFaceActivity activity = open(sexes[s]);
            GridView grid = activity.findViewById(R.id.gridview);
            assertEquals(6, grid.getChildCount());
            for (int i = 0; i < 6; i++) {
                ImageView cell = grid.getChildAt(i).findViewById(R.id.grid_image);
                // Glide decodes on its own threads and sets the bitmap on the main looper.
                for (int wait = 0; wait < 100 && cell.getDrawable() == null; wait++) {
                    Thread.sleep(50);
                    shadowOf(Looper.getMainLooper()).idle();
                }
                Bitmap swatch = BitmapFactory.decodeResource(activity.getResources(), sets[s][i]);
                assertEquals(centre(swatch),
                        centre(((BitmapDrawable) cell.getDrawable()).getBitmap()));
            }
        }
    }

    @Test
    public void backArrowClosesTheGrid() {
        ChoosFaceActivity activity = open("male");
        activity.findViewById(R.id.iv_back).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void tappingSwatchNOpensMainActivityWithToneNPlusOne() {
        ChoosFaceActivity activity = open("female");
        GridView grid = activity.findViewById(R.id.gridview);
        for (int position : new int[] {0, 5}) {
            grid.performItemClick(grid.getChildAt(position), position, position);
            // Each call takes the next recorded start, so the second pass sees the intent for
            // position 5, not the one for 0.
            Intent next = shadowOf(activity).getNextStartedActivity();
            assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
            assertEquals(String.valueOf(position + 1), next.getStringExtra("SkinTone"));
        }
        // The interstitial object exists even though the ad stubs never load one.
        assertNotNull(activity.mInterstitialAd);
    }
}
