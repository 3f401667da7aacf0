/*
 * Shows a grid of boards passed in the launching intent, stores the tapped board's id and name in
 * shared preferences, then posts the stored class, province and board ids to the subject endpoint
 * and opens SubjectActivity with the returned SubjectLevel. One interstitial ad stands in front of
 * navigation: when it is loaded it is shown and its onAdClosed listener starts the pending screen;
 * otherwise a new ad is requested and the screen starts at once. ShowLoading, HideLoading and
 * noInternetConnectionMethod switch between the grid, the loading view and the offline view. The
 * class and province buttons use Global.BACK_HANDLER to close this screen and possibly others in
 * turn.
 */
package com.peltador.pk.eleventhclasspastpapers.activities;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.text.method.LinkMovementMethod;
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
import com.peltador.pk.eleventhclasspastpapers.adapters.BoardGridAdapter;
import com.peltador.pk.eleventhclasspastpapers.interfaces.IAppPackage;
import com.peltador.pk.eleventhclasspastpapers.models.BoardLevel;
import com.peltador.pk.eleventhclasspastpapers.models.BoardPageData;
import com.peltador.pk.eleventhclasspastpapers.models.DataRequest;
import com.peltador.pk.eleventhclasspastpapers.models.SubjectLevel;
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

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BoardActivity extends SwipeDismissBaseActivity implements NavigationView.OnNavigationItemSelectedListener {

    GridView boardgrid;
    BoardLevel boardLevel;
    BoardGridAdapter boardGridAdapter;

    LinearLayout loadingProgressLayout;
    RelativeLayout mainlayout;
    RelativeLayout topLayout;
    /**
     * 1 while the loading view covers the grid; onResume reads it to bring the grid back after
     * returning from SubjectActivity.
     */
    int loadingFlag = 0;
    IAppPackage iAppPackage;
    ImageView drawerbtn;
    Button clasbtn, provincebtn;
    ImageView likeImage;
    SubjectLevel subjectLevel;
    /**
     * Assigned in the response callback and read by the interstitial's onAdClosed listener set in
     * CallService, which is why it is a field and not a local.
     */
    Intent intent;

    private AdBanner setAd;

    private LinearLayout rootLinearLayout;

    /**
     * One instance serves every navigation; it has a single listener, so onAdClosed goes to
     * whichever target was set last, from a likeImage click or from CallService.
     */
    private InterstitialAd mInterstitialAd;

    private TextView retryTextView;
    private Button retryButton;

    private LinearLayout noInternetConnectionLayout;

    private Tracker mTracker;
    /**
     * Builds the analytics screen name "Screen-11th Board Section".
     */
    String name = "11th Board Section";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.board_layout);
        AnalyticsApplication application = (AnalyticsApplication) getApplication();
        mTracker = application.getDefaultTracker();
        //Report current screen to analytics
        mTracker.setScreenName("Screen-" + name);
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());

        final DrawerLayout drawer = findViewById(R.id.drawer_layout);
        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        // Locked closed, so a swipe cannot open the drawer; only drawerbtn opens it.
        drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

        //Initializing Interstitial Ad
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getResources().getString(R.string.interstitial_ad_unit_id));
        // Starts the first ad load early so an ad may be ready by the first navigation.
        requestNewInterstitial();

        loadingProgressLayout = findViewById(R.id.loadingProgress);
        mainlayout = findViewById(R.id.mainpage_layout);
        topLayout = findViewById(R.id.mainTopLayout);

        // The Retrofit service is built once here and reused by every CallService call.
        iAppPackage = ApiClient.getClient(getApplicationContext()).create(IAppPackage.class);

        drawerbtn = findViewById(R.id.btn_drawer);

        noInternetConnectionLayout = findViewById(R.id.no_internet_layout);
        noInternetConnectionLayout.setVisibility(View.GONE);
        retryTextView = findViewById(R.id.retry_text);
        retryButton = findViewById(R.id.retry_button);

        boardgrid = findViewById(R.id.boardgridview);
        clasbtn = findViewById(R.id.class_btn);
        provincebtn = findViewById(R.id.province_btn);
        likeImage = findViewById(R.id.like_Image);
        Typeface tf = Typeface.createFromAsset(this.getApplicationContext().getAssets(), "Fonts/Lato-Regular.ttf");
        TextView maintext = findViewById(R.id.mainheading_text);
        TextView subtext = findViewById(R.id.subselect_text);
        maintext.setTypeface(tf);
        subtext.setTypeface(tf);
        // The stored colour string goes through Color.parseColor, which accepts forms such as
        // "#RRGGBB" and throws IllegalArgumentException on anything it cannot parse.
        String colorName = Utillities.getStringSharedPrefernce(getApplicationContext(), Global.PREFS_FILE, Global.COLOR);
        topLayout.setBackgroundColor(Color.parseColor(colorName));
        loadingProgressLayout.setBackgroundColor(Color.parseColor(colorName));

        Intent intent = getIntent();
        // Precondition: the starting intent must carry a BoardLevel under the key "bundle".
        boardLevel = (BoardLevel) intent.getExtras().getSerializable("bundle");
        // finish() does not return from onCreate, so on an empty list the rest of setup still
        // runs, with an empty adapter, before the screen closes.
        if (boardLevel.getGetboardsList().size() == 0) {
            Utillities.makeToast(getApplicationContext(), "No Data in this Section, Try again later");
            finish();
        }
        boardGridAdapter = new BoardGridAdapter(this, boardLevel.getGetboardsList());
        boardgrid.setAdapter(boardGridAdapter);

        rootLinearLayout = findViewById(R.id.class_root_layout_for_ads);
        // Kept hidden until the banner reports a load, so no empty strip shows.
        rootLinearLayout.setVisibility(View.GONE);

        final AdView adView = new AdView(this);
        setAd = new AdBanner(adView, this, getResources().getString(R.string.banner_ad_unit_id), AdSize.SMART_BANNER);
        setAd.loadAd();

        adView.setAdListener(
                new AdListener() {
                    @Override
                    public void onAdClosed() {
                        super.onAdClosed();
                    }

                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        super.onAdFailedToLoad(errorCode);
                    }

                    @Override
                    public void onAdOpened() {
                        super.onAdOpened();
                    }

                    @Override
                    public void onAdLoaded() {
                        super.onAdLoaded();
                        // Removing the view before adding it keeps a repeated load from adding the
                        // same AdView twice, which addView rejects when the child already has a
                        // parent.
                        if (rootLinearLayout != null)
                            rootLinearLayout.removeView(adView);

                        rootLinearLayout.setVisibility(View.VISIBLE);
                        rootLinearLayout.addView(adView);
                    }
                });

        drawerbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                drawer.openDrawer(Gravity.LEFT);
            }
        });

        likeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                final Intent myintent = new Intent(BoardActivity.this, DownLoadSubjectActivity.class);

                // If an ad is ready it is shown and the listener below opens the downloads screen
                // on close; otherwise a new ad is requested and the screen opens straight away.
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                } else {

                    requestNewInterstitial();
                    startActivity(myintent);
                    overridePendingTransition(R.anim.down_in, R.anim.up_out);
                }

                // Set on every click, replacing any listener CallService set, so closing this ad
                // leads to DownLoadSubjectActivity.
                mInterstitialAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdClosed() {
                        super.onAdClosed();

                        requestNewInterstitial();
                        startActivity(myintent);
                        overridePendingTransition(R.anim.down_in, R.anim.up_out);

                    }
                });

            }
        });

        clasbtn.setText("Classes");
        clasbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With the countdown in onResume, 2 means the screen resumed next decrements to 1
                // and also finishes, and the one after that decrements to 0 and stays.
                Global.BACK_HANDLER = 2;
                finish();
            }
        });
        provincebtn.setText("Provinces");
        provincebtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 1 means the screen resumed next decrements to 0 and stays, so only this screen
                // closes.
                Global.BACK_HANDLER = 1;
                finish();
            }
        });

        boardgrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {

                // The casts assume every list entry is a BoardPageData; CallService reads BOARD_ID
                // back from preferences rather than taking it as an argument.
                Utillities.addIntSharedPrefrences(getApplicationContext(), Global.PREFS_FILE, Global.BOARD_ID, ((BoardPageData) boardLevel.getGetboardsList().get(position)).getId());
                Utillities.addStringSharedPrefrences(getApplicationContext(), Global.PREFS_FILE, Global.BOARD_Name, ((BoardPageData) boardLevel.getGetboardsList().get(position)).getName());

                if (NetworkUtil.isNetworkConnected(getApplicationContext())) {
                    CallService();
                } else {
                    noInternetConnectionMethod();
                }

            }
        });
    }

    /**
     * Sends the stored class, province and board ids. On a body, navigation either waits for the
     * interstitial or happens at once; a null body hides the loading view again.
     */
    private void CallService() {
        ShowLoading();
        // Class and province ids come only from preferences; in this class only BOARD_ID is
        // written, by the grid click.
        int clasid = Utillities.getIntSharedPrefernce(getApplicationContext(), Global.PREFS_FILE, Global.CLASS_ID);
        int provinceid = Utillities.getIntSharedPrefernce(getApplicationContext(), Global.PREFS_FILE, Global.PROVINCE_ID);
        int boardid = Utillities.getIntSharedPrefernce(getApplicationContext(), Global.PREFS_FILE, Global.BOARD_ID);

        // The username and password from string resources travel in the request body together with
        // the three ids.
        DataRequest dataRequest = new DataRequest(getApplicationContext().getResources().getString(R.string.username), getApplicationContext().getResources().getString(R.string.password), clasid, provinceid, boardid);
        Call<SubjectLevel> subjectpagedataCall = iAppPackage.getSubjectPageData(dataRequest);
        subjectpagedataCall.enqueue(new Callback<SubjectLevel>() {
            @Override
            public void onResponse(Call<SubjectLevel> call, Response<SubjectLevel> response) {
                if (response.body() != null) {
                    subjectLevel = response.body();
                    // Stored in the field so the onAdClosed listener can start the same screen
                    // once the ad is dismissed.
                    intent = new Intent(BoardActivity.this, SubjectActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("bundle", subjectLevel);
                    intent.putExtras(bundle);

                    if (mInterstitialAd.isLoaded()) {
                        mInterstitialAd.show();
                    } else {
                        // No ad ready: request one for the next navigation and go now; the loading
                        // view stays up until onResume hides it when the user comes back.
                        requestNewInterstitial();
                        startActivity(intent);
                        overridePendingTransition(R.anim.right_in, R.anim.left_out);
                    }

                } else {
                    // A response without a body, such as an error status, only restores the grid;
                    // nothing tells the user.
                    HideLoading();
                }
            }

            @Override
            public void onFailure(Call<SubjectLevel> call, Throwable t) {
                // Network failures likewise just restore the grid.
                HideLoading();
            }
        });
        // Set right after enqueue, before any response arrives, so it replaces the likeImage
        // listener; closing the ad starts whatever intent the response callback stored.
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                requestNewInterstitial();
                startActivity(intent);
                overridePendingTransition(R.anim.right_in, R.anim.left_out);

            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
            }
        });
    }

    /**
     * Each call starts a fresh load; it runs after each shown ad (on close) and whenever
     * navigation finds no ad ready.
     */
    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder()
                .build();

        mInterstitialAd.loadAd(adRequest);
    }

    /**
     * Sets loadingFlag so onResume knows to reverse this, and also hides the offline view in case
     * it was showing.
     */
    private void ShowLoading() {
        loadingFlag = 1;
        mainlayout.setVisibility(View.GONE);
        noInternetConnectionLayout.setVisibility(View.GONE);
        loadingProgressLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Leaves the offline view untouched; only the loading and grid views swap.
     */
    private void HideLoading() {
        loadingFlag = 0;
        loadingProgressLayout.setVisibility(View.GONE);
        mainlayout.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Coming back from SubjectActivity would otherwise leave the loading view covering the
        // grid.
        if (loadingFlag == 1)
            HideLoading();

        // Runs on every resume, so the value usually drops below zero: from 0, the first resume
        // gives -1 and nothing happens. Only a value set above 1 elsewhere reaches this with a
        // result above zero; from 2 it becomes 1, and this screen finishes with the slide-back
        // animation.
        Global.BACK_HANDLER = Global.BACK_HANDLER - 1;
        if (Global.BACK_HANDLER > 0) {
            finish();
            overridePendingTransition(R.anim.left_in, R.anim.right_out);
        }
    }

    /**
     * Replaces both the grid and the loading view with the offline view.
     */
    public void noInternetConnectionMethod() {

        mainlayout.setVisibility(View.GONE);
        loadingProgressLayout.setVisibility(View.GONE);

        noInternetConnectionLayout.setVisibility(View.VISIBLE);

        // The spannable text may hold links; LinkMovementMethod makes them respond to taps.
        retryTextView.setText(Utillities.getSpannableString(getApplicationContext()));
        retryTextView.setMovementMethod(LinkMovementMethod.getInstance());

        retryButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Retry only restores the grid when a connection exists; it does not resend the
                // request, so the user must tap a board again.
                if (NetworkUtil.isNetworkConnected(getApplicationContext())) {
                    noInternetConnectionLayout.setVisibility(View.GONE);
                    mainlayout.setVisibility(View.VISIBLE);
                }

            }
        });
    }

    @Override
    public void onBackPressed() {
        // overridePendingTransition after finish gives the closing screen the left_in/right_out
        // animation.
        super.onBackPressed();
        finish();
        overridePendingTransition(R.anim.left_in, R.anim.right_out);
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {

        // Each menu id is checked in its own if, then the drawer is closed and true is returned to
        // mark the item as handled.
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        // Handle navigation view item clicks here.
        int id = item.getItemId();

        if (id == R.id.nav_exit) {

            Intent intent = new Intent(this, ClassesActivity.class);
            // CLEAR_TOP removes the screens above an existing ClassesActivity, and the EXIT extra
            // is passed along for it to act on.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("EXIT", true);
            startActivity(intent);
        }

        if (id == R.id.nav_dwnload) {

            Intent intent = new Intent(this, DownLoadSubjectActivity.class);
            startActivity(intent);
        }

        if (id == R.id.nav_share) {
            // The shared text is the app name followed by a Play Store details link built from
            // getPackageName().
            Utillities.shareApp(this.getApplicationContext().getResources().getString(R.string.app_name) + " https://play.google.com/store/apps/details?id=" + getPackageName(), this);
        }

        if (id == R.id.nav_rate) {
            Utillities.openAppInStore(this);
        }

        drawer.closeDrawer(GravityCompat.START);
        return true;
    }
}
