/*
 * Shows the list of papers passed in the launching intent's "bundle" extra, on a screen with a
 * locked navigation drawer, a banner ad and an interstitial ad. onCreate binds the views, sends an
 * analytics screen view, tints the header with a color read from shared preferences, and wires
 * breadcrumb buttons. Each breadcrumb stores a count in the shared Global.BACK_HANDLER and then
 * finishes. onResume decrements that count and closes this screen again while it stays above zero.
 * The like image opens the download screen, showing a loaded interstitial first when there is one.
 * A permission result with request code 1 is passed back to the list adapter.
 */
package com.peltador.pk.eleventhclasspastpapers.activities;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.NavigationView;
import android.support.v4.app.ActivityCompat;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.peltador.pk.eleventhclasspastpapers.Global.Global;
import com.peltador.pk.eleventhclasspastpapers.R;
import com.peltador.pk.eleventhclasspastpapers.adapters.PaperListAdapter;
import com.peltador.pk.eleventhclasspastpapers.interfaces.IAppPackage;
import com.peltador.pk.eleventhclasspastpapers.models.PaperLevel;
import com.peltador.pk.eleventhclasspastpapers.utilities.AdBanner;
import com.peltador.pk.eleventhclasspastpapers.utilities.ApiClient;
import com.peltador.pk.eleventhclasspastpapers.utilities.NetworkUtil;
import com.peltador.pk.eleventhclasspastpapers.utilities.Utillities;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

public class PaperActivity extends SwipeDismissBaseActivity  implements ActivityCompat.OnRequestPermissionsResultCallback{

    ImageView drawerbtn;
    PaperLevel paperLevel;
    PaperListAdapter paperListAdapter;
    LinearLayout loadingProgressLayout;
    RelativeLayout mainlayout;
    private InterstitialAd mInterstitialAd;
    int v = 0;
    private Tracker mTracker;
    /**
     * Joined into the analytics screen name, giving "Screen-11th Paper Section".
     */
    String name = "11th Paper Section";
    private LinearLayout noInternetConnectionLayout;
    private TextView retryTextView;
    private Button retryButton;
    IAppPackage iAppPackage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.paper_layout);

        // The cast throws ClassCastException unless the manifest's application class is
        // AnalyticsApplication.
        AnalyticsApplication application = (AnalyticsApplication) getApplication();
        mTracker = application.getDefaultTracker();
        mTracker.setScreenName("Screen-" + name);
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());

        final DrawerLayout drawer = findViewById(R.id.drawer_layout);
        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener( this);
        // Locking the drawer closed stops swipe gestures from opening it; drawerbtn still opens it
        // programmatically.
        drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

        mInterstitialAd = new InterstitialAd(this);

        // set the ad unit ID
        mInterstitialAd.setAdUnitId(getResources().getString(R.string.interstitial_ad_unit_id));

        // The first interstitial is requested here so it may already be loaded by the time the
        // like image is tapped.
        requestNewInterstitial();

        drawerbtn = findViewById(R.id.btn_drawer);
        loadingProgressLayout = findViewById(R.id.loadingProgress);
        mainlayout = findViewById(R.id.mainpage_layout);
        iAppPackage = ApiClient.getClient(getApplicationContext()).create(IAppPackage.class);

        noInternetConnectionLayout = findViewById(R.id.no_internet_layout);
        // Kept hidden until noInternetConnectionMethod shows it.
        noInternetConnectionLayout.setVisibility(View.GONE);
        retryTextView = findViewById(R.id.retry_text);
        retryButton = findViewById(R.id.retry_button);

        //buttons
        clasbtn = findViewById(R.id.class_btn);
        yearbtn = findViewById(R.id.subclass_btn);
        provincebtn = findViewById(R.id.province_btn);
        boardbtn = findViewById(R.id.board_btn);
        subjectbtn = findViewById(R.id.subjct_btn);
        paperList = findViewById(R.id.paper_list);
        likeImage = findViewById(R.id.like_Image);

        topLayout = findViewById(R.id.mainTopLayout);
        rootLinearLayout = findViewById(R.id.class_root_layout_for_ads);
        // The ad container stays hidden until the banner's onAdLoaded makes it visible.
        rootLinearLayout.setVisibility(View.GONE);

        //fonts
        Typeface face = Typeface.createFromAsset(getApplicationContext().getAssets(), "Fonts/Lato-Regular.ttf");
        TextView maintext  = findViewById(R.id.mainheading_text);
        TextView subtext = findViewById(R.id.subselect_text);
        maintext.setTypeface(face);
        subtext.setTypeface(face);

        //Ads
        final AdView adView = new AdView(this);
        setAd = new AdBanner(adView, this,getResources().getString(R.string.banner_ad_unit_id), AdSize.SMART_BANNER);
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
                // onAdLoaded can fire again when the banner refreshes, and adding a view that
                // already has a parent throws IllegalStateException, so the view is detached
                // before it is added again.
                if (rootLinearLayout != null) {
                    rootLinearLayout.removeView(adView);
                }
                rootLinearLayout.setVisibility(View.VISIBLE);
                rootLinearLayout.addView(adView);
            }
        });

        // Color.parseColor accepts forms like "#RRGGBB" or "#AARRGGBB" and throws
        // IllegalArgumentException on a null or malformed value, so the stored color must be
        // valid.
        String color = Utillities.getStringSharedPrefernce(getApplicationContext(), Global.PREFS_FILE, Global.COLOR);
        topLayout.setBackgroundColor(Color.parseColor(color));
        loadingProgressLayout.setBackgroundColor(Color.parseColor(color));

        Intent intent = getIntent();
        // Requires extras holding a PaperLevel under "bundle"; a missing extras bundle makes
        // getExtras() return null, and the next call then throws.
        paperLevel = (PaperLevel) intent.getExtras().getSerializable("bundle");

        // finish() only schedules closing, so the rest of onCreate still runs and the adapter is
        // set on the empty list.
        if (paperLevel.getGetpaperList().size() == 0) {
            Utillities.makeToast(getApplicationContext(), "No Data in this Section, Try again later");
            finish();
        }
        // The adapter gets this activity as well as the application context, and
        // onRequestPermissionsResult later calls back into it.
        paperListAdapter = new PaperListAdapter(getApplicationContext(),paperLevel.getGetpaperList(),this);
        paperList.setAdapter(paperListAdapter);

        drawerbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                drawer.openDrawer(Gravity.LEFT);
            }
        });

        // The breadcrumb values are Years 1, Subjects 2, Boards 3, Provinces 4 and Classes 5; each
        // finishes this screen after storing its value.
        clasbtn.setText("Classes");
        yearbtn.setText("Years");
        clasbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Global.BACK_HANDLER = 5;
                finish();
            }
        });
        yearbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Global.BACK_HANDLER = 1;
                PaperActivity.this.finish();
            }
        });

        provincebtn.setText("Provinces");
        provincebtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Global.BACK_HANDLER = 4;
                PaperActivity.this.finish();
            }
        });
        boardbtn.setText("Boards");
        boardbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Global.BACK_HANDLER = 3;
                PaperActivity.this.finish();
            }
        });
        subjectbtn.setText("Subjects");
        subjectbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Global.BACK_HANDLER = 2;
                PaperActivity.this.finish();
            }
        });

        likeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The intent is final so the ad listener below can start the same screen after the
                // ad is closed.
                final Intent myintent = new Intent(PaperActivity.this,DownLoadSubjectActivity.class);

                // A ready ad is shown; otherwise a new one is requested and the screen opens.
                if (mInterstitialAd.isLoaded() ) {
                    mInterstitialAd.show();
                }else{
                    requestNewInterstitial();
                    startActivity(myintent);
                    overridePendingTransition(R.anim.down_in, R.anim.up_out);
                }

                // A new listener replaces the old one on every tap. It is in place before the
                // shown ad can close, so the download screen opens only after the user dismisses
                // the ad, and a fresh interstitial is requested for the next tap.
                mInterstitialAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdClosed() {
                        super.onAdClosed();
                        requestNewInterstitial();
                        startActivity(myintent);
                        overridePendingTransition(R.anim.down_in, R.anim.up_out);
                    }

                    @Override
                    public void onAdFailedToLoad(int i) {
                        super.onAdFailedToLoad(i);
                    }
                });
            }
        });

    }

    /**
     * Hides the main and no-internet layouts and shows the progress layout, which onCreate tinted
     * with the stored color.
     */
    private void ShowLoading() {
        mainlayout.setVisibility(View.GONE);
        noInternetConnectionLayout.setVisibility(View.GONE);
        loadingProgressLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Reverses ShowLoading but leaves the no-internet layout as it is.
     */
    private void HideLoading(){
        loadingProgressLayout.setVisibility(View.GONE);
        mainlayout.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The count drops on every resume, including the first one after launch. Example: at 3 it
        // becomes 2 and this screen closes; at 1 it becomes 0 and the screen stays; at 0 it goes
        // to -1 and stays negative until a breadcrumb sets it again.
        Global.BACK_HANDLER--;
        if (Global.BACK_HANDLER > 0) {
            finish();
            overridePendingTransition(R.anim.left_in, R.anim.right_out);
        }
    }

    /**
     * Shows only the no-internet layout and fills the retry text with a clickable spannable;
     * LinkMovementMethod is what makes its links respond to taps.
     */
    public void noInternetConnectionMethod(){
        mainlayout.setVisibility(View.GONE);
        loadingProgressLayout.setVisibility(View.GONE);
        noInternetConnectionLayout.setVisibility(View.VISIBLE);
        retryTextView.setText(Utillities.getSpannableString(getApplicationContext()));
        retryTextView.setMovementMethod(LinkMovementMethod.getInstance());
        // Each call replaces the retry listener. A tap while still offline does nothing and leaves
        // the no-internet layout showing.
        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(NetworkUtil.isNetworkConnected(getApplicationContext())){
                    noInternetConnectionLayout.setVisibility(View.GONE);
                    mainlayout.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
        // Called after finishing so the left_in/right_out slide plays as this screen exits.
        overridePendingTransition(R.anim.left_in, R.anim.right_out);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        switch (requestCode) {
            case 1: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Only the first result is checked, so a request for several permissions
                    // counts as granted when the first one is granted.
                    paperListAdapter.call();}
                else {
                    Log.e("value", "Permission Denied, You cannot use local drive .");
                    Toast.makeText(this,"Permission Denied, You cannot use local drive ", Toast.LENGTH_LONG).show();
                }
                // Other request codes fall through the switch and are ignored.
                return;
            }
        }
    }

    /**
     * Each call builds a fresh AdRequest and starts a new load on the single interstitial
     * instance.
     */
    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest);
    }

    /**
     * These fields are all assigned in onCreate; the declaration order has no effect.
     */
    Button clasbtn,yearbtn,provincebtn,boardbtn,subjectbtn;
    ListView paperList;
    Intent intent;
    ImageView likeImage;
    RelativeLayout topLayout;
    private AdBanner setAd;
    private LinearLayout rootLinearLayout;


    /**
     * The item checks are separate ifs rather than else-ifs, but each compares against a different
     * id, so at most one branch runs per click.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        final DrawerLayout drawer = findViewById(R.id.drawer_layout);
        int id = item.getItemId();
        if (id == R.id.nav_exit) {
            Intent intent = new Intent(this, ClassesActivity.class);
            // With CLEAR_TOP, any activities above an existing ClassesActivity in the task are
            // finished, and the EXIT extra is delivered to that instance.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("EXIT", true);
            startActivity(intent);
        }

        if (id == R.id.nav_dwnload) {
            Intent intent = new Intent(this, DownLoadSubjectActivity.class);
            startActivity(intent);
        }
        if (id == R.id.nav_share) {

            // The shared text is the app name followed by a Play Store link built from this
            // package name.
            Utillities.shareApp(getApplicationContext().getResources().getString(R.string.app_name)
                    +" https://play.google.com/store/apps/details?id=" + getPackageName(), this);
        } if (id == R.id.nav_rate) {
            Utillities.openAppInStore(this);
        }
        // The drawer closes and true is returned for every item, so NavigationView shows the
        // tapped item as selected even when no branch matched.
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }


}
