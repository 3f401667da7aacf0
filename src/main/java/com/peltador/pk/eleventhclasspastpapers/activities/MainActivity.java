/*
 * Home screen that fetches the course list from the web service and, when a course is tapped,
 * fetches that course's class data and opens ClassesActivity with it. onCreate checks connectivity
 * and calls CallWebService, which fills the list from getHomePageData. A tap saves the course id,
 * name and colour to shared preferences, and CallService reads the id back for getClasspageData.
 * ShowLoading and HideLoading switch between the progress view and the main layout and record
 * loadingState, which onResume uses to clear a progress view left up after navigation.
 * Interstitial ads gate navigation: a ready ad is shown and the next screen starts in its
 * onAdClosed; otherwise the next screen starts at once.
 */
package com.peltador.pk.eleventhclasspastpapers.activities;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.peltador.pk.eleventhclasspastpapers.Global.Global;
import com.peltador.pk.eleventhclasspastpapers.R;
import com.peltador.pk.eleventhclasspastpapers.adapters.MainListAdapter;
import com.peltador.pk.eleventhclasspastpapers.interfaces.IAppPackage;
import com.peltador.pk.eleventhclasspastpapers.models.ClassLevel;
import com.peltador.pk.eleventhclasspastpapers.models.DataRequest;
import com.peltador.pk.eleventhclasspastpapers.models.EducationalLevel;
import com.peltador.pk.eleventhclasspastpapers.utilities.AdBanner;
import com.peltador.pk.eleventhclasspastpapers.utilities.ApiClient;
import com.peltador.pk.eleventhclasspastpapers.utilities.NetworkUtil;
import com.peltador.pk.eleventhclasspastpapers.utilities.Utillities;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {
    ImageView drawerbtn, likeImage;
    LinearLayout loadingProgressLayout;
    RelativeLayout mainlayout;

    private LinearLayout noInternetConnectionLayout;
    private Button retryButton;
    private TextView retryTextView;
    TextView retry, dwnloadmsg;

    private ListView mainListView;
    MainListAdapter mainListAdapter;
    private InterstitialAd mInterstitialAd;
    private AdBanner setAd;
    private LinearLayout rootLinearLayout;
    RelativeLayout msglayout;
    Intent intent;

    IAppPackage iAppPackage;
    EducationalLevel educationalLevel;
    ClassLevel classLevel;

    /**
     * 1 while ShowLoading's progress view is up and 0 after HideLoading; only CallService goes
     * through ShowLoading, because CallWebService toggles the views directly and leaves this at 0.
     */
    int loadingState = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // An intent carrying "EXIT" = true makes this screen finish; the rest of onCreate still
        // runs, since finish() does not return from the method.
        if (getIntent().getBooleanExtra("EXIT", false)) {
            finish();
        }
        final DrawerLayout drawer = findViewById(R.id.drawer_layout);
        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getResources().getString(R.string.interstitial_ad_unit_id));
        requestNewInterstitial();

        mainListView = findViewById(R.id.mainpage_list);
        loadingProgressLayout = findViewById(R.id.loadingProgress);
        mainlayout = findViewById(R.id.mainpage_layout);
        // Retrofit service built on ApiClient's client; both web requests on this screen go
        // through it.
        iAppPackage = ApiClient.getClient(getApplicationContext()).create(IAppPackage.class);

        drawerbtn = findViewById(R.id.btn_drawer);
        noInternetConnectionLayout = findViewById(R.id.no_internet_layout);
        noInternetConnectionLayout.setVisibility(View.GONE);
        retryTextView = findViewById(R.id.retry_text);
        retryButton = findViewById(R.id.retry_button);
        likeImage = findViewById(R.id.like_Image);
        rootLinearLayout = findViewById(R.id.class_root_layout_for_ads);
        msglayout = findViewById(R.id.msgLayout);
        retry = findViewById(R.id.retry_btn);
        dwnloadmsg = findViewById(R.id.dwnloadMessage);

        // Hidden until the banner's onAdLoaded places the ad view inside it.
        rootLinearLayout.setVisibility(View.GONE);

        Typeface face = Typeface.createFromAsset(getApplicationContext().getAssets(), "Fonts/Lato-Regular.ttf");
        TextView maintext = findViewById(R.id.mainheading_text);
        TextView subtext = findViewById(R.id.subselect_text);

        maintext.setTypeface(face);
        subtext.setTypeface(face);


        drawerbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawer.openDrawer(Gravity.LEFT);
            }
        });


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
                // onAdLoaded can fire again on refresh, and adding a view that already has a parent
                // throws, so the banner is detached before it is added back.
                if (rootLinearLayout != null) {
                    rootLinearLayout.removeView(adView);
                }
                rootLinearLayout.setVisibility(View.VISIBLE);
                rootLinearLayout.addView(adView);
            }
        });

        // Offline, the list gives way to the message layout; LinkMovementMethod lets clickable
        // spans in that text respond to taps.
        if (NetworkUtil.isNetworkConnected(getApplicationContext())) {
            CallWebService();
        } else {
            dwnloadmsg.setText(Utillities.getSpannableString(getApplicationContext()));
            dwnloadmsg.setMovementMethod(LinkMovementMethod.getInstance());
            mainListView.setVisibility(View.GONE);
            msglayout.setVisibility(View.VISIBLE);
        }

        // Retry brings the list back and refetches only when a connection exists; otherwise it
        // shows a toast and leaves the message in place.
        retry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (NetworkUtil.isNetworkConnected(getApplicationContext())) {
                    mainListView.setVisibility(View.VISIBLE);
                    msglayout.setVisibility(View.GONE);
                    CallWebService();
                } else {
                    Utillities.makeToast(getApplicationContext(), "No Internet Connection");
                }
            }
        });

        likeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Intent myintent = new Intent(MainActivity.this, DownLoadSubjectActivity.class);
                // A ready ad is shown; otherwise a new one is requested and the screen opens.
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                } else {
                    requestNewInterstitial();
                    startActivity(myintent);
                    overridePendingTransition(R.anim.down_in, R.anim.up_out);
                }
                // Set after show() is called; it only has to be in place before the ad closes, and
                // that is when it opens the download screen.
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
                        // Unlike the other ad paths, a failed load here requests nothing; the next
                        // tap that finds no ad ready calls requestNewInterstitial.
                        super.onAdFailedToLoad(i);
                    }
                });
            }
        });

        mainListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes getGetCourseList(), the same list given to MainListAdapter, so
                // the row and the stored data match. The id is read back by CallService, and the
                // colour is read by DownloadYearActivity.
                Utillities.addIntSharedPrefrences(getApplicationContext(), Global.PREFS_FILE, Global.COURSE_ID, educationalLevel.getGetCourseList().get(position).getId());
                Utillities.addStringSharedPrefrences(getApplicationContext(), Global.PREFS_FILE, Global.CLASS_Name, educationalLevel.getGetCourseList().get(position).getName());
                Utillities.addStringSharedPrefrences(getApplicationContext(), Global.PREFS_FILE, Global.COLOR, educationalLevel.getGetCourseList().get(position).getColorcode());
                // The progress view takes the course colour before the class request starts;
                // parseColor throws if the colour code can't be parsed.
                loadingProgressLayout.setBackgroundColor(Color.parseColor(educationalLevel.getGetCourseList().get(position).getColorcode()));

                if (NetworkUtil.isNetworkConnected(getApplicationContext())) {
                    CallService();
                } else {
                    noInternetConnectionMethod2();
                }


            }
        });

    }

    /**
     * Loads the course list; a null body (an error status) hides the progress view as a failure does.
     */
    private void CallWebService() {
        // Progress covers the main layout until onResponse or onFailure puts the views back.
        loadingProgressLayout.setVisibility(View.VISIBLE);
        mainlayout.setVisibility(View.GONE);

        // This request carries only the username and password string resources, while CallService
        // adds the course id.
        DataRequest dataRequest = new DataRequest(getApplicationContext().getResources().getString(R.string.username), getApplicationContext().getResources().getString(R.string.password));

        Call<EducationalLevel> homepagedataCall = iAppPackage.getHomePageData(dataRequest);

        homepagedataCall.enqueue(new Callback<EducationalLevel>() {
            @Override
            public void onResponse(Call<EducationalLevel> call, Response<EducationalLevel> response) {
                educationalLevel = response.body();

                if (response.body() != null) {
                    educationalLevel = response.body();
                    // The course list feeds the adapter, and the tap handler indexes the same
                    // list, so the two stay in step.
                    mainListAdapter = new MainListAdapter(MainActivity.this, educationalLevel.getGetCourseList());
                    mainListView.setAdapter(mainListAdapter);
                    loadingProgressLayout.setVisibility(View.GONE);
                    mainlayout.setVisibility(View.VISIBLE);
                } else {
                    HideLoading();
                }

            }

            @Override
            public void onFailure(Call<EducationalLevel> call, Throwable t) {
                HideLoading();
            }
        });


    }

    /**
     * Requests class data for the course id saved by the list tap, so that preference must be
     * written before this runs. On success, ClassesActivity receives the ClassLevel as a
     * Serializable under "bundle".
     */
    private void CallService() {

        int courseid = Utillities.getIntSharedPrefernce(getApplicationContext(), Global.PREFS_FILE, Global.COURSE_ID);
        ShowLoading();

        DataRequest dataRequest = new DataRequest(getApplicationContext().getResources().getString(R.string.username), getApplicationContext().getResources().getString(R.string.password),courseid);

        Call<ClassLevel> classpagedataCall = iAppPackage.getClasspageData(dataRequest);

        classpagedataCall.enqueue(new Callback<ClassLevel>() {
            @Override
            public void onResponse(Call<ClassLevel> call, Response<ClassLevel> response) {
                if (response.body() != null) {

                    classLevel = response.body();
                    intent = new Intent(MainActivity.this, ClassesActivity.class);
                    Bundle bundle = new Bundle();
                    // putSerializable requires ClassLevel to implement Serializable.
                    bundle.putSerializable("bundle", classLevel);
                    intent.putExtras(bundle);

                    // On success loadingState stays 1 and the progress view stays up; onResume
                    // hides it when the user comes back to this screen.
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
            public void onFailure(Call<ClassLevel> call, Throwable t) {
                HideLoading();

            }
        });


        // Attached right after enqueue, before any response arrives, so it is ready when the ad
        // shown in onResponse closes. On close it starts the intent field that onResponse filled
        // in.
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
     * Loads a fresh interstitial; it is called at start, after an ad closes, and whenever
     * navigation happens without an ad.
     */
    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest);
    }

    /**
     * Also hides the no-connection layout, so a retry from that layout shows only the progress
     * view.
     */
    private void ShowLoading() {
        loadingState = 1;
        mainlayout.setVisibility(View.GONE);
        noInternetConnectionLayout.setVisibility(View.GONE);
        loadingProgressLayout.setVisibility(View.VISIBLE);

    }

    /**
     * Returns to the main layout whatever the outcome; a failed or empty response shows no message
     * of its own.
     */
    private void HideLoading() {

        loadingState = 0;
        loadingProgressLayout.setVisibility(View.GONE);
        mainlayout.setVisibility(View.VISIBLE);

    }

    /**
     * Swaps the screen for the no-connection layout and binds its retry button to the course list
     * fetch, which runs only once a connection exists.
     */
    public void noInternetConnectionMethod() {
        mainlayout.setVisibility(View.GONE);
        loadingProgressLayout.setVisibility(View.GONE);
        noInternetConnectionLayout.setVisibility(View.VISIBLE);
        retryTextView.setText(Utillities.getSpannableString(getApplicationContext()));
        retryTextView.setMovementMethod(LinkMovementMethod.getInstance());
        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (NetworkUtil.isNetworkConnected(getApplicationContext())) {
                    mainlayout.setVisibility(View.VISIBLE);
                    CallWebService();
                }
            }
        });
    }

    /**
     * Same swap as noInternetConnectionMethod, but retry reruns CallService, which reads the
     * course id that the tap already saved.
     */
    public void noInternetConnectionMethod2() {
        mainlayout.setVisibility(View.GONE);
        loadingProgressLayout.setVisibility(View.GONE);
        noInternetConnectionLayout.setVisibility(View.VISIBLE);
        retryTextView.setText(Utillities.getSpannableString(getApplicationContext()));
        retryTextView.setMovementMethod(LinkMovementMethod.getInstance());
        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (NetworkUtil.isNetworkConnected(getApplicationContext())) {
                    mainlayout.setVisibility(View.VISIBLE);
                    // ShowLoading inside CallService hides the no-connection layout again behind
                    // the progress view.
                    CallService();
                }
            }
        });
    }


    @Override
    protected void onResume() {
        super.onResume();
        // After returning from ClassesActivity, or after leaving while a class request was
        // pending, the progress view set by CallService is still showing; loadingState 1 tells
        // this method to restore the main layout.
        if (loadingState == 1) {
            HideLoading();

        }
    }


    @Override
    public void onBackPressed() {


        // Back opens the rating dialog instead of finishing; super is not called, so the default
        // back action never runs here.
        Utillities.showRatingDialog(this);

    }


    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        final DrawerLayout drawer = findViewById(R.id.drawer_layout);

        int id = item.getItemId();
        if (id == R.id.nav_exit) {
            // Exit finishes only once the rate-given preference is true; otherwise it shows the
            // rating dialog.
            if (Utillities.getBooleanSharedPrefernce(getApplicationContext(), Global.PREFS_FILE, Global.KEY_SharedPrefernces_Rate_Given)) {
                finish();
            } else {
                Utillities.showRatingDialog(this);
            }

        }
        // Opens the downloads screen on top of this one; this screen stays in the back stack.
        if (id == R.id.nav_dwnload) {
            Intent intent = new Intent(this, DownLoadSubjectActivity.class);
            startActivity(intent);


        }

        if (id == R.id.nav_share) {


            Utillities.shareApp(getApplicationContext().getResources().getString(R.string.app_name) + " https://play.google.com/store/apps/details?id=" + getPackageName(), this);
        }
        if (id == R.id.nav_rate) {

            Utillities.openAppInStore(this);
        }


        // The drawer closes after any item, and returning true marks the selection as handled.
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }
}
