/*
 * Lists the year folders downloaded for one subject and opens DownloadActivity for the year that
 * is tapped. onCreate sets up the drawer and the banner and interstitial ads, reads the subject
 * from the launching intent, and tints the header and loading views with the colour saved in
 * shared preferences. Every onResume scans that subject's folder in the app's external files
 * directory, rebuilds levelnames and hands the grid a new adapter. A grid position indexes
 * straight into levelnames. When the folder is empty, the screen deletes it and finishes. A tap
 * shows a ready interstitial and opens the year only after the ad closes; if no ad is ready, it
 * opens the year at once.
 */
package com.peltador.pk.eleventhclasspastpapers.activities;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.peltador.pk.eleventhclasspastpapers.Global.Global;
import com.peltador.pk.eleventhclasspastpapers.R;
import com.peltador.pk.eleventhclasspastpapers.adapters.DownloadClassAdapter;
import com.peltador.pk.eleventhclasspastpapers.dbmanager.DbAdapter;
import com.peltador.pk.eleventhclasspastpapers.utilities.AdBanner;
import com.peltador.pk.eleventhclasspastpapers.utilities.Utillities;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DownloadYearActivity extends SwipeDismissBaseActivity implements NavigationView.OnNavigationItemSelectedListener {
    ImageView drawerbtn;
    GridView download_gridview;
    RelativeLayout topLayout, mainlayout;
    /**
     * Subject name from the "subject" extra; onResume appends it to the storage path, and a tap
     * forwards it to DownloadActivity.
     */
    String subj;
    private InterstitialAd mInterstitialAd;
    private LinearLayout noInternetConnectionLayout;
    private LinearLayout rootLinearLayout;
    private TextView retryTextView;
    private Button retryButton;
    private AdBanner setAd;
    /**
     * Entry names of the subject folder in listFiles order; a grid position is used as an index
     * here, so this list must be the one the current adapter was built from.
     */
    List<String> levelnames;
    DownloadClassAdapter downloadClassAdapter;
    private DbAdapter dbAdapter;
    Intent intent;
    LinearLayout loadingProgressLayout;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.download_layout);
        final DrawerLayout drawer = findViewById(R.id.drawer_layout);
        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        // Locked closed, so a swipe can't open the drawer; only drawerbtn opens it, since a locked
        // drawer can still be opened from code.
        drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getResources().getString(R.string.interstitial_ad_unit_id));
        // The first interstitial is requested at once so that it may be ready by the time a year
        // is tapped.
        requestNewInterstitial();

        drawerbtn = findViewById(R.id.btn_drawer);
        loadingProgressLayout = findViewById(R.id.loadingProgress);
        mainlayout = findViewById(R.id.mainpage_layout);
        dbAdapter = new DbAdapter(getApplicationContext());
        noInternetConnectionLayout = findViewById(R.id.no_internet_layout);
        noInternetConnectionLayout.setVisibility(View.GONE);
        retryTextView = findViewById(R.id.retry_text);
        retryButton = findViewById(R.id.retry_button);
        download_gridview = findViewById(R.id.downloadgridview);
        topLayout = findViewById(R.id.mainTopLayout);
        rootLinearLayout = findViewById(R.id.class_root_layout_for_ads);

        Typeface face = Typeface.createFromAsset(getApplicationContext().getAssets(), "Fonts/Lato-Regular.ttf");
        TextView maintext = findViewById(R.id.mainheading_text);
        TextView subtext = findViewById(R.id.subselect_text);

        maintext.setTypeface(face);
        subtext.setTypeface(face);

        // The ad container stays hidden until the banner's onAdLoaded puts the view in it, so no
        // empty strip shows while no ad has arrived.
        rootLinearLayout.setVisibility(View.GONE);

        final AdView adView = new AdView(this);
        setAd = new AdBanner(adView, this, getResources().getString(R.string.banner_ad_unit_id), AdSize.SMART_BANNER);
        setAd.loadAd();
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
            }

            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                // Taking the view out first stops a repeated onAdLoaded from adding the same
                // AdView to the container a second time.
                if (rootLinearLayout != null) {
                    rootLinearLayout.removeView(adView);
                }
                rootLinearLayout.setVisibility(View.VISIBLE);
                rootLinearLayout.addView(adView);

            }

        });

        final String colorName = Utillities.getStringSharedPrefernce(getApplicationContext(), Global.PREFS_FILE, Global.COLOR);
        // Color.parseColor accepts forms such as "#RRGGBB" and throws IllegalArgumentException for
        // a string it can't parse.
        topLayout.setBackgroundColor(Color.parseColor(colorName));

        loadingProgressLayout.setBackgroundColor(Color.parseColor(colorName));

        // getExtras() is used without a check, so this screen must be started with extras that
        // include "subject".
        subj = getIntent().getExtras().getString("subject");

        drawerbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawer.openDrawer(Gravity.LEFT);
            }
        });

        download_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                final Intent myIntent = new Intent(DownloadYearActivity.this, DownloadActivity.class);
                // The intent is built before the ad decision so that the close listener below can
                // start the same intent later.
                myIntent.putExtra("year", levelnames.get(position));
                myIntent.putExtra("subject", subj);

                // With an ad ready, navigation waits for that ad's onAdClosed; otherwise the year
                // screen opens right away.
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                } else {
                    startActivity(myIntent);
                    overridePendingTransition(R.anim.right_in, R.anim.left_out);
                }
                // The listener is replaced on each tap, so the intent started when the ad closes
                // belongs to the latest tap.
                mInterstitialAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdClosed() {
                        super.onAdClosed();
                        requestNewInterstitial();
                        startActivity(myIntent);
                        overridePendingTransition(R.anim.right_in, R.anim.left_out);
                    }

                    @Override
                    public void onAdFailedToLoad(int i) {
                        super.onAdFailedToLoad(i);
                        // A failed load requests again, so that a later tap may find an ad ready.
                        requestNewInterstitial();
                    }
                });
            }
        });
    }


    /**
     * Loads a fresh interstitial; it is called at start, after each ad closes, and after a failed
     * load.
     */
    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest);
    }

    /**
     * Runs on every return to this screen, so the grid always reflects what the subject folder
     * holds at that moment.
     */
    @Override
    protected void onResume() {
        super.onResume();

        String path_get = "Download/Eleventh Class Past Papers/";

        // External storage root, then the app's files directory, then the download folder, then
        // the subject; for example, subject "Physics" gives .../files/Download/Eleventh Class Past
        // Papers/Physics.
        String root = Environment.getExternalStorageDirectory().toString() + "/Android/data/com.peltador.pk.eleventhclasspastpapers/files/" + path_get + subj;
        File myDir = new File(root);
        Log.d("ptahaa", myDir.getAbsolutePath());
        String name;

        File[] listname = myDir.listFiles();
        // levelnames is rebuilt on every pass, empty when the folder holds no entries.
        levelnames = new ArrayList<String>();
        if ((listname.length) != 0) {

            // Every entry is added by name, files and folders alike.
            for (File f : listname) {
                name = f.getName();
                Log.d("yeardata", name);
                levelnames.add(name);


            }
        }

        Log.d("levelnames", "levelnames" + levelnames.size());

        // A new adapter on each resume gives the grid the freshly built list.
        downloadClassAdapter = new DownloadClassAdapter(this, levelnames);
        download_gridview.setAdapter(downloadClassAdapter);


        final String r = Environment.getExternalStorageDirectory().toString() + "/Android/data/com.peltador.pk.eleventhclasspastpapers/files/" + path_get + subj;
        File Dir = new File(r);
        // The same folder is listed a second time to decide whether anything is left in it.
        final File[] list = Dir.listFiles();

        // Drop the subject folder and leave once no downloaded years remain
        if (list.length == 0) {

            String rs = Environment.getExternalStorageDirectory().toString() + "/Android/data/com.peltador.pk.eleventhclasspastpapers/files/" + path_get + subj;
            File Dir2 = new File(rs);
            // File.delete removes a directory only when it is empty, and the zero-length check
            // above guarantees that here.
            Dir2.delete();
            finish();
        }

    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        // Each menu id is tested in turn; after any of them the drawer closes, and returning true
        // marks the item as handled.
        final DrawerLayout drawer = findViewById(R.id.drawer_layout);

        int id = item.getItemId();
        if (id == R.id.nav_exit) {
            Intent intent = new Intent(this, ClassesActivity.class);
            // CLEAR_TOP returns to the ClassesActivity already in the task and drops the screens
            // above it, passing "EXIT" = true along.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("EXIT", true);
            startActivity(intent);
        }
        if (id == R.id.nav_dwnload) {
            Intent intent = new Intent(this, DownLoadSubjectActivity.class);
            startActivity(intent);


        }

        if (id == R.id.nav_share) {


            // Shares the app name followed by a store listing address built from getPackageName(),
            // so the address follows the installed package.
            Utillities.shareApp(getApplicationContext().getResources().getString(R.string.app_name) + " https://play.google.com/store/apps/details?id=" + getPackageName(), this);
        }
        if (id == R.id.nav_rate) {

            Utillities.openAppInStore(this);
        }


        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

}
