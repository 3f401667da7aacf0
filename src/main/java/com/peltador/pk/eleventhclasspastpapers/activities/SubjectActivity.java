/*
 * Shows a grid of subjects taken from the SubjectLevel passed in the launching intent, and moves
 * on to a year screen when one is picked. Tapping a subject saves its name and id to shared
 * preferences, and CallService reads that id back along with the stored class, course and board
 * ids to build a year request. A non-null reply opens YearActivity, either at once or after a
 * loaded interstitial ad is closed. Both the intent field and the interstitial's listener are
 * shared across paths, and whichever path set the listener last decides where closing an ad leads.
 * The Global.BACK_HANDLER counter, set by the top buttons and decremented in onResume, closes
 * several screens in a row.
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
import com.peltador.pk.eleventhclasspastpapers.adapters.SubjectGridAdapter;
import com.peltador.pk.eleventhclasspastpapers.interfaces.IAppPackage;
import com.peltador.pk.eleventhclasspastpapers.models.DataRequest;
import com.peltador.pk.eleventhclasspastpapers.models.SubjectLevel;
import com.peltador.pk.eleventhclasspastpapers.models.YearLevel;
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

public class SubjectActivity extends SwipeDismissBaseActivity implements NavigationView.OnNavigationItemSelectedListener {

    LinearLayout loadingProgressLayout;
    SubjectLevel subjectLevel;
    YearLevel yearLevel;
    Intent intent;
    SubjectGridAdapter subjectGridAdapter;
    GridView subjectgrid;
    Button clasbtn, provincebtn, boardbtn;
    IAppPackage iAppPackage;
    private LinearLayout noInternetConnectionLayout;
    private TextView retryTextView;
    private Button retryButton;
    /**
     * Set by ShowLoading and cleared by HideLoading, so onResume can restore the grid when the
     * user comes back while the spinner is still showing.
     */
    int loadingState = 0; // 0 for hidden, 1 for shown
    RelativeLayout mainlayout;
    ImageView drawerbtn, likeImage;
    private Tracker mTracker;
    private InterstitialAd mInterstitialAd;
    private AdBanner setAd;
    RelativeLayout topLayout;
    private LinearLayout rootLinearLayout;
    String name = "11th Subjects Section";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.subject_layout);

        // The cast requires the app's Application class to be AnalyticsApplication, or onCreate
        // fails here.
        AnalyticsApplication application = (AnalyticsApplication) getApplication();
        mTracker = application.getDefaultTracker();
        mTracker.setScreenName("Screen-" + name);
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        // Locked closed, the drawer cannot be opened by swiping and opens only through drawerbtn.
        drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getResources().getString(R.string.interstitial_ad_unit_id));
        // Preloads an ad so one may already be ready for the first navigation.
        requestNewInterstitial();

        drawerbtn = findViewById(R.id.btn_drawer);
        loadingProgressLayout = findViewById(R.id.loadingProgress);

        mainlayout = findViewById(R.id.mainpage_layout);
        iAppPackage = ApiClient.getClient(getApplicationContext()).create(IAppPackage.class);
        noInternetConnectionLayout = findViewById(R.id.no_internet_layout);
        noInternetConnectionLayout.setVisibility(View.GONE);
        retryTextView = findViewById(R.id.retry_text);
        retryButton = findViewById(R.id.retry_button);
        subjectgrid = findViewById(R.id.subjectgridview);
        clasbtn = findViewById(R.id.class_btn);
        provincebtn = findViewById(R.id.province_btn);
        boardbtn = findViewById(R.id.board_btn);
        likeImage = findViewById(R.id.like_Image);
        topLayout = findViewById(R.id.mainTopLayout);
        rootLinearLayout = findViewById(R.id.class_root_layout_for_ads);

        Typeface face = Typeface.createFromAsset(getApplicationContext().getAssets(),
                "Fonts/Lato-Regular.ttf");
        TextView maintext = findViewById(R.id.mainheading_text);
        TextView subtext = findViewById(R.id.subselect_text);
        maintext.setTypeface(face);
        subtext.setTypeface(face);

        // The ad container stays hidden until onAdLoaded fires, so no empty space shows when no ad
        // arrives.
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
                // Removing the view first lets a repeated onAdLoaded re-add the same AdView,
                // because addView throws if the child already has a parent.
                if (rootLinearLayout != null) {
                    rootLinearLayout.removeView(adView);
                }
                rootLinearLayout.setVisibility(View.VISIBLE);
                rootLinearLayout.addView(adView);
            }
        });

        String colorName = Utillities.getStringSharedPrefernce(getApplicationContext(), Global.PREFS_FILE, Global.COLOR);
        // Color.parseColor throws IllegalArgumentException unless the stored string is a valid
        // colour such as "#3F51B5", so the preference must hold one.
        topLayout.setBackgroundColor(Color.parseColor(colorName));
        loadingProgressLayout.setBackgroundColor(Color.parseColor(colorName));

        Intent intent = getIntent();
        subjectLevel = (SubjectLevel) (intent.getExtras().getSerializable("bundle"));
        // finish() does not return from onCreate, so the adapter and listeners below are still set
        // up with the empty list before the screen closes.
        if (subjectLevel.getGetsubjectsList().size() == 0) {
            Utillities.makeToast(getApplicationContext(), "No Data in this Section, Try again later");
            finish();
        }

        subjectGridAdapter = new SubjectGridAdapter(this, subjectLevel.getGetsubjectsList());
        subjectgrid.setAdapter(subjectGridAdapter);

        drawerbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                drawer.openDrawer(Gravity.LEFT);
            }
        });

        likeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final Intent myintent = new Intent(SubjectActivity.this, DownLoadSubjectActivity.class);
                // A ready ad is shown; otherwise a new one is requested and the screen opens.
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                } else {
                    requestNewInterstitial();
                    startActivity(myintent);
                    overridePendingTransition(R.anim.down_in, R.anim.up_out);
                }
                // onAdClosed fires only after the user dismisses the ad, so a listener set just
                // after show() still receives it; it reloads an ad and then opens the download
                // screen. This replaces any listener set by CallService.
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

        clasbtn.setText("Classes");
        clasbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Classes, Provinces and Boards store 3, 2 and 1; onResume here decrements the
                // counter and finishes while it stays above zero.
                Global.BACK_HANDLER = 3;
                finish();
            }
        });

        provincebtn.setText("Provinces");
        provincebtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Global.BACK_HANDLER = 2;
                finish();
            }
        });

        boardbtn.setText("Boards");
        boardbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Global.BACK_HANDLER = 1;
                finish();
            }
        });

        subjectgrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Both values are stored before the call because CallService reads SUBJECT_ID back
                // from preferences rather than taking it as a parameter.
                Utillities.addStringSharedPrefrences(getApplicationContext(), Global.PREFS_FILE,
                        Global.SUBJECT_Name, subjectLevel.getGetsubjectsList().get(i).getName());
                Utillities.addIntSharedPrefrences(getApplicationContext(), Global.PREFS_FILE,
                        Global.SUBJECT_ID, subjectLevel.getGetsubjectsList().get(i).getId());
                if (NetworkUtil.isNetworkConnected(getApplicationContext())) {
                    CallService();
                } else {
                    noInternetConnectionMethod();
                }
            }
        });
    }

    /**
     * Reads the four ids from preferences and sends them with the username and password resources
     * as a DataRequest. The call runs asynchronously: on a non-null body the spinner stays visible
     * and the year screen opens. A null body or a failure only hides the spinner again, with no
     * message.
     */
    private void CallService() {
        ShowLoading();
        int clasid = Utillities.getIntSharedPrefernce(getApplicationContext(), Global.PREFS_FILE, Global.CLASS_ID);
        int courseid = Utillities.getIntSharedPrefernce(getApplicationContext(), Global.PREFS_FILE, Global.COURSE_ID);
        int boardid = Utillities.getIntSharedPrefernce(getApplicationContext(), Global.PREFS_FILE, Global.BOARD_ID);
        int subjectid = Utillities.getIntSharedPrefernce(getApplicationContext(), Global.PREFS_FILE, Global.SUBJECT_ID);

        final DataRequest dataRequest = new DataRequest(getApplicationContext().getResources().getString(R.string.username),
                getApplicationContext().getResources().getString(R.string.password)
                , courseid, clasid, boardid, subjectid);

        // getYearPageData comes from the Retrofit interface created in onCreate; enqueue delivers
        // onResponse or onFailure later on the main thread.
        Call<YearLevel> yearpagedataCall = iAppPackage.getYearPageData(dataRequest);
        yearpagedataCall.enqueue(new Callback<YearLevel>() {
            @Override
            public void onResponse(Call<YearLevel> call, Response<YearLevel> response) {
                if (response.body() != null) {
                    yearLevel = response.body();
                    // Kept in a field rather than a local because the ad listener set below needs
                    // the same intent once the ad is closed.
                    intent = new Intent(SubjectActivity.this, YearActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("bundle", yearLevel);
                    intent.putExtras(bundle);
                    // If an ad is ready it is shown, and navigation waits for onAdClosed;
                    // otherwise a new ad is requested and YearActivity opens at once with a
                    // right-to-left slide.
                    if (mInterstitialAd.isLoaded()) {
                        mInterstitialAd.show();
                    } else {
                        requestNewInterstitial();
                        startActivity(intent);
                        overridePendingTransition(R.anim.right_in, R.anim.left_out);
                    }
                } else {
                    HideLoading();
                }
            }

            @Override
            public void onFailure(Call<YearLevel> call, Throwable t) {
                HideLoading();
            }
        });
        // This runs right after enqueue, before any reply comes back, so by the time an ad shows
        // from onResponse this listener is already in place.
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                requestNewInterstitial();
                startActivity(intent);
                overridePendingTransition(R.anim.right_in, R.anim.left_out);
            }

            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
            }
        });
    }

    /**
     * Builds a default AdRequest with no targeting and starts loading the next interstitial;
     * isLoaded() stays false until it finishes.
     */
    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        mInterstitialAd.loadAd(adRequest);
    }

    /**
     * Hides the offline layout as well, so a retry from that screen switches straight to the
     * spinner.
     */
    private void ShowLoading() {
        loadingState = 1;
        mainlayout.setVisibility(View.GONE);
        noInternetConnectionLayout.setVisibility(View.GONE);
        loadingProgressLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Leaves the offline layout untouched, since only the grid and the spinner are swapped here.
     */
    private void HideLoading() {
        loadingState = 0;
        loadingProgressLayout.setVisibility(View.GONE);
        mainlayout.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Returning from YearActivity while the spinner from CallService is still showing brings
        // the grid back.
        if (loadingState == 1) {
            HideLoading();
        }
        // Runs on every resume, including the first one after onCreate. For example, a counter of
        // 3 becomes 2 here, so this screen finishes with a left-to-right slide; at 1 it becomes 0
        // and the screen stays.
        Global.BACK_HANDLER--;
        if (Global.BACK_HANDLER > 0) {
            finish();
            overridePendingTransition(R.anim.left_in, R.anim.right_out);
        }
    }

    /**
     * Swaps in the offline layout and fills the retry text from Utillities.getSpannableString;
     * LinkMovementMethod makes any links in that text clickable.
     */
    public void noInternetConnectionMethod() {
        mainlayout.setVisibility(View.GONE);
        loadingProgressLayout.setVisibility(View.GONE);
        noInternetConnectionLayout.setVisibility(View.VISIBLE);
        retryTextView.setText(Utillities.getSpannableString(getApplicationContext()));
        retryTextView.setMovementMethod(LinkMovementMethod.getInstance());
        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry does nothing while there is still no connection, so the offline screen
                // stays up until the network is back.
                if (NetworkUtil.isNetworkConnected(getApplicationContext())) {
                    mainlayout.setVisibility(View.VISIBLE);
                    CallService();
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // The explicit finish and transition replace the default closing animation with the
        // left-to-right slide used elsewhere on this screen.
        super.onBackPressed();
        finish();
        overridePendingTransition(R.anim.left_in, R.anim.right_out);
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        // The drawer is looked up again because the one from onCreate is a local variable there.
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        // Handle navigation view item clicks here.
        int id = item.getItemId();

        if (id == R.id.nav_exit) {
            // FLAG_ACTIVITY_CLEAR_TOP removes the screens above an existing ClassesActivity in the
            // task, and the EXIT extra is passed for that screen to read.
            Intent intent = new Intent(this, ClassesActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("EXIT", true);
            startActivity(intent);
        }
        if (id == R.id.nav_dwnload) {
            Intent intent = new Intent(this, DownLoadSubjectActivity.class);
            startActivity(intent);
        }
        if (id == R.id.nav_share) {
            // The shared text is the app name followed by a store link built from this app's
            // package name.
            Utillities.shareApp(getApplicationContext().getResources().getString(R.string.app_name) +
                    " https://play.google.com/store/apps/details?id=" + getPackageName(), this);
        }
        if (id == R.id.nav_rate) {
            Utillities.openAppInStore(this);
        }

        // Returning true marks the item as handled after the drawer is closed.
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }
}
