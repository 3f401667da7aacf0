/*
 * Static helpers shared by the screens. The preference reads and writes take the file name and key
 * from the caller, and the int and boolean reads return 0 or false for a missing key. The dialog
 * and intent helpers start other activities from the context or activity they are given.
 * showRatingDialog records its answer in Global.PREFS_FILE, where getBooleanSharedPrefernce can
 * read it back.
 */
package com.peltador.pk.eleventhclasspastpapers.utilities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.Toast;

import com.peltador.pk.eleventhclasspastpapers.Global.Global;
import com.peltador.pk.eleventhclasspastpapers.R;

/**
 * Shared preferences, toasts and the share, store and rating prompts used by every screen.
 */
public class Utillities {

    public static void addIntSharedPrefrences(Context context, String file, String key, int value) {
        // apply writes to disk in the background, but a read made right afterwards already sees
        // the new value through the in-memory preferences.
        context.getSharedPreferences(file, Context.MODE_PRIVATE).edit().putInt(key, value).apply();
    }

    public static void addStringSharedPrefrences(Context context, String file, String key, String value) {
        context.getSharedPreferences(file, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }

    public static int getIntSharedPrefernce(Context context, String file, String key) {
        // A missing key reads as 0, the same as a stored 0, so callers cannot tell the two apart.
        return context.getSharedPreferences(file, Context.MODE_PRIVATE).getInt(key, 0);
    }

    /**
     * A key never written reads as the literal " ", which DownLoadSubjectActivity compares against.
     */
    public static String getStringSharedPrefernce(Context context, String file, String key) {
        return context.getSharedPreferences(file, Context.MODE_PRIVATE).getString(key, " ");
    }

    public static boolean getBooleanSharedPrefernce(Context context, String file, String key) {
        return context.getSharedPreferences(file, Context.MODE_PRIVATE).getBoolean(key, false);
    }

    public static void makeToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * The no-connection message; its "Open Settings" link opens the phone's network settings.
     */
    public static SpannableString getSpannableString(final Context context) {
        String link = "Open Settings";
        String message = "No Internet Connection. " + link + " to connect, then retry.";
        SpannableString spannableString = new SpannableString(message);
        // For this message start is 24 and the span ends at 37, covering exactly the 13 characters
        // of "Open Settings". The link text and the message must change together.
        int start = message.indexOf(link);
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
                // NEW_TASK lets the settings screen start even when context is not an activity,
                // which Android requires for such starts.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        }, start, start + link.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    public static void shareApp(String shareBody, Activity activity) {
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
        // The chooser lets the user pick the sharing app each time, even if a default has been
        // set.
        activity.startActivity(Intent.createChooser(sharingIntent, "Share via"));
    }

    public static void openAppInStore(Activity activity) {
        // The store address is built from the running package name, so it always points to this
        // app's own listing.
        activity.startActivity(new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://play.google.com/store/apps/details?id=" + activity.getPackageName())));
    }

    /**
     * Asks for a rating: rating opens the store and records that a rating was given, so Exit no
     * longer asks; leaving finishes the activity.
     */
    public static void showRatingDialog(final Activity activity) {
        new AlertDialog.Builder(activity)
                .setTitle("Rate " + activity.getString(R.string.app_name))
                .setMessage("If this app helps you, please take a moment to rate it.")
                .setPositiveButton("Rate Now", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The rating is recorded before the store page opens, through the
                        // application context rather than the activity.
                        activity.getApplicationContext().getSharedPreferences(Global.PREFS_FILE, Context.MODE_PRIVATE)
                                .edit().putBoolean(Global.KEY_SharedPrefernces_Rate_Given, true).apply();
                        openAppInStore(activity);
                    }
                })
                .setNegativeButton("Exit", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Only Exit finishes the activity; Rate Now leaves it running.
                        activity.finish();
                    }
                })
                .show();
    }
}
