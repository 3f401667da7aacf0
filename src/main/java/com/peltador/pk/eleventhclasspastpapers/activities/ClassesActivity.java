/*
 * Loads a grid of classes for the course id saved in shared preferences, and when a class is
 * tapped it saves that class's id and name and fetches province data to pass to ProvinceActivity.
 * Every network call goes through ShowLoading and HideLoading, which switch between the main,
 * loading and no-internet layouts; the retry button on the no-internet layout re-runs whichever
 * call could not start. An interstitial ad sits in front of each navigation: if one is loaded it
 * is shown and its close listener starts the pending screen, otherwise a new ad is requested and
 * the screen starts at once. The intent field and the loading flag are shared between the response
 * callbacks, the ad listeners and onResume.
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
import com.peltador.pk.eleventhclasspastpapers.adapters.ClasGridAdapter;
import com.peltador.pk.eleventhclasspastpapers.interfaces.IAppPackage;
import com.peltador.pk.eleventhclasspastpapers.models.ClassLevel;
import com.peltador.pk.eleventhclasspastpapers.models.ClassPageData;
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

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ClassesActivity extends SwipeDismissBaseActivity implements NavigationView.OnNavigationItemSelectedListener{
    private GridView clasGridView;
    ClasGridAdapter clasGridAdapter;
    IAppPackage iAppPackage;
    LinearLayout loadingProgressLayout;
    private LinearLayout rootLinearLayout;
    RelativeLayout mainlayout,topLayout;
    private LinearLayout noInternetConnectionLayout;
    private TextView retryTextView;
    private Button retryButton;
    ClassLevel classLevel;
    ProvinceLevel provinceLevel;
    /**
     * Set only by the province response in CallService; the ad-close listeners read it when the ad
     * closes, so it holds the last intent built.
     */
    Intent intent;
    List<ClassPageData>  classPageDatas;
     /**
      * Set to 1 by ShowLoading and 0 by HideLoading; onResume checks it to clear a loading view
      * that stayed up while another screen was opened.
      */
     int loading = 0;
    TextView classname;
    ImageView drawerbtn,likeImage;
    private AdBanner setAd;
    private InterstitialAd mInterstitialAd;
    /**
     * Becomes part of the analytics screen name below, giving "Screen-" plus this text.
     */
    String name="11th Home Section";
    private Tracker mTracker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.class_layout);
        AnalyticsApplication application = (AnalyticsApplication) getApplication();
        mTracker = application.getDefaultTracker();
        mTracker.setScreenName("Screen-" + name);
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
        // finish() does not return early, so the rest of onCreate still runs and the activity
        // closes after setup.
        if (getIntent().getBooleanExtra("EXIT", false)) {
            finish();
        }
        final DrawerLayout drawer=findViewById(R.id.drawer_layout);
        final NavigationView navigationView =findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        // The drawer cannot be opened by swiping, so drawerbtn is the only way to open it.
        drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getResources().getString(R.string.interstitial_ad_unit_id));
        // Requested early so an ad may already be loaded by the first navigation.
        requestNewInterstitial();
        drawerbtn= findViewById(R.id.btn_drawer);

        loadingProgressLayout = findViewById(R.id.loadingProgress);
        mainlayout = findViewById(R.id.mainpage_layout);
        iAppPackage= ApiClient.getClient(getApplicationContext()).create(IAppPackage.class);
        clasGridView = findViewById(R.id.classgridview);

        noInternetConnectionLayout = findViewById(R.id.no_internet_layout);
        noInternetConnectionLayout.setVisibility(View.GONE);
        retryTextView = findViewById(R.id.retry_text);
        retryButton = findViewById(R.id.retry_button);
        classname=findViewById(R.id.className);
        likeImage=findViewById(R.id.like_Image);
        topLayout = findViewById(R.id.mainTopLayout);
        rootLinearLayout = findViewById(R.id.class_root_layout_for_ads);

        Typeface custom_font = Typeface.createFromAsset(getApplicationContext().getAssets(), "Fonts/Lato-Regular.ttf");
        TextView maintext = findViewById(R.id.mainheading_text);
        TextView subtext= findViewById(R.id.subSelecthead);
        maintext.setTypeface(custom_font);
        subtext.setTypeface(custom_font);
        //banner code here ...
        rootLinearLayout.setVisibility(View.GONE);
        final AdView adView = new AdView(this);
        setAd = new AdBanner(adView,this,getResources().getString(R.string.banner_ad_unit_id),AdSize.SMART_BANNER);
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

                // onAdLoaded can fire more than once for the same AdView, and adding a view that
                // already has a parent throws, so the view is removed before it is added again.
                if (rootLinearLayout != null) {
                    rootLinearLayout.removeView(adView);
                }
                rootLinearLayout.setVisibility(View.VISIBLE);
                rootLinearLayout.addView(adView);
            }
        });

//banner code end here...
        String colorName = Utillities.getStringSharedPrefernce(getApplicationContext(), Global.PREFS_FILE,Global.COLOR);
        // Color.parseColor throws IllegalArgumentException on a string it cannot parse, such as
        // one without a leading "#", so the saved color must be in a form like "#3F51B5".
        topLayout.setBackgroundColor(Color.parseColor(colorName));
        loadingProgressLayout.setBackgroundColor(Color.parseColor(colorName));

        String clasName = Utillities.getStringSharedPrefernce(getApplicationContext(), Global.PREFS_FILE,Global.CLASS_Name);
        // With a saved class name of "11th", the header reads "11th Class ".
        classname.setText(clasName+" "+"Class"+" ");
        drawerbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawer.openDrawer(Gravity.LEFT);
            }
        });

        likeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Built before the branch so the close listener set below can start the same
                // screen after the ad.
                final Intent myintent = new Intent(ClassesActivity.this, DownLoadSubjectActivity.class);
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                } else {
                    requestNewInterstitial();
                    startActivity(myintent);
                    overridePendingTransition(R.anim.down_in,R.anim.up_out);
                }

                // Replaces any listener set earlier, including the one from CallWebService.
                // Setting it after show() still works because the close event comes later.
                mInterstitialAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdClosed() {
                        super.onAdClosed();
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

        // First load: the class grid is fetched only when a connection exists, otherwise the retry
        // layout takes over.
        if (NetworkUtil.isNetworkConnected(getApplicationContext()))
        {
            CallWebService();
        }
        else
        {
            noInternetConnectionMethodweb();
        }

        clasGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes the same list the adapter was built from, so classLevel is
                // already set once the grid has items. The id and name are saved before the
                // request so that later screens can read them from preferences.
                Utillities.addIntSharedPrefrences(getApplicationContext(),Global.PREFS_FILE,Global.CLASS_ID,classLevel.getGetclassesList().get(position).getId());
                Utillities.addStringSharedPrefrences(getApplicationContext(),Global.PREFS_FILE,Global.SUBCLASS_Name,classLevel.getGetclassesList().get(position).getName());
                if (NetworkUtil.isNetworkConnected(getApplicationContext())) {
                    CallService();
                }
                else
                {
                    noInternetConnectionMethod();
                }

            }
        });
    }

    /**
     * Fetches the classes for the saved course id and fills the grid. It also installs an ad-close
     * listener that starts whatever screen the intent field holds.
     */
    private void CallWebService() {

        int courseid = Utillities.getIntSharedPrefernce(getApplicationContext(),Global.PREFS_FILE,Global.COURSE_ID);
        ShowLoading();
        // Credentials come from string resources. This request also carries the course id, while
        // CallService uses the constructor without it.
        DataRequest dataRequest = new DataRequest(getApplicationContext().getResources().getString(R.string.username),getApplicationContext().getResources().getString(R.string.password),courseid);
        Call<ClassLevel> classpagedataCall = iAppPackage.getClasspageData(dataRequest);
        classpagedataCall.enqueue(new Callback<ClassLevel>() {
            @Override
            public void onResponse(Call<ClassLevel> call, Response<ClassLevel> response) {
                // Only a parsed ClassLevel fills the grid; a response with no body only hides the
                // loading view.
                if (response.body()!= null)
                {
                    classLevel=response.body();
                    clasGridAdapter= new ClasGridAdapter(ClassesActivity.this,classLevel.getGetclassesList());
                    clasGridView.setAdapter(clasGridAdapter);
                }
                // Runs for both a filled and an empty body, so the loading view never stays up
                // after this call.
                HideLoading();

            }

            @Override
            public void onFailure(Call<ClassLevel> call, Throwable t) {
                HideLoading();
            }
        });

        // Registered synchronously, right after enqueue, so it is in place before any response. It
        // reads the intent field only when an ad closes.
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
     * Fetches province data and passes it to ProvinceActivity as a Serializable under the key
     * "bundle". On success the loading view is left showing while the next screen opens; onResume
     * hides it when the user comes back.
     */
    private void CallService() {

        ShowLoading();
        DataRequest dataRequest = new DataRequest(getApplicationContext().getResources().getString(R.string.username),getApplicationContext().getResources().getString(R.string.password));
        Call<ProvinceLevel> provincepagedataCall = iAppPackage.getProvincePageData(dataRequest);
        provincepagedataCall.enqueue(new Callback<ProvinceLevel>() {
            @Override
            public void onResponse(Call<ProvinceLevel> call, Response<ProvinceLevel> response) {

                // Only a parsed body leads to navigation. A null body just hides the loading view
                // and leaves the user on the grid.
                if (response.body()!= null)
                {
                    provinceLevel=response.body();
                    intent = new Intent(ClassesActivity.this,ProvinceActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("bundle",provinceLevel);
                    intent.putExtras(bundle);

                    //ads start here...
                    if (mInterstitialAd.isLoaded()) {
                        mInterstitialAd.show();
                    } else {
                        requestNewInterstitial();
                        startActivity(intent);
                        overridePendingTransition(R.anim.right_in,R.anim.left_out);
                    }

                    //ads close here...
                }
                else
                {
                    HideLoading();
                }

            }

            @Override
            public void onFailure(Call<ProvinceLevel> call, Throwable t) {

                HideLoading();
            }
        });

        // Set right after enqueue, before the response can show an ad, so closing that ad starts
        // the province intent built in onResume. It replaces the listener from CallWebService or
        // from the like button.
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
     * An interstitial is shown only once, so a fresh request follows every show and every missed
     * show.
     */
    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest);
    }


    /**
     * Hides both the main layout and the no-internet layout, so a retry that starts a request
     * clears the error view.
     */
    private void ShowLoading() {
        loading = 1;
        mainlayout.setVisibility(View.GONE);
        noInternetConnectionLayout.setVisibility(View.GONE);
        loadingProgressLayout.setVisibility(View.VISIBLE);
    }

    private void HideLoading() {
        loading = 0;
        loadingProgressLayout.setVisibility(View.GONE);
        mainlayout.setVisibility(View.VISIBLE);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // For example, coming back from ProvinceActivity with loading still at 1 restores the grid
        // instead of the spinner.
        if (loading == 1) {
            HideLoading();
        }
        // The shared counter drops by one on every resume. While it stays above zero this activity
        // finishes, so a value of 2 becomes 1 and closes this screen, and a value of 1 becomes 0
        // and keeps it.
        Global.BACK_HANDLER--;
        if (Global.BACK_HANDLER>0)
        {
            finish();
            overridePendingTransition(R.anim.left_in,R.anim.right_out);
        }
    }

    /**
     * No-internet view for a grid tap. Retry calls CallService, which relies on the class id and
     * name the tap already saved.
     */
    public void noInternetConnectionMethod(){

        mainlayout.setVisibility(View.GONE);
        loadingProgressLayout.setVisibility(View.GONE);
        noInternetConnectionLayout.setVisibility(View.VISIBLE);
        retryTextView.setText(Utillities.getSpannableString(getApplicationContext()));
        retryTextView.setMovementMethod(LinkMovementMethod.getInstance());
        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no connection the click does nothing and the retry layout stays on screen.
                if(NetworkUtil.isNetworkConnected(getApplicationContext())){
                    mainlayout.setVisibility(View.VISIBLE);
                    CallService();
                }
            }
        });
    }

    /**
     * Same as noInternetConnectionMethod, but the retry reloads the class grid through
     * CallWebService.
     */
    public void noInternetConnectionMethodweb(){

        mainlayout.setVisibility(View.GONE);
        loadingProgressLayout.setVisibility(View.GONE);
        noInternetConnectionLayout.setVisibility(View.VISIBLE);
        retryTextView.setText(Utillities.getSpannableString(getApplicationContext()));
        retryTextView.setMovementMethod(LinkMovementMethod.getInstance());
        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(NetworkUtil.isNetworkConnected(getApplicationContext())){
                    mainlayout.setVisibility(View.VISIBLE);
                    CallWebService();
                }
            }
        });
    }

    @Override
    public void onBackPressed() {

        // Back does not close this screen directly; it shows the rating dialog instead.
        Utillities.showRatingDialog(this);
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        DrawerLayout drawer=findViewById(R.id.drawer_layout);
        int id=item.getItemId();
        // Exit closes the screen only when the saved rating flag is true; otherwise the rating
        // dialog is shown.
        if(id==R.id.nav_exit)
        {
            boolean ratingavaialble = Utillities.getBooleanSharedPrefernce(getApplicationContext(), Global.PREFS_FILE, Global.KEY_SharedPrefernces_Rate_Given);
            if (ratingavaialble)
            {
                finish();
            }
            else
            {
                Utillities.showRatingDialog(this);
            }
        }
        // Opens the download screen without the interstitial, unlike the like button.
        if(id==R.id.nav_dwnload)
        {
            Intent intent=new Intent(this,DownLoadSubjectActivity.class);
            startActivity(intent);
        }

        if(id==R.id.nav_share){

            // The share text is the app name followed by a store address built from this app's
            // package name.
            String shareBody = getApplicationContext().getResources().getString(R.string.app_name) + " https://play.google.com/store/apps/details?id=" + getPackageName();
            Utillities.shareApp(shareBody,this);
        }
        if (id==R.id.nav_rate)
        {
            Utillities.openAppInStore(this);
        }
        // The drawer is closed for every item, and returning true marks the item as handled.
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }
}
