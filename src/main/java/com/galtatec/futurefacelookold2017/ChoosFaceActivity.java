/*
 * Shows a grid of six tone images, chosen by the "sex" extra, and opens MainActivity with the
 * tapped tone as a number from 1 to 6. onCreate sets up the banner ad, the back button, the
 * adapter and the click handler. A tap starts the next screen and then requests an interstitial
 * ad, which the ad listener shows once it has loaded. The request built in onCreate is reused for
 * the banner and every interstitial, so display_ad depends on onCreate having run.
 */
package com.galtatec.futurefacelookold2017;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

public class ChoosFaceActivity extends AppCompatActivity {
    GridView gridView;
    String sex;
    /**
     * Both lists hold six images in the same order, so a grid position maps to the same tone
     * number for either sex.
     */
    public static int[] Imageman = {R.drawable.skton_man_1, R.drawable.skton_man_2,
            R.drawable.skton_man_3, R.drawable.skton_man_4,
            R.drawable.skton_man_5, R.drawable.skton_man_6};

    public static int[] Imagewomen = {R.drawable.skton_woman_1, R.drawable.skton_woman_2,
            R.drawable.skton_woman_3, R.drawable.skton_woman_4,
            R.drawable.skton_woman_5, R.drawable.skton_woman_6};
    InterstitialAd mInterstitialAd;
    AdRequest adRequest;
    AdView mAdView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choos_face);
        MobileAds.initialize(this, getResources().getString(R.string.MobileAds));

        mAdView = findViewById(R.id.adView);

        adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        gridView = findViewById(R.id.gridview);
        sex = getIntent().getStringExtra("sex");
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Only the exact string male selects the men's images; any other value shows the women's.
        if (sex.equals("male")) {
            gridView.setAdapter(new MainAdapter(ChoosFaceActivity.this, Imageman));

        } else {
            gridView.setAdapter(new MainAdapter(ChoosFaceActivity.this, Imagewomen));
        }

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // Positions are zero based, so the first cell gives tone "1"; the value is sent as
                // a string, not an int.
                String skin = String.valueOf(position + 1);
                Intent in = new Intent(ChoosFaceActivity.this,
                        MainActivity.class);
                in.putExtra("SkinTone", skin);
                startActivity(in);
                // Called after startActivity, so the ad is requested while the next screen opens.
                display_ad();
            }
        });
    }
    /**
     * Builds a new interstitial on each call, replacing the previous one, and shows it from
     * onAdLoaded; a failed load or a close does nothing.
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
     * Guards the show call so it happens only when the ad reports that it is loaded.
     */
    private void showInterstitial() {
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        }


    }

    /**
     * Binds an array of drawable ids to grid cells, reusing recycled cell views through a
     * ViewHolder tag.
     */
    public class MainAdapter extends BaseAdapter {
        private LayoutInflater inflater = null;
        int[] adapter_myImageList;
        Context context;

        public MainAdapter(Context context, int[] imageList) {
            this.adapter_myImageList = imageList;
            this.context = context;
            inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        }

        public int getCount() {
            // An empty list still reports one cell, and getView then leaves that cell's image
            // unset.
            return adapter_myImageList.length > 0 ? adapter_myImageList.length
                    : 1;
        }

        public Object getItem(int position) {
            return adapter_myImageList[position];
        }

        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View vi, ViewGroup parent) {
            ViewHolder holder;
            // A fresh cell is inflated and gets a holder stored as its tag, while a recycled cell
            // returns its holder from the tag, so findViewById runs once per cell view.
            if (vi == null) {
                vi = inflater.inflate(R.layout.grid, null);
                holder = new ViewHolder();

                holder.grid_image = vi.findViewById(R.id.grid_image);

                vi.setTag(holder);
            } else
                holder = (ViewHolder) vi.getTag();

            if (adapter_myImageList.length > 0) {

                // Glide loads the drawable as a bitmap into the cell's ImageView, replacing
                // whatever a recycled cell showed before.
                Glide.with(ChoosFaceActivity.this)
                        .load(adapter_myImageList[position]).asBitmap()
                        .into(holder.grid_image);

            }
            return vi;
        }

        public class ViewHolder {
            ImageView grid_image;
        }
    }


}
