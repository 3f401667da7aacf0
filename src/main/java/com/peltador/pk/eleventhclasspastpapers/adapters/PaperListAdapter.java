/*
 * Builds one grid cell per paper page and downloads the chosen page's image to the device. Each
 * cell shows the shift and group from the item, and the class, subject, board and year read from
 * shared preferences. Tapping the magnifier or the top area opens ImageActivity with the item's
 * image name. Tapping the download icon builds a URL and, once storage permission is held, runs
 * DownloadFileFromURL. That task shows a blocking progress dialog, saves the file under subject
 * and year folders, records the item through DbAdapter, and posts a notification that opens
 * ImageDownloadActivity. The click handler and the task pass data only through adapter fields, so
 * the task reads whatever those fields hold when it runs.
 */
package com.peltador.pk.eleventhclasspastpapers.adapters;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.media.AudioAttributes;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.peltador.pk.eleventhclasspastpapers.Global.Global;
import com.peltador.pk.eleventhclasspastpapers.R;
import com.peltador.pk.eleventhclasspastpapers.activities.ImageActivity;
import com.peltador.pk.eleventhclasspastpapers.activities.ImageDownloadActivity;
import com.peltador.pk.eleventhclasspastpapers.dbmanager.DbAdapter;
import com.peltador.pk.eleventhclasspastpapers.models.PaperPageData;
import com.peltador.pk.eleventhclasspastpapers.utilities.Utillities;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public  class PaperListAdapter  extends BaseAdapter  {

    private Context context;
    private List<PaperPageData> mList;
    private DbAdapter dbAdapter;
    /**
     * These view fields are overwritten on every getView call, so they hold only the views of the
     * most recently built cell.
     */
    TextView shiftText,subjecttext,clastext,detailText;
    ImageView dwnload_Image,search_Image;
  /**
   * Id passed to onCreateDialog to dismiss the progress dialog and restore touches; id 1 shows the
   * dialog.
   */
  public static final int progress_bar_type = 0;
    RelativeLayout top_layout;
   /**
    * Set by the last download click and read by call(); the task receives it as its only argument.
    */
   String url;
   /**
    * Created by onCreateDialog(1) in onPreExecute, before any progress is published, and dismissed
    * by onCreateDialog(0).
    */
   private ProgressDialog pDialog;
    Activity parentActivity;
    /**
     * subjname and yearname are set in getView and used twice, once for the save folder and again
     * in onPostExecute for the notification path, so the two paths match only if the values are
     * unchanged in between.
     */
    String filePath,subjname,yearname;
    int permission;
    /**
     * Set in doInBackground and read again in onPostExecute as the notification title and the last
     * part of the path.
     */
    String FileName;
    /**
     * Starts at 1, so the first download click raises it to 2 before any notification uses it.
     */
    int  ChanelId=1;
    /**
     * The app-specific Downloads directory, set in doInBackground and reused in onPostExecute to
     * rebuild the saved file's path.
     */
    String root;
    /**
     * Passed with the permission request; the grant result is delivered to parentActivity with
     * this code.
     */
    private static final int PERMISSION_REQUEST_CODE = 1;

    /**
     * Keeps the caller's list, not a copy, and getView later writes board, class, subject and year
     * onto its items.
     */
    public PaperListAdapter(Context context, List<PaperPageData> list, Activity parentActivity) {
        this.context =context;
        this.mList=list;
        this.parentActivity=parentActivity;

        dbAdapter= new DbAdapter(context);
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    /**
     * Starts a download of the URL from the last download click, without the permission check the
     * click handler makes.
     */
    public void call(){
        new DownloadFileFromURL().execute(url);
    }

    @Override
    public Object getItem(int i) {
        // Returns the position itself, boxed as an Integer, rather than the PaperPageData at that
        // position.
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }
    /**
     * Index of the cell whose download icon was tapped last; it stays 0 until the first tap.
     */
    int downloadPosition;
    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
       View v=view;

       // A new cell is inflated on every call and the recycled view is ignored, so each cell gets
       // fresh listeners bound to its own i.
       LayoutInflater linflater =(LayoutInflater)this.context.getSystemService(this.context.LAYOUT_INFLATER_SERVICE);
        // With a null parent, the layout_ attributes on the layout's root are not applied.
        v=linflater.inflate(R.layout.papergrid_single,null);
        shiftText=v.findViewById(R.id.pprgrid_shiftName);
        subjecttext=v.findViewById(R.id.pprgrid_subjtext);
        clastext=v.findViewById(R.id.pprgrid_clastext);
        detailText=v.findViewById(R.id.pprgrid_detailtext);
        dwnload_Image =v.findViewById(R.id.dwnload_btn);
        search_Image =v.findViewById(R.id.searchImage);
        top_layout=v.findViewById(R.id.topLayout);
        // The font is read from the assets again for every cell.
        Typeface typeface = Typeface.createFromAsset(this.context.getAssets(), "Fonts/Lato-Regular.ttf");
       shiftText.setTypeface(typeface);
        subjecttext.setTypeface(typeface);
        clastext.setTypeface(typeface);
        detailText.setTypeface(typeface);
        // Only group 1 counts as morning; any other value, such as 0 or 2, shows "Evening Shift".
        if (mList.get(i).getPapergroup()== 1) {
            shiftText.setText("Morning Shift");
        }else {
            shiftText.setText("Evening Shift");
        }
        String clas=Utillities.getStringSharedPrefernce(this.context,Global.PREFS_FILE,Global.SUBCLASS_Name);
        // For example, a stored class "Part-1" and group 2 give "Part-1 Past Paper Group 2".
        clastext.setText(clas + " Past Paper Group " + mList.get(i).getPapergroup());
        subjecttext.setText(Utillities.getStringSharedPrefernce(this.context,Global.PREFS_FILE,Global.SUBJECT_Name));
        detailText.setText(Utillities.getStringSharedPrefernce(this.context,Global.PREFS_FILE,Global.BOARD_Name)+ " " + Utillities.getStringSharedPrefernce(this.context,Global.PREFS_FILE,Global.YEAR_Name));

        // Stamps the current selections onto the item, so the object later passed to
        // dbAdapter.InsertPaper carries them.
        mList.get(i).setBoard(Utillities.getStringSharedPrefernce(this.context,Global.PREFS_FILE,Global.BOARD_Name));
        mList.get(i).setClas(Utillities.getStringSharedPrefernce(this.context,Global.PREFS_FILE,Global.SUBCLASS_Name));
    mList.get(i).setSubject(Utillities.getStringSharedPrefernce(this.context,Global.PREFS_FILE,Global.SUBJECT_Name));
        mList.get(i).setYear(Utillities.getStringSharedPrefernce(this.context,Global.PREFS_FILE,Global.YEAR_Name));
        // Overwritten by every getView; all cells read the same preference keys, so each cell
        // leaves the same values here.
        subjname= Utillities.getStringSharedPrefernce(this.context,Global.PREFS_FILE,Global.SUBJECT_Name);
        yearname=Utillities.getStringSharedPrefernce(this.context,Global.PREFS_FILE,Global.YEAR_Name);
        // The magnifier and the top area start the same viewer with the item's image name only,
        // not the full URL.
        search_Image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(context, ImageActivity.class);
                intent.putExtra("image", mList.get(i).getImage());
                // FLAG_ACTIVITY_NEW_TASK is required because context may not be an Activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);

            }

        });
        top_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(context, ImageActivity.class);
                intent.putExtra("image", mList.get(i).getImage());
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);

            }

        });
       dwnload_Image.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
            // The background task reads downloadPosition, not i, to pick the item it saves, so a
            // later click on another cell changes which item the running download records.
            downloadPosition=i;

               // For example, a base path ending in "/" plus image "p1.png" gives that base
               // followed by "p1.png".
               url = Global.Image_path + mList.get(i).getImage();

              // Incremented on every download click so each finished download posts under its own
              // channel id, notification tag and PendingIntent request code; the value is read again
              // in onPostExecute, so a second click before the first finishes makes both
              // notifications use the newer id.
              ChanelId=ChanelId+1;
               // Below API 23 storage permission is granted at install, so the task starts at
               // once; on 23 and up without the permission, only a request is made and this tap
               // starts no download.
               if (Build.VERSION.SDK_INT >= 23) {
                   if (checkPermission()) {
                       new DownloadFileFromURL().execute(url);
                   } else {
                       requestPermission();
                   }
               } else {
                   new DownloadFileFromURL().execute(url);
               }
           }


       });
        return v;
    }

    /**
     * Id 1 blocks touches and shows a new progress dialog; id 0 restores touches and dismisses it,
     * so id 0 needs an earlier id 1 call, since pDialog is null until then; other ids do nothing.
     */
    protected Dialog onCreateDialog(int id) {
        switch (id) {
            case progress_bar_type: // we set this to 0
                parentActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);

                pDialog.dismiss();
                return null;

            case 1:
                // Stops the parent window from taking touches while a download runs, so no other
                // cell can be tapped; id 0 clears the flag.
                parentActivity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                        WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);

                pDialog = new ProgressDialog(parentActivity);
                pDialog.setMessage("Downloading file. Please wait...");
                pDialog.setIndeterminate(false);
                pDialog.setMax(100);
                pDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                // The back key cannot dismiss the dialog, so only onPostExecute closes it.
                pDialog.setCancelable(false);
                pDialog.show();
             return pDialog;
            default:
                return null;
        }

    }
    /**
     * Returns true only when WRITE_EXTERNAL_STORAGE is currently granted to parentActivity.
     */
    private boolean checkPermission() {
        int result = ContextCompat.checkSelfPermission(parentActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (result == PackageManager.PERMISSION_GRANTED){

            return true;

        } else {

            return false;

        }

    }
    private void requestPermission() {

        // Both branches make the same request, so the rationale answer does not change what
        // happens.
        if (ActivityCompat.shouldShowRequestPermissionRationale(parentActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE)){

            ActivityCompat.requestPermissions(parentActivity, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISSION_REQUEST_CODE);

        } else {

            ActivityCompat.requestPermissions(parentActivity, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISSION_REQUEST_CODE);

        }
    }

    /**
     * Takes the URL and publishes percentages as strings. It returns the saved path, or null on
     * any failure. Only doInBackground runs off the UI thread; the other three methods run on it.
     */
    class DownloadFileFromURL extends AsyncTask<String, String, String> {

        /**
         * Before starting background thread Show Progress Bar Dialog
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Shows the dialog and blocks touches before the background work begins.
            onCreateDialog(1);
        }

        /**
         * Downloading file in background thread
         */
        @Override
        protected String doInBackground(String... f_url) {
            int count;
            try {
                // Only the first argument is used; any others are ignored.
                URL url = new URL(f_url[0]);
                URLConnection conection = url.openConnection();
                // The length read next is -1 when the server sends none, and the loop checks for
                // this before computing a percentage.
                conection.connect();
                // getting file length
                int lenghtOfFile = conection.getContentLength();

                // input stream to read file - with 8k buffer
                InputStream input = new BufferedInputStream(url.openStream(), 8192);
                // getExternalFilesDir returns null when shared storage is unavailable; the
                // resulting exception is caught below and the task returns null.
                root = parentActivity.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).toString();
                // Files go into root/app name/subject/year, for example a folder ending in
                // "Physics/2019" for those two selections.
                File myDir = new File(root + "/" + context.getResources().getString(R.string.app_name)+"/" +subjname+"/"+yearname  );
                Log.d("Zorvan",myDir.getAbsolutePath() );
                // mkdirs's result is not checked; if the folder cannot be made, opening the output
                // stream throws and the task returns null.
                if(!myDir.exists()){
                    myDir.mkdirs();
                    Log.d("Zorvan-",myDir.getAbsolutePath() );
                }
                // The stamp has 14 digits, from year to second, so two downloads in the same
                // second get the same name.
                String timeStamp = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
                FileName=context.getResources().getString(R.string.file_name)+timeStamp+".png";
                 Log.d("ZorvanFile",FileName);
                File file = new File(myDir,FileName);

                filePath=String.valueOf(file);
                // The path is set before any bytes are fetched; the database row is written only
                // once the whole file is saved, below.
                mList.get(downloadPosition).setPath(filePath);
                // This is why an existing file of the same name is deleted first, and the new
                // download replaces it.
                if (file.exists()) {
                    file.delete();
             }

                // output stream to write file
                OutputStream output = new FileOutputStream(file.getAbsolutePath());

                byte data[] = new byte[10024];

                long total = 0;

                // read returns -1 at end of stream; each chunk is counted before it is written.
                while ((count = input.read(data)) != -1) {
                    total += count;
                    // publishing the progress, when the server gave the file's length....
                    // After this onProgressUpdate will be called
                    if (lenghtOfFile > 0) {
                        // total is a long, so total * 100 cannot overflow an int; for example,
                        // 5000 of 20000 bytes gives 25.
                        publishProgress("" + (int) ((total * 100) / lenghtOfFile));
                    }

                    // writing data to file
                    output.write(data, 0, count);
                }

                // flushing output
                output.flush();

                // closing streams
                output.close();
                input.close();
                // The database row is written only after every byte is saved, so a failed download
                // adds no row.
                dbAdapter.InsertPaper(mList.get(downloadPosition));
                return filePath;

            } catch (Exception e) {
                // Any exception, from the network, the file system or a null directory, ends up
                // here.
                Log.e("Error__: ", String.valueOf(e));
            }

            // null tells onPostExecute that the file was not saved.
            return null;
        }

        /**
         * Updating progress bar
         */
        @Override
        protected void onProgressUpdate(String... progress) {
            // setting progress percentage
            pDialog.setProgress(Integer.parseInt(progress[0]));
        }

        /**
         * After completing background task Dismiss the progress dialog
         */
        @Override
        protected void onPostExecute(String file_url) {
            // On failure the user sees a toast and the dialog is closed, and no notification is
            // posted.
            if (file_url == null) {
                Utillities.makeToast(parentActivity,"Image Download Failed");
                onCreateDialog(progress_bar_type);
                return;
            }
            Utillities.makeToast(parentActivity,"Image Download Successfully");
            // dismiss the dialog after the file was downloaded
              onCreateDialog(progress_bar_type);
            String CHANNEL_NAME = "Notification";
            // Create pending intent, mention the Activity which needs to be
            //triggered when user clicks on notification
            Intent notifyIntent = new Intent(context, ImageDownloadActivity.class);
            notifyIntent.putExtra("key", "not");
            // Rebuilds the same path as filePath from root, subjname, yearname and FileName.
            notifyIntent.putExtra("downloadimage", root+"/"+ context.getResources().getString(R.string.app_name)+"/" +subjname+"/"+yearname +"/"+ FileName  );
            notifyIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            // ChanelId is the request code, so each download gets its own PendingIntent;
            // FLAG_UPDATE_CURRENT replaces the extras only when a code is reused.
            PendingIntent notifyPendingIntent = PendingIntent.getActivity(
                    context, ChanelId, notifyIntent,PendingIntent.FLAG_UPDATE_CURRENT);
            // Get the notification manager system service
            NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            NotificationCompat.InboxStyle style = new NotificationCompat.InboxStyle();
            style.addLine("Downloading successfully  completed!");
            // Notification channels exist only on Android O and later, so the channel is created
            // just there.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

                NotificationChannel notificationChannel = new NotificationChannel(String.valueOf(ChanelId), CHANNEL_NAME, NotificationManager.IMPORTANCE_HIGH);
                notificationChannel.enableVibration(true);
                notificationChannel.setLightColor(Color.BLUE);
                notificationChannel.enableLights(true);
                notificationChannel.setSound(
                        Uri.parse("android.resource://"
                                + context.getPackageName() + "/"),
                        new AudioAttributes.Builder()
                                .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                                .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                                .build());
                notificationChannel.setShowBadge (true);

                mNotificationManager.createNotificationChannel(notificationChannel);
            }
            //Create the Notification builder
            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context, String.valueOf(ChanelId))
                    .setVibrate(new long[]{0, 100})
                    .setPriority(NotificationCompat.PRIORITY_MAX)
                    .setLights(Color.BLUE, 3000, 3000)
                    .setAutoCancel(true)
                    .setContentTitle( FileName)
                    .setContentIntent(notifyPendingIntent)
                    .setSmallIcon(R.mipmap.coloricon)
                    .setStyle(style)
                    .setContentText("Downloading successfully  completed!");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // Sets the same channel id again that the builder was already given in its
                // constructor.
                notificationBuilder.setChannelId(String.valueOf(ChanelId));
            }
            //Build the notification and issues it with notification manager.
            mNotificationManager.notify(String.valueOf(ChanelId), 1, notificationBuilder.build());



        }

    }
}
