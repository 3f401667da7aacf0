/*
 * Lists downloaded past papers, one row per PaperPageData, and lets the user open or delete each
 * paper. A row shows the shift, subject, class and group, board and year. Its search icon opens
 * ImageDownloadActivity with the paper's stored path. Its delete icon removes the file, the
 * database record and the list entry, then redraws the list. The subject and year passed to the
 * constructor are used only to find the download folder, which is removed, together with closing
 * the screen, once the last paper has been deleted.
 */
package com.peltador.pk.eleventhclasspastpapers.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.peltador.pk.eleventhclasspastpapers.R;
import com.peltador.pk.eleventhclasspastpapers.activities.ImageDownloadActivity;
import com.peltador.pk.eleventhclasspastpapers.dbmanager.DbAdapter;
import com.peltador.pk.eleventhclasspastpapers.models.PaperPageData;

import java.io.File;
import java.util.List;

public class DownloadListAdapter extends BaseAdapter {

    private Context context;
    private List<PaperPageData> mydwnloadlist;
    TextView shiftText, subjecttext, clastext, detailText;
    ImageView delet_Image, search_Image;
    private DbAdapter dbAdapter;
    String subjects, years;

    public DownloadListAdapter(Context context, List<PaperPageData> mydwnloadlist,String subject,String year) {
        this.context = context;
        this.mydwnloadlist = mydwnloadlist;
        this.subjects=subject;
        this.years=year;
        // A single DbAdapter is created per adapter and shared by the delete handlers of all rows.
        dbAdapter = new DbAdapter(context);

    }

    @Override
    public int getCount() {
        return mydwnloadlist.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convert, ViewGroup parent) {
        final View view;
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(context.LAYOUT_INFLATER_SERVICE);
        view = inflater.inflate(R.layout.download_single, null);
        shiftText = view.findViewById(R.id.pprgrid_shiftName);
        subjecttext = view.findViewById(R.id.pprgrid_subjtext);
        clastext = view.findViewById(R.id.pprgrid_clastext);
        detailText = view.findViewById(R.id.pprgrid_detailtext);
        search_Image = view.findViewById(R.id.searchImage);
        delet_Image = view.findViewById(R.id.delet_btn);
        Typeface mtf = Typeface.createFromAsset(context.getAssets(), "Fonts/Lato-Regular.ttf");
        shiftText.setTypeface(mtf);
        subjecttext.setTypeface(mtf);
        clastext.setTypeface(mtf);
        detailText.setTypeface(mtf);



        // Group 1 means the morning shift and any other value the evening shift; for example, a
        // paper in group 2 shows "Evening Shift" and "... Past Paper Group 2".
        if (mydwnloadlist.get(position).getPapergroup()==1){
            shiftText.setText("Morning Shift");
        }else {
            shiftText.setText("Evening Shift");
        }
        clastext.setText(mydwnloadlist.get(position).getClas() + " Past Paper Group " + mydwnloadlist.get(position).getPapergroup());
        subjecttext.setText(mydwnloadlist.get(position).getSubject());
        detailText.setText(mydwnloadlist.get(position).getBoard() + " " + mydwnloadlist.get(position).getYear());
        search_Image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The path is read when the icon is tapped, so it reflects the list as it is at
                // that moment.
                String imagepaths = mydwnloadlist.get(position).getPath();
                Intent intent = new Intent(context, ImageDownloadActivity.class);
                intent.putExtra("downloadimage", imagepaths);
                // Android requires this flag when startActivity is called from a context that is
                // not an Activity, and the adapter only holds a generic Context.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        });


        delet_Image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                File file = new File(mydwnloadlist.get(position).getPath());

                // The steps run in this order: the stored file, then the database row keyed by the
                // paper id as a string, then the in-memory entry, so the path and id are still
                // readable until the entry is removed.
                file.delete();
                dbAdapter.DeletePaper(String.valueOf(mydwnloadlist.get(position).getId()));
                mydwnloadlist.remove(position);
                // Rebuilds every row so each click handler captures the shifted positions; without
                // this, handlers below the removed row would act on the entry one place further
                // down.
                notifyDataSetChanged();
                Toast.makeText(context, "Past Paper Deleted!", Toast.LENGTH_LONG).show();

                // Last paper removed: delete the now empty folder and close the screen
                if (mydwnloadlist.size()==0){
                    // The path is built from the constructor's subject and year, so it names this
                    // list's folder only when those values match the papers shown. File.delete
                    // removes a directory only when it is empty. The line that closes the screen
                    // casts the context to Activity, so the adapter must be built with an Activity
                    // for this branch to work.
                    String root = Environment.getExternalStorageDirectory().toString() + "/Android/data/com.peltador.pk.eleventhclasspastpapers/files/Download/Eleventh Class Past Papers/"+subjects+"/"+years;
                    File folder = new File(root);
                    folder.delete();

                    ((Activity) context).finish();

                }




            }
        });
        return view;
    }
}
