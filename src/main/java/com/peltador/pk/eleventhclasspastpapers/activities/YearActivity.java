/*
 * Shows the exam years for the current selection as a grid. A tap stores the chosen year in shared
 * preferences, fetches that year's papers through the Retrofit service and opens PaperActivity
 * with the result. Class, course, board and subject ids are read from the same preferences file,
 * so they must already be stored when a year is tapped. The screen switches between grid, loading
 * and offline layouts through ShowLoading, HideLoading and noInternetConnectionMethod. One
 * interstitial ad sits in front of both ways forward, and the shared Global.BACK_HANDLER counter,
 * read in onResume, lets the top-bar buttons close several screens in a row.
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
import com.peltador.pk.eleventhclasspastpapers.adapters.YearGridAdapter;
import com.peltador.pk.eleventhclasspastpapers.interfaces.IAppPackage;
import com.peltador.pk.eleventhclasspastpapers.models.DataRequest;
import com.peltador.pk.eleventhclasspastpapers.models.PaperLevel;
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

/**
 * Registers itself as the drawer's item listener in onCreate, so onNavigationItemSelected receives
 * every drawer tap.
 */
public class YearActivity extends SwipeDismissBaseActivity implements NavigationView.OnNavigationItemSelectedListener {

    /**
     * PaperActivity intent built in the response callback; it is a field because the
     * interstitial's close listener in CallService starts it later.
     */
    Intent intent;

    RelativeLayout mainlayout;
    LinearLayout loadingProgressLayout;
    /**
     * Set to 1 while the loading layout is up and 0 otherwise; onResume reads it to bring the grid
     * back on return.
     */
    int loadingFlag = 0;
    private LinearLayout noInternetConnectionLayout;
    private TextView retryTextView;
    private Button retryButton;

    /**
     * Suffix of the analytics screen name, sent as "Screen-11th Years Section".
     */
    String name = "11th Years Section";
    GridView yeargrid;
    RelativeLayout topLayout;
    ImageView drawerbtn;
    Button clasbtn, provincebtn, boardbtn, subjectbtn;
    ImageView likeImage;

    /**
     * Comes from the launching intent; its year list feeds the grid, and grid positions index
     * straight into it.
     */
    YearLevel yearLevel;
    PaperLevel paperLevel;
    YearGridAdapter yearGridAdapter;

    IAppPackage iAppPackage;

    private AdBanner setAd;
    private LinearLayout rootLinearLayout;

    /**
     * One interstitial serves both the like button and CallService. It holds a single listener, so
     * whichever handler set it last decides what closing the ad opens.
     */
    private InterstitialAd mInterstitialAd;


    private Tracker mTracker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.year__layout);

        // Obtain the shared Tracker instance.
        AnalyticsApplication application = (AnalyticsApplication) getApplication();
        mTracker = application.getDefaultTracker();

        mTracker.setScreenName("Screen-" + name);
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());

        final DrawerLayout drawer = findViewById(R.id.drawer_layout);
        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        // Swiping cannot open the drawer; drawerbtn opens it through openDrawer, which the lock
        // mode does not block.
        drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getResources().getString(R.string.interstitial_ad_unit_id));
        // Loaded up front so an ad may be ready by the first tap; until then isLoaded is false and
        // navigation goes direct.
        requestNewInterstitial();

        loadingProgressLayout = findViewById(R.id.loadingProgress);
        mainlayout = findViewById(R.id.mainpage_layout);
        iAppPackage = ApiClient.getClient(getApplicationContext()).create(IAppPackage.class);

        noInternetConnectionLayout = findViewById(R.id.no_internet_layout);
        noInternetConnectionLayout.setVisibility(View.GONE);
        retryTextView = findViewById(R.id.retry_text);
        retryButton = findViewById(R.id.retry_button);

        yeargrid = findViewById(R.id.yeargridview);
        clasbtn = findViewById(R.id.class_btn);
        drawerbtn = findViewById(R.id.btn_drawer);

        provincebtn = findViewById(R.id.province_btn);
        boardbtn = findViewById(R.id.board_btn);
        subjectbtn = findViewById(R.id.subjct_btn);
        likeImage=findViewById(R.id.like_Image);
        topLayout=findViewById(R.id.mainTopLayout);
        rootLinearLayout = findViewById(R.id.class_root_layout_for_ads);


        Typeface tf=Typeface.createFromAsset(getApplicationContext().getAssets(),"Fonts/Lato-Regular.ttf");

        TextView maintext=findViewById(R.id.mainheading_text);
        TextView subtext=findViewById(R.id.subselect_text);

        maintext.setTypeface(tf);
        subtext.setTypeface(tf);


        // Hidden until the banner loads, so no empty ad strip takes space.
        rootLinearLayout.setVisibility(View.GONE);

        final AdView adView = new AdView(this);

        setAd = new AdBanner(adView, this, getResources().getString(R.string.banner_ad_unit_id), AdSize.SMART_BANNER);
        setAd.loadAd();

        adView.setAdListener(new AdListener(){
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
                if(rootLinearLayout!=null)
                {
                    // Removing first means a repeat onAdLoaded never adds a view that already has
                    // this parent, which addView would reject with an exception.
                    rootLinearLayout.removeView(adView);
                }

                rootLinearLayout.setVisibility(View.VISIBLE);
                rootLinearLayout.addView(adView);

            }
        });




       // The stored string must be in a form Color.parseColor accepts, such as "#3F51B5";
       // otherwise parseColor throws and onCreate fails.
       String colorName = Utillities.getStringSharedPrefernce(getApplicationContext(), Global.PREFS_FILE, Global.COLOR);
        loadingProgressLayout.setBackgroundColor(Color.parseColor(colorName));
        topLayout.setBackgroundColor(Color.parseColor(colorName));


        // This local shadows the intent field. The launching intent must carry a YearLevel under
        // "bundle"; with no extras or no such key, this line or the size check throws a
        // NullPointerException.
        Intent intent = getIntent();
        yearLevel = (YearLevel) intent.getExtras().getSerializable("bundle");

        // finish() only schedules the close, so onCreate still runs to the end and wires the grid
        // to the empty list.
        if (yearLevel.getGetYearList().size() == 0) {
            Utillities.makeToast(getApplicationContext(), "No Data in this Section, Try again later");
            finish();
        }


        yearGridAdapter = new YearGridAdapter(this, yearLevel.getGetYearList());
        yeargrid.setAdapter(yearGridAdapter);

        drawerbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                drawer.openDrawer(Gravity.LEFT);
            }
        });

        likeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final Intent myintent = new Intent(YearActivity.this, DownLoadSubjectActivity.class);
                // A ready ad is shown; otherwise a new one is requested and the activity opens
                // directly.
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                } else {
                    requestNewInterstitial();
                    startActivity(myintent);
                    overridePendingTransition(R.anim.down_in, R.anim.up_out);
                }
                // Set right after show() returns and before the ad can be closed, so closing it
                // preloads the next ad and opens DownLoadSubjectActivity. It also replaces the
                // PaperActivity listener until CallService sets that one again.
                mInterstitialAd.setAdListener(new AdListener(){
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
                                       public void onClick(View v) {
                                           // Each top-bar button stores a count of screens to
                                           // close and finishes this one. onResume below lowers
                                           // the count on every resume and finishes while it stays
                                           // above zero. Under that rule a screen resuming after
                                           // Subjects (1) reaches 0 and stays, while Classes (4)
                                           // keeps closing for three more resumes.
                                           Global.BACK_HANDLER = 4;
                                           finish();
                                       }
                                   }
        );

        provincebtn.setText("Provinces");
        provincebtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Global.BACK_HANDLER = 3;
                finish();
            }
        });

        boardbtn.setText("Boards");
        boardbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Global.BACK_HANDLER = 2;
                finish();
            }
        });

        subjectbtn.setText("Subjects");
        subjectbtn.setOnClickListener(new View.OnClickListener() {
                                          @Override
                                          public void onClick(View v) {
                                              Global.BACK_HANDLER = 1;
                                              finish();

                                          }
                                      }
        );

        yeargrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                // Stored before the network check so the offline retry path, which calls
                // CallService directly, still finds this year id. Position i indexes the same list
                // the adapter displays.
                Utillities.addIntSharedPrefrences(getApplicationContext(), Global.PREFS_FILE, Global.YEAR_ID, yearLevel.getGetYearList().get(i).getId());
                Utillities.addStringSharedPrefrences(getApplicationContext(), Global.PREFS_FILE, Global.YEAR_Name, yearLevel.getGetYearList().get(i).getName());

                if (NetworkUtil.isNetworkConnected(getApplicationContext())) {
                    CallService();
                } else {
                    noInternetConnectionMethod();
                }

            }
        });


    }

    /**
     * The request takes the year just tapped plus the other ids from preferences. The reply
     * arrives asynchronously in the callback, and the loading layout stays up until that callback
     * or a later onResume hides it.
     */
    private void CallService() {
        ShowLoading();

        int clasid = Utillities.getIntSharedPrefernce(getApplicationContext(), Global.PREFS_FILE, Global.CLASS_ID);
        int courseid = Utillities.getIntSharedPrefernce(getApplicationContext(), Global.PREFS_FILE, Global.COURSE_ID);
        int boardid = Utillities.getIntSharedPrefernce(getApplicationContext(), Global.PREFS_FILE, Global.BOARD_ID);
        int subjectid = Utillities.getIntSharedPrefernce(getApplicationContext(), Global.PREFS_FILE, Global.SUBJECT_ID);
        int yearid = Utillities.getIntSharedPrefernce(getApplicationContext(), Global.PREFS_FILE, Global.YEAR_ID);

        // Course id is passed before class id; the username and password come from string
        // resources.
        DataRequest dataRequest = new DataRequest(
                getApplicationContext().getResources().getString(R.string.username),
                getApplicationContext().getResources().getString(R.string.password),
                courseid,
                clasid,
                boardid,
                subjectid,
                yearid
        );

        Call<PaperLevel> paperpagedataCall = iAppPackage.getPaperPageData(dataRequest);

        paperpagedataCall.enqueue(new Callback<PaperLevel>() {
            @Override
            public void onResponse(Call<PaperLevel> call, Response<PaperLevel> response) {
                // An empty body does not navigate; like a failure, it hides the loading screen.
                if (response.body() != null) {
                    paperLevel = response.body();
                    intent = new Intent(YearActivity.this, PaperActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("bundle", paperLevel);
                    intent.putExtras(bundle);

                    // When the ad shows, navigation waits for onAdClosed below. The loading layout
                    // stays up either way until onResume hides it on return.
                    if (mInterstitialAd.isLoaded()) {
                        mInterstitialAd.show();

                    } else {

                        startActivity(intent);
                        overridePendingTransition(R.anim.right_in, R.anim.left_out);

                    }

                } else {
                    HideLoading();
                }

            }

            @Override
            public void onFailure(Call<PaperLevel> call, Throwable t) {

                // A network or parsing failure returns to the grid without any message.
                HideLoading();


            }
        });

        // Registered straight after enqueue. Retrofit on Android delivers onResponse later on the
        // main thread, so this listener is already set before show() above can run.
        mInterstitialAd.setAdListener(new AdListener() {

            @Override
            public void onAdClosed() {
                super.onAdClosed();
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
     * Each call starts a fresh load into the single InterstitialAd; isLoaded turns true only once
     * that load completes.
     */
    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder().build();

        mInterstitialAd.loadAd(adRequest);
    }

    /**
     * The offline layout is hidden too, so a retry from it switches straight to the loading
     * screen.
     */
    private void ShowLoading() {
        loadingFlag = 1;
        mainlayout.setVisibility(View.GONE);
        noInternetConnectionLayout.setVisibility(View.GONE);
        loadingProgressLayout.setVisibility(View.VISIBLE);
    }

    private void HideLoading() {
        loadingFlag = 0;
        loadingProgressLayout.setVisibility(View.GONE);
        mainlayout.setVisibility(View.VISIBLE);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Returning from PaperActivity or from an ad finds the loading layout still up; this
        // restores the grid.
        if (loadingFlag == 1) {
            HideLoading();
        }

        // Keep closing screens until the level chosen in the top bar is reached.
        Global.BACK_HANDLER -= 1;
        // Every resume lowers the count, including the first one after onCreate. Arriving with 3
        // leaves 2, so this screen closes too. Arriving with 1 leaves 0 and the screen stays, and
        // a 0 goes negative and also stays.
        if (Global.BACK_HANDLER > 0) {
            finish();
            overridePendingTransition(R.anim.left_in, R.anim.right_out);
        }

    }

    /**
     * Shows the offline layout with a spannable retry text. LinkMovementMethod is what makes the
     * links in that text respond to taps.
     */
    public void noInternetConnectionMethod() {

        mainlayout.setVisibility(View.GONE);
        loadingProgressLayout.setVisibility(View.GONE);
        noInternetConnectionLayout.setVisibility(View.VISIBLE);
        retryTextView.setText(Utillities.getSpannableString(getApplicationContext()));
        retryTextView.setMovementMethod(LinkMovementMethod.getInstance());


        // While still offline, a retry does nothing and the offline layout stays. Once online,
        // CallService's ShowLoading hides the grid that was just made visible and shows the
        // loading layout instead.
        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (NetworkUtil.isNetworkConnected(getApplicationContext())) {
                    mainlayout.setVisibility(View.VISIBLE);
                    CallService();
                }

            }
        });

    }

    @Override
    public void onBackPressed() {

        super.onBackPressed();
        finish();
        // Uses the same slide-back animation as the multi-screen close in onResume.
        overridePendingTransition(R.anim.left_in, R.anim.right_out);
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        int id = item.getItemId();

        if (id == R.id.nav_exit) {
            // CLEAR_TOP removes the screens above an existing ClassesActivity in the task, and the
            // intent hands it EXIT set to true.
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

            // The shared text is the app name followed by the Play Store page for this package.
            String message = getApplicationContext().getResources().getString(R.string.app_name) + " " + "https://play.google.com/store/apps/details?id=" + this.getPackageName();

            Utillities.shareApp(message, this);

        }
        if (id == R.id.nav_rate) {
            Utillities.openAppInStore(this);

        }
        // Runs for every item, unmatched ids included, so the drawer always closes and the tap is
        // reported as handled.
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

}
