/*
 * Shows the finished image kept in MainActivity.bitmap and lets the user save it or share it as a
 * JPEG. Both actions first pick a folder named FutureMirror, on external storage when it is
 * mounted and otherwise in the app's files directory. They then compress the bitmap at quality 100
 * into a file there. Saving names the file after the current time, while sharing always writes
 * temp.JPEG and hands its file URI to the system chooser. Each button press also requests an
 * interstitial through display_ad, which relies on the ad request built in onCreate.
 */
package com.galtatec.futurefacelookold2017;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class CompleteActivity extends AppCompatActivity {
    ImageView savework, sharework, image;
    public String _location;
    Boolean hasSaved = false;
    Boolean hasShared = false;
    InterstitialAd mInterstitialAd;
    AdRequest adRequest;
    AdView mAdView;

    /**
     * Resolved once when the class loads, not each time a file is written.
     */
    private static String extStorageDirectory = Environment.getExternalStorageDirectory()
            .toString();
    private static String newFolder = "/FutureMirror";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_complete);
        // request used by the interstitial ads
        adRequest = new AdRequest.Builder().build();
        image = findViewById(R.id.image);
        savework = findViewById(R.id.savework);
        sharework = findViewById(R.id.sharework);
        // The image comes from a static field on MainActivity, so that field must be filled before
        // this screen starts.
        image.setImageBitmap(MainActivity.bitmap);
        savework.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The ad request goes first; hasSaved is set only when saveImage returns
                    // without an IOException, and a caught IOException is dropped without a
                    // message.
                    display_ad();
                    saveImage();
                    hasSaved = true;
                } catch (IOException e) {

                }
            }
        });

        // ******************* SHARE IMAGE *****************//

        sharework.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                display_ad();

                // Same folder choice as saveImage: external storage only when its state is exactly
                // mounted, so a read-only card falls back to internal storage.
                if (isSdPresent()) {
                    // yes SD-card is present
                    File folder = new File(extStorageDirectory + newFolder);
                    if (!folder.exists()) {
                        // mkdirs also creates any missing parent folders.
                        folder.mkdirs();
                    }
                    _location = (extStorageDirectory
                            + newFolder);

                } else// Not found SD Card Using Internal Memory
                {
                    try {
                        File myNewFolder = new File(getFilesDir() + newFolder);
                        if (!myNewFolder.exists()) {
                            // mkdir creates only this one folder, which is enough because the
                            // files directory returned by getFilesDir already exists.
                            myNewFolder.mkdir();
                        }
                    } catch (Exception e) {

                        Toast.makeText(CompleteActivity.this,
                                "Desire folder in sd card not found",
                                Toast.LENGTH_SHORT).show();
                        e.printStackTrace();
                    }

                    _location = (getFilesDir() + newFolder);
                }


                // The share file has a fixed name, so each share overwrites the previous one.
                File file = new File(_location + "/" + "temp.JPEG");

                try {
                    FileOutputStream fos = new FileOutputStream(file);

                    MainActivity.bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                    fos.close();
                } catch (IOException e) {
                    Toast.makeText(CompleteActivity.this, "Error", Toast.LENGTH_SHORT)
                            .show();
                    // On a write failure the share stops here, before any intent is built, and
                    // hasShared stays unchanged.
                    return;
                }
                // A plain file URI points the receiving app straight at the path written above.
                Uri screenshotUri = Uri.fromFile(file);

                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                sharingIntent.setType("image/*");

                sharingIntent.putExtra(Intent.EXTRA_STREAM, screenshotUri);
                sharingIntent.putExtra(Intent.EXTRA_TEXT, "Look it");
                startActivity(Intent.createChooser(sharingIntent,
                        "Share image using ..."));
                hasShared = true;
            }
        });
    }

    // ************** Save edited Image**************

    public void saveImage() throws IOException {

        if (isSdPresent()) {
            // yes SD-card is present
            File folder = new File(extStorageDirectory + newFolder);
            if (!folder.exists()) {
                folder.mkdirs();
            }
            _location = (extStorageDirectory
                    + newFolder);

        } else// Not found SD Card Using Internal Memory
        {
            try {
                File myNewFolder = new File(getFilesDir() + newFolder);
                if (!myNewFolder.exists()) {
                    myNewFolder.mkdir();
                }
            } catch (Exception e) {
                Toast.makeText(CompleteActivity.this,
                        "Desire folder in sd card not found",
                        Toast.LENGTH_SHORT).show();
                e.printStackTrace();
            }

            _location = (getFilesDir() + newFolder);
        }

        try {
            // The pattern gives year, short month name, day, unpadded hour, minutes and seconds,
            // so two saves within the same second get the same name and the second replaces the
            // first.
            String formattedDate = new SimpleDateFormat("yyyyMMMddHmmss")
                    .format(Calendar.getInstance().getTime());
            File file = new File(_location + "/" + formattedDate
                    + ".JPEG");

            FileOutputStream fos = new FileOutputStream(file);

            MainActivity.bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.close();
            Toast.makeText(this, "Successfully saved", Toast.LENGTH_SHORT)
                    .show();
        } catch (FileNotFoundException e) {
            // Only a file that cannot be opened is reported here; other IOExceptions from compress
            // or close go to the caller.
            Toast.makeText(CompleteActivity.this, "Error", Toast.LENGTH_SHORT)
                    .show();
        }
    }

    /**
     * Returns true only for the mounted state, not for read-only or removed media.
     */
    public static boolean isSdPresent() {

        return Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED);

    }

    /**
     * Same ad flow as the grid screen: a new interstitial per call, shown from onAdLoaded, with
     * close and failure ignored.
     */
    public void display_ad() {
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.interstial_ad_unit_id));

        mInterstitialAd.loadAd(adRequest);
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                showInterstitial();
            }

            @Override
            public void onAdClosed() {

            }

            @Override
            public void onAdFailedToLoad(int errorCode) {

            }

        });

    }

    /**
     * Skips the show when the ad has not loaded yet.
     */
    private void showInterstitial() {
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        }


    }
}
