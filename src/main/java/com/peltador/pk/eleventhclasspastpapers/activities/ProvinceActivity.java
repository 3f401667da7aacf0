/*
 * Shows the provinces of the ProvinceLevel passed in the launching intent as a grid. Tapping one
 * saves its id, posts a board-data request with the stored class and province ids, and opens
 * BoardActivity with the BoardLevel reply. That move and the like-image jump to
 * DownLoadSubjectActivity both sit behind an interstitial ad: a loaded ad is shown and the move
 * happens when it closes, otherwise the move is immediate. The main, loading and no-internet
 * layouts take turns on screen, and loadingState lets onResume bring the grid back. A banner fills
 * a hidden container once it loads.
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
import com.peltador.pk.eleventhclasspastpapers.adapters.ProvinceGridAdapter;
import com.peltador.pk.eleventhclasspastpapers.interfaces.IAppPackage;
import com.peltador.pk.eleventhclasspastpapers.models.BoardLevel;
import com.peltador.pk.eleventhclasspastpapers.models.DataRequest;
import com.peltador.pk.eleventhclasspastpapers.models.ProvinceLevel;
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

public class ProvinceActivity extends SwipeDismissBaseActivity implements NavigationView.OnNavigationItemSelectedListener {



    Button clasbtn;
    ImageView drawerbtn;
    GridView provincegrid;

    RelativeLayout topLayout;
    ImageView likeImage;

    LinearLayout loadingProgressLayout;
    RelativeLayout mainlayout;
    /**
     * 1 while the loading view covers the grid and 0 otherwise; ShowLoading and HideLoading set
     * it, and onResume reads it.
     */
    int loadingState=0;
    private LinearLayout noInternetConnectionLayout;

    IAppPackage iAppPackage;

    private TextView retryTextView;
    private Button retryButton;

    /**
     * The latest board reply and the intent built from it are fields because the interstitial
     * close listener set in CallService starts this intent later.
     */
    BoardLevel boardLevel;
    Intent intent;

    /**
     * Its province list feeds the grid and maps a tapped position to a province id.
     */
    ProvinceLevel provinceLevel;

    ProvinceGridAdapter provinceGridAdapter;

    private Tracker mTracker;
    String name = "11th Province Section";

    private AdBanner setAd;
    private LinearLayout rootLinearLayout;


    private InterstitialAd mInterstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.province_layout);
        // The Application object must be an AnalyticsApplication or this cast throws
        // ClassCastException; one screen view is sent per creation.
        AnalyticsApplication application = (AnalyticsApplication) getApplication();
        mTracker = application.getDefaultTracker();
        mTracker.setScreenName("Screen-" + name);
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());

        final DrawerLayout drawer = findViewById(R.id.drawer_layout);
        NavigationView navigationView = findViewById(R.id.nav_view);

        navigationView.setNavigationItemSelectedListener(this);

        mInterstitialAd = new InterstitialAd(ProvinceActivity.this);
        mInterstitialAd.setAdUnitId(getResources().getString(R.string.interstitial_ad_unit_id));
        // Loading starts here so an ad may be ready by the first navigation.
        requestNewInterstitial();

        // The user cannot swipe the drawer open; only drawerbtn opens it from code.
        drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        loadingProgressLayout = findViewById(R.id.loadingProgress);
        mainlayout=findViewById(R.id.mainpage_layout);
        iAppPackage= ApiClient.getClient(getApplicationContext()).create(IAppPackage.class);

        drawerbtn=findViewById(R.id.btn_drawer);
        noInternetConnectionLayout = findViewById(R.id.no_internet_layout);
        noInternetConnectionLayout.setVisibility(View.GONE);
        retryTextView = findViewById(R.id.retry_text);
        retryButton = findViewById(R.id.retry_button);


        provincegrid = findViewById(R.id.provincegridview);

        clasbtn = findViewById(R.id.class_btn);
        likeImage = findViewById(R.id.like_Image);

        topLayout =findViewById(R.id.mainTopLayout);

        rootLinearLayout = findViewById(R.id.class_root_layout_for_ads);

        Typeface face=Typeface.createFromAsset(getApplicationContext().getAssets(),"Fonts/Lato-Regular.ttf");

        TextView maintext=findViewById(R.id.mainheading_text);
        TextView subtext=findViewById(R.id.subselect_text);

        maintext.setTypeface(face);
        subtext.setTypeface(face);


        // The ad container stays hidden until the banner reports a load, so no empty strip shows.
        rootLinearLayout.setVisibility(View.GONE);

        final AdView adView = new AdView(this);
        setAd = new AdBanner(adView, this, getResources().getString(R.string.banner_ad_unit_id), AdSize.SMART_BANNER);
        setAd.loadAd();
        adView.setAdListener(new AdListener()
        {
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
                // Removing the view first keeps a second load from adding adView again, because
                // addView throws IllegalStateException for a view that already has a parent.
                if(rootLinearLayout != null)
                    rootLinearLayout.removeView(adView);
                rootLinearLayout.setVisibility(View.VISIBLE);
                rootLinearLayout.addView(adView);
            }
        });


        // The colour saved under Global.COLOR, which the splash screen stores, must be a string
        // Color.parseColor accepts, or it throws IllegalArgumentException.
        String colorName =Utillities.getStringSharedPrefernce(getApplicationContext(), Global.PREFS_FILE, Global.COLOR);

        topLayout.setBackgroundColor(Color.parseColor(colorName));
        loadingProgressLayout.setBackgroundColor(Color.parseColor(colorName));


        Intent intent= getIntent();
        // The launching intent must carry extras holding a ProvinceLevel under the "bundle" key.
        provinceLevel=(ProvinceLevel)intent.getExtras().getSerializable("bundle");

        // An empty list shows a toast and finishes the screen, but finish only schedules the
        // close, so the rest of onCreate still runs with the empty list.
        if(provinceLevel.getGetprovincesList().size()==0)
        {
            Utillities.makeToast(getApplicationContext(),"No Data in this Section, Try again later");
            finish();


        }




        provinceGridAdapter = new ProvinceGridAdapter(this,provinceLevel.getGetprovincesList());

        provincegrid.setAdapter(provinceGridAdapter);

        likeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                final  Intent myintent = new Intent(ProvinceActivity.this, DownLoadSubjectActivity.class);


                // A ready ad is shown; if none is loaded, a new one is requested and navigation
                // happens at once instead of waiting for an ad.
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                } else {
                    requestNewInterstitial();
                    startActivity(myintent);
                    overridePendingTransition(R.anim.down_in,R.anim.up_out);
                }

                // Each setAdListener call replaces the previous listener, so whichever of this one
                // or the one in CallService was set last decides where closing the ad leads.
                mInterstitialAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdClosed() {
                        super.onAdClosed();
                        // A fresh ad is requested before leaving so the next navigation can show
                        // one.
                        requestNewInterstitial();
                        startActivity(myintent);
                        overridePendingTransition(R.anim.down_in,R.anim.up_out);
                    }

                    @Override
                    public void onAdFailedToLoad(int i) {
                        super.onAdFailedToLoad(i);
                    }
                });


            }
        });

        drawerbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                drawer.openDrawer(Gravity.LEFT);
            }
        });



        clasbtn.setText("Classes");
        clasbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Stores 1 in the global back counter before closing, for screens that read it on
                // resume, as onResume here does.
                Global.BACK_HANDLER =1;
                finish();


            }
        });



        provincegrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                // The tapped position indexes the same list the adapter was built from, and the id
                // goes to preferences because CallService reads it back from there instead of
                // taking a parameter.
                Utillities.addIntSharedPrefrences(getApplicationContext(), Global.PREFS_FILE, Global.PROVINCE_ID, provinceLevel.getGetprovincesList().get(i).getId());

                // Without a connection the no-internet layout replaces the grid, and its retry
                // button calls CallService later.
                if (NetworkUtil.isNetworkConnected(getApplicationContext())) {
                    CallService();
                } else {

                    noInternetConnectionMethod();
                }

            }
        });




    }




    /**
     * Shows the loading view, then sends the stored class and province ids, with the account
     * strings from resources, as a DataRequest and handles the reply in an asynchronous callback.
     */
    private void  CallService()
    {
        ShowLoading();
        int clasid = Utillities.getIntSharedPrefernce(getApplicationContext(), Global.PREFS_FILE, Global.CLASS_ID);
        int provinceid = Utillities.getIntSharedPrefernce(getApplicationContext(), Global.PREFS_FILE, Global.PROVINCE_ID);

        DataRequest dataRequest = new DataRequest(getApplicationContext().getResources().getString(R.string.username),getApplicationContext().getResources().getString(R.string.password),clasid,provinceid);

        Call<BoardLevel> boardpagedataCall = iAppPackage.getBoardPageData(dataRequest);

        boardpagedataCall.enqueue(new Callback<BoardLevel>() {

            @Override
            public void onResponse(Call<BoardLevel> call, Response<BoardLevel> response) {
              // A null body means no navigation happens, and the loading view is hidden.
              if(response.body()!=null)
                {

                    boardLevel=response.body();

                    intent = new Intent(ProvinceActivity.this,BoardActivity.class);

                    Bundle bundle = new Bundle();
                    bundle.putSerializable("bundle",boardLevel);
                    intent.putExtras(bundle);


                    // A loaded ad is shown and BoardActivity opens from the close listener below;
                    // otherwise a new ad is requested and BoardActivity opens at once.
                    if (mInterstitialAd.isLoaded()) {
                        mInterstitialAd.show();
                    } else {
                        requestNewInterstitial();
                        startActivity(intent);
                        overridePendingTransition(R.anim.right_in,R.anim.left_out);
                    }


                }
                else
                {
                    // Hiding the loading view brings the grid back so another province can be
                    // tapped.
                    HideLoading();
                }

            }

            @Override
            public void onFailure(Call<BoardLevel> call, Throwable t) {
                // A network or parsing failure also just returns to the grid, with no message.
                HideLoading();
            }
        });

        // Attached as soon as the request is queued, so it is normally in place when onResponse
        // shows the ad; it reads the intent field when the ad closes, so it opens the board from
        // the latest reply.
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();

                requestNewInterstitial();
                startActivity(intent);
                overridePendingTransition(R.anim.right_in,R.anim.left_out);
            }

            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
            }
        });

    }

    /**
     * Each call starts loading a new ad into the single InterstitialAd, and isLoaded turns true
     * once that ad arrives.
     */
    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder()
                .build();

        mInterstitialAd.loadAd(adRequest);
    }

    /**
     * Hides both the grid and the no-internet view so only the loading view shows, and records
     * this so onResume can undo it.
     */
    private void ShowLoading()
    {
        loadingState =1;
        mainlayout.setVisibility(View.GONE);
        noInternetConnectionLayout.setVisibility(View.GONE);
        loadingProgressLayout.setVisibility(View.VISIBLE);

    }
    /**
     * Leaves the no-internet layout alone, because ShowLoading already hid it.
     */
    private void HideLoading()
    {
        loadingState =0;
        loadingProgressLayout.setVisibility(View.GONE);
        mainlayout.setVisibility(View.VISIBLE);


    }


    @Override
    protected void onResume() {
        super.onResume();
        // A successful reply never hides the loading view, so returning from BoardActivity finds
        // it still up; this restores the grid.
        if(loadingState ==1){
            HideLoading();

        }
        // Keep closing screens while a pending jump back to the classes list is counted down
        Global.BACK_HANDLER --;
        // Example: a counter of 3 drops to 2 and this screen finishes; a counter of 1 drops to 0
        // and the screen stays.
        if (Global.BACK_HANDLER > 0) {
            finish();
            overridePendingTransition(R.anim.left_in,R.anim.right_out);

        }
    }


    /**
     * Swaps the grid for the no-internet layout, with a spannable retry message whose links become
     * clickable through LinkMovementMethod.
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


                // Retry does nothing while still offline; when online it shows the grid, and
                // CallService at once swaps it for the loading view.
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
        // The slide-out animation set after finishing replaces the default closing transition.
        overridePendingTransition(R.anim.left_in,R.anim.right_out);
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {

        DrawerLayout drawer = findViewById(R.id.drawer_layout);


        // Handle navigation view item clicks here.
        int id = item.getItemId();

        // Exit reopens ClassesActivity with the activities above it in the task cleared and EXIT
        // set to true; the next check is a separate if, so this path still reaches the drawer
        // close.
        if (id == R.id.nav_exit) {
            Intent intent = new Intent(this, ClassesActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("EXIT", true);
            startActivity(intent);
        }

        if (id == R.id.nav_dwnload) {

            Intent intent = new Intent(this, DownLoadSubjectActivity.class);
            startActivity(intent);

        } else if (id == R.id.nav_share) {
            Utillities.shareApp(getApplicationContext().getResources().getString(R.string.app_name) + " https://play.google.com/store/apps/details?id=" +getPackageName(), this);

        } else if (id == R.id.nav_rate) {
            Utillities.openAppInStore(this);
        }

        // Every selection closes the drawer, and returning true marks the item as handled.
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }


}
