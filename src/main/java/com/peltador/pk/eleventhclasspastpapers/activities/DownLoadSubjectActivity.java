/*
 * Lists the names of the entries in the app's external download folder as a grid of subjects, and
 * opens DownloadYearActivity for the one tapped, passing its name as the "subject" extra. onCreate
 * builds the screen once: it sets up the drawer, the header font and color, a banner that is shown
 * only after it loads, and a preloaded interstitial. onResume rebuilds the grid each time the
 * screen returns, so entries removed elsewhere drop out. A tap either shows the ready interstitial
 * and starts the next screen when it closes, or starts it at once and requests a new ad. The
 * drawer stays locked closed and opens only from the header button.
 */
package com.peltador.pk.eleventhclasspastpapers.activities;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Environment;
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

public class DownLoadSubjectActivity extends SwipeDismissBaseActivity
        implements NavigationView.OnNavigationItemSelectedListener {

    GridView download_gridview;
    /**
     * Names of the entries found in the download folder. A grid position indexes straight into
     * this list, so it must be the same list the current adapter was built from.
     */
    List<String> levelnames;
    DownloadClassAdapter downloadClassAdapter;
    TextView textView;
    private LinearLayout rootLinearLayout;
    ImageView drawerbtn;
    private AdBanner setAd;
    private DbAdapter dbAdapter;
    LinearLayout loadingProgressLayout;
    String colorName;
    RelativeLayout mainlayout;
    RelativeLayout topLayout;
    private Button retryButton;
    private TextView retryTextView;
    private LinearLayout noInternetConnectionLayout;
    /**
     * One interstitial shared by every grid tap. It is reloaded after each close, after each
     * failed load, and whenever a tap finds it not yet loaded.
     */
    private InterstitialAd mInterstitialAd;
    Intent intent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

     setContentView(R.layout.download_layout);
        final DrawerLayout drawer = findViewById(R.id.drawer_layout);
        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        // Locked closed so a swipe cannot open it; the header button below opens it explicitly.
        drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        mInterstitialAd=new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getResources().getString(R.string.interstitial_ad_unit_id));
        // Preloaded here so an ad can be ready by the first grid tap.
        requestNewInterstitial();
        drawerbtn = findViewById(R.id.btn_drawer);
        loadingProgressLayout = findViewById(R.id.loadingProgress);
        mainlayout = findViewById(R.id.mainpage_layout);
        dbAdapter = new DbAdapter(getApplicationContext());
        noInternetConnectionLayout=findViewById(R.id.no_internet_layout);
        noInternetConnectionLayout.setVisibility(View.GONE);
        retryTextView=findViewById(R.id.retry_text);
        retryButton=findViewById(R.id.retry_button);
        download_gridview=findViewById(R.id.downloadgridview);
        textView = findViewById(R.id.emptyText);
        topLayout = findViewById(R.id.mainTopLayout);
        rootLinearLayout = findViewById(R.id.class_root_layout_for_ads);
        Typeface tf = Typeface.createFromAsset(getApplicationContext().getAssets(), "Fonts/Lato-Regular.ttf");
        TextView maintext = findViewById(R.id.mainheading_text);
        TextView subtext = findViewById(R.id.subselect_text);
        maintext.setTypeface(tf);
        subtext.setTypeface(tf);
        // The ad container stays hidden until the banner has loaded, so a failed banner leaves no
        // empty space.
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
                // Removing the view first keeps a repeated load from adding it twice; addView
                // throws if the child already has a parent.
                if (rootLinearLayout != null) {
                    rootLinearLayout.removeView(adView);
                }
                rootLinearLayout.setVisibility(View.VISIBLE);
                rootLinearLayout.addView(adView);
            }
        });
        // The header and loading colors come from a stored color string, with a fixed pink as
        // fallback. Color.parseColor throws IllegalArgumentException on a string it cannot parse.
        colorName = Utillities.getStringSharedPrefernce(getApplicationContext(), Global.PREFS_FILE, Global.COLOR);
        if(colorName==" " ){
            colorName="#d43c6f";
        }
        topLayout.setBackgroundColor(Color.parseColor(colorName));
        loadingProgressLayout.setBackgroundColor(Color.parseColor(colorName));
        download_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                final Intent myIntent = new Intent(DownLoadSubjectActivity.this,DownloadYearActivity.class);
                // Example: with entries Biology and Physics in the list, tapping position 1 sends
                // "Physics".
                myIntent.putExtra("subject",levelnames.get(position));
                // If an interstitial is ready, navigation waits for its close callback. Otherwise
                // the next screen starts now and a fresh ad is requested for a later tap.
                if(mInterstitialAd.isLoaded())
                {mInterstitialAd.show();}
                else
                {requestNewInterstitial();
                    startActivity(myIntent);
                    overridePendingTransition(R.anim.right_in,R.anim.left_out);}
                // The listener is replaced on every tap, so onAdClosed starts the intent of the
                // latest tap. A failed load only triggers another request, with no navigation.
                mInterstitialAd.setAdListener(new AdListener(){
                    @Override
                    public void onAdClosed() {
                        super.onAdClosed();
                        requestNewInterstitial();
                        startActivity(myIntent);
                        overridePendingTransition(R.anim.right_in,R.anim.left_out);
                    }
                    @Override
                    public void onAdFailedToLoad(int i) {
                        super.onAdFailedToLoad(i);
                        requestNewInterstitial();

                    }
                });

            }
        });
        drawerbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawer.openDrawer(Gravity.LEFT);
            }
        });
    }
    private void requestNewInterstitial()
    {
        AdRequest adRequest=new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest);
    }
    @Override
    protected void onResume() {
        super.onResume();
        String root1 = Environment.getExternalStorageDirectory().toString()+"/Android/data/com.peltador.pk.eleventhclasspastpapers/files/Download/Eleventh Class Past Papers";

        Log.d("root1",root1);


        File myDir1 = new File(root1);
        // listFiles returns files and folders alike, in no guaranteed order, so every entry
        // becomes a grid item.
        File []listname1 = myDir1.listFiles();

        Log.d("alex",""+myDir1);

        // listFiles returns null when the download folder does not exist or is not a directory.
        // Only the empty text is shown then, and any earlier adapter is dropped.
        if(listname1 == null){
            textView.setVisibility(View.VISIBLE);
            download_gridview.setAdapter(null);
        }

        else {
            // A new list is built on each resume, so entries deleted since the last visit no
            // longer appear.
            levelnames = new ArrayList<String>();
            textView.setVisibility(View.GONE);

            for (File f : listname1) {

                String dir_names = f.getName();
               levelnames.add(dir_names);
            }
            downloadClassAdapter = new DownloadClassAdapter(this,levelnames);
           download_gridview.setAdapter(downloadClassAdapter);


        }

        // This check runs after the grid update. For a folder that exists but is empty, it shows
        // the empty text again after the branch above hid it, while the grid holds an empty
        // adapter.
        String root = Environment.getExternalStorageDirectory().toString()+"/Android/data/com.peltador.pk.eleventhclasspastpapers/files/Download/Eleventh Class Past Papers";

        File myDir = new File(root);

        File []listname = myDir.listFiles();
        // an empty download folder is removed
        if(listname!=null && listname.length==0){
            // File.delete removes a directory only when it has no entries, which the length check
            // above confirmed at listing time.
            myDir.delete();
            textView.setVisibility(View.VISIBLE);


        }


    }

    @Override
    public void onBackPressed() {
        // finish is followed by the reverse of the slide used when opening DownloadYearActivity,
        // so leaving animates the opposite way.
        super.onBackPressed();
        finish();
        overridePendingTransition(R.anim.left_in,R.anim.right_out);

    }

    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        int id = item.getItemId();

        // CLEAR_TOP finishes any activities above an existing MainActivity in the task and
        // delivers the EXIT extra to it.
        if (id == R.id.nav_exit) {
            Intent intent = new Intent(this, MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("EXIT", true);
            startActivity(intent);
        }
        if (id == R.id.nav_dwnload) {

            // No flags are set, so this starts another instance of this same screen on top of the
            // current one.
            Intent intent = new Intent(this, DownLoadSubjectActivity.class);
            startActivity(intent);
        }

        // The shared text is the app name followed by a store link built from the package name.
        if(id==R.id.nav_share){
            Utillities.shareApp(getApplicationContext().getResources().getString(R.string.app_name)+" " +
                    "https://play.google.com/store/apps/details?id=" + getPackageName(), this);
        }

        if(id==R.id.nav_rate){
            Utillities.openAppInStore(this);

        }
        // Every item closes the drawer and is reported as handled, including ids that match none
        // of the branches.
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }
}
