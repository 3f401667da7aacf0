/*
 * Shows the downloaded papers stored in the local database for one subject and year, both read
 * from the starting intent's extras. onCreate does all the work once. It records a screen view
 * with the analytics tracker and sets up the locked drawer, the header font and color, a banner
 * shown only after it loads, and a preloaded interstitial. It then filters every paper from
 * DbAdapter down to those matching the subject and year and hands them to DownloadListAdapter. The
 * drawer's menu items navigate elsewhere or share the app.
 */
package com.peltador.pk.eleventhclasspastpapers.activities;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.peltador.pk.eleventhclasspastpapers.Global.Global;
import com.peltador.pk.eleventhclasspastpapers.R;
import com.peltador.pk.eleventhclasspastpapers.adapters.DownloadListAdapter;
import com.peltador.pk.eleventhclasspastpapers.dbmanager.DbAdapter;
import com.peltador.pk.eleventhclasspastpapers.models.PaperPageData;
import com.peltador.pk.eleventhclasspastpapers.utilities.AdBanner;
import com.peltador.pk.eleventhclasspastpapers.utilities.Utillities;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.ArrayList;
import java.util.List;

public class DownloadActivity extends SwipeDismissBaseActivity
        implements NavigationView.OnNavigationItemSelectedListener {
    RelativeLayout mainlayout;
    RelativeLayout topLayout;
    private LinearLayout rootLinearLayout;
    ImageView drawerbtn;
    LinearLayout loadingProgressLayout;
    private AdBanner setAd;
    private DbAdapter dbAdapter;
    ListView downloadlistview;
    /**
     * Every paper returned by the database; paperlist holds only the subset matching subj and
     * year.
     */
    List<PaperPageData> paperArraylist;
    List<PaperPageData> paperlist;
    private Button retryButton;
    private TextView retryTextView;
    DownloadListAdapter downloadListAdapter;
    private LinearLayout noInternetConnectionLayout;
    private InterstitialAd mInterstitialAd;
    String subj;
    String year;
    Intent intent;

    private Tracker mTracker;
    /**
     * Suffix of the analytics screen name, which is sent as "Screen-11th Download Section".
     */
    String name="11th Download Section";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.downloadlist_layout);
        // The cast requires the application object to be an AnalyticsApplication; anything else
        // throws ClassCastException here.
        AnalyticsApplication application = (AnalyticsApplication) getApplication();
        mTracker = application.getDefaultTracker();
        mTracker.setScreenName("Screen-" + name);
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
        final DrawerLayout drawer = findViewById(R.id.drawer_layout);
        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        // Locked closed; only the header button below opens it.
        drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        mInterstitialAd=new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getResources().getString(R.string.interstitial_ad_unit_id));
        requestNewInterstitial();
        drawerbtn = findViewById(R.id.btn_drawer);
        loadingProgressLayout = findViewById(R.id.loadingProgress);
        mainlayout = findViewById(R.id.mainpage_layout);
        downloadlistview=findViewById(R.id.downloadpage_list);
        dbAdapter = new DbAdapter(getApplicationContext());
        noInternetConnectionLayout=findViewById(R.id.no_internet_layout);
        noInternetConnectionLayout.setVisibility(View.GONE);
        retryTextView=findViewById(R.id.retry_text);
        retryButton=findViewById(R.id.retry_button);
        topLayout = findViewById(R.id.mainTopLayout);
        rootLinearLayout = findViewById(R.id.class_root_layout_for_ads);
        Typeface tf = Typeface.createFromAsset(getApplicationContext().getAssets(), "Fonts/Lato-Regular.ttf");
        TextView maintext = findViewById(R.id.mainheading_text);
        TextView subtext = findViewById(R.id.subselect_text);
        maintext.setTypeface(tf);
        subtext.setTypeface(tf);
        // Hidden until the banner loads, so a failed ad leaves no gap.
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
                // Removing before adding keeps a repeated load from attaching the view twice,
                // which addView rejects.
                if (rootLinearLayout != null) {
                    rootLinearLayout.removeView(adView);
                }
                rootLinearLayout.setVisibility(View.VISIBLE);
                rootLinearLayout.addView(adView);
            }
        });
        // The stored string is used as is for both backgrounds; Color.parseColor throws
        // IllegalArgumentException if it is not a valid color.
        String colorName = Utillities.getStringSharedPrefernce(getApplicationContext(), Global.PREFS_FILE, Global.COLOR);
        topLayout.setBackgroundColor(Color.parseColor(colorName));
        loadingProgressLayout.setBackgroundColor(Color.parseColor(colorName));
        // The starting intent must carry extras; getExtras returns null when there are none. Each
        // paper's year and subject must be non-null for the comparisons below, while a missing
        // extra only makes every comparison false.
        Bundle extras=getIntent().getExtras();
        subj=extras.getString("subject");
        year=extras.getString("year");
        paperArraylist=dbAdapter.getAllPaper();
        paperlist=new ArrayList<PaperPageData>();
        // Both fields are matched ignoring case. For example, subj "Physics" with year "2018"
        // keeps a paper stored as physics/2018 but skips physics/2017.
        for(int i=0;i<paperArraylist.size();i++){
            if((paperArraylist.get(i).getYear().equalsIgnoreCase(year))&&((paperArraylist.get(i).getSubject().equalsIgnoreCase(subj)))){
                paperlist.add(paperArraylist.get(i));
            }
        }
        // With no matches no adapter is set, so the list view stays empty.
        if(paperlist.size()!=0) {
            downloadListAdapter = new DownloadListAdapter(this, paperlist, subj, year);
            downloadlistview.setAdapter(downloadListAdapter);
        }

        drawerbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawer.openDrawer(Gravity.LEFT);
            }
        });

    }
    /**
     * Loads a fresh interstitial into the shared instance using a default request.
     */
    private void requestNewInterstitial()
    {
        AdRequest adRequest=new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest);
    }

    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        int id = item.getItemId();

        // Exit here returns to ClassesActivity, finishing the activities above it and passing the
        // EXIT extra.
        if (id == R.id.nav_exit) {
            Intent intent = new Intent(this, ClassesActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("EXIT", true);
            startActivity(intent);
        }
        // Opens the downloaded-subjects grid on top of this screen.
        if (id == R.id.nav_dwnload) {

            Intent intent = new Intent(this, DownLoadSubjectActivity.class);
            startActivity(intent);
        }
        if(id==R.id.nav_share){
            Utillities.shareApp(getApplicationContext().getResources().getString(R.string.app_name)+" " +
                    "https://play.google.com/store/apps/details?id=" + getPackageName(), this);
        }
        if(id==R.id.nav_rate){
            Utillities.openAppInStore(this);

        }
        // The drawer is closed and the item reported as handled for every selection, matched or
        // not.
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }
}
