/*
 * Works in two steps: onCreate reads the skin tone and opens the image picker at once, then
 * onActivityResult decodes the chosen photo, scales it to the screen's width and shows it in a
 * fresh AgingView. Old does something only once that view exists and has drawn with a detected
 * face. It then redraws the view off screen into the static bitmap, which CompleteActivity reads
 * once it starts.
 */
package com.galtatec.futurefacelookold2017;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.FrameLayout;

import java.io.FileNotFoundException;

/**
 * Takes a photo from the system picker, shows it as an AgingView with the face markers and, on
 * "Old", draws it with the skin-tone mask into bitmap for CompleteActivity.
 */
public class MainActivity extends AppCompatActivity {
    /** The aged picture that CompleteActivity shows, saves and shares. */
    public static Bitmap bitmap;
    private static final int PICK_IMAGE = 1;
    int skinTone;
    FrameLayout container;
    AgingView agingView;
    Bitmap photo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        container = findViewById(R.id.container);
        // The tone arrives as a string. ChoosFaceActivityTest shows it is the tapped swatch's
        // position plus one, so 1 to 6; a missing or non-numeric extra makes parseInt throw.
        skinTone = Integer.parseInt(getIntent().getStringExtra("SkinTone"));
        findViewById(R.id.old).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // AgingView.oldify reuses the face found by the last on-screen draw.
                if (agingView != null && agingView.facedetected()) {
                    // Set before drawing so that this draw takes the aged path; it is static and
                    // nothing here resets it.
                    AgingView.oldify = true;
                    // Sized to the scaled photo, not to the view: a 320x400 photo on a
                    // 320-pixel-wide screen gives 320x400.
                    bitmap = Bitmap.createBitmap(photo.getWidth(), photo.getHeight(),
                            Bitmap.Config.ARGB_8888);
                    agingView.draw(new Canvas(bitmap));
                    startActivity(new Intent(MainActivity.this, CompleteActivity.class));
                }
            }
        });
        Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
        pick.setType("image/*");
        startActivityForResult(pick, PICK_IMAGE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK || data == null || data.getData() == null) {
            finish();
            return;
        }
        Bitmap picked;
        try {
            picked = BitmapFactory.decodeStream(
                    getContentResolver().openInputStream(data.getData()));
        } catch (FileNotFoundException e) {
            finish();
            return;
        }
        // The container spans the screen's width; the photo keeps its proportions.
        int width = getResources().getDisplayMetrics().widthPixels;
        // Multiplying before dividing keeps integer precision: a 320x400 pick on a 480-pixel-wide
        // screen gives 480x600.
        photo = AgingView.scaleBitmap(picked, width,
                picked.getHeight() * width / picked.getWidth());
        agingView = new AgingView(this, photo, skinTone);
        container.removeAllViews();
        container.addView(agingView);
    }
}
