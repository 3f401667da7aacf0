/*
 * Wraps a Mobile Ads AdView. The four-argument constructor sets the ad size and ad unit ID on the
 * view before any load. The one-argument form leaves both as the view already has them. loadAd
 * builds a default AdRequest with no extra options and asks the view to fetch and show an ad.
 */
package com.peltador.pk.eleventhclasspastpapers.utilities;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public class AdBanner {
    private AdView adView;
    private Context context;
    
    public AdBanner(AdView adView)  { 
        this.adView = adView; 
    } 

    public AdBanner(AdView adView, Context context, String ad_unit_id, AdSize adSize)  { 
        this.adView = adView;
        this.context = context;
        adView.setAdSize(adSize);
        adView.setAdUnitId(ad_unit_id); 
    } 

    public void loadAd() {
        AdRequest adRequest = new AdRequest.Builder().build(); // Load ads into Banner Ads
        adView.loadAd(adRequest);
    }
}
