/*
 * Builds one grid cell per year, showing the year's name with the class and subject names read
 * from shared preferences. Those two values come from the same preference keys for every position,
 * so they are identical across all cells; only the year differs. getItem and getItemId return the
 * position, not the YearPageData.
 */
package com.peltador.pk.eleventhclasspastpapers.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.peltador.pk.eleventhclasspastpapers.Global.Global;
import com.peltador.pk.eleventhclasspastpapers.R;
import com.peltador.pk.eleventhclasspastpapers.models.YearPageData;
import com.peltador.pk.eleventhclasspastpapers.utilities.Utillities;

import java.util.List;

public class YearGridAdapter extends BaseAdapter {
    private Context context;
    private List<YearPageData> mgridlist;

    public YearGridAdapter(Context context, List<YearPageData> mgridlist) {
        this.context = context;
        this.mgridlist = mgridlist;
    }

    @Override
    public int getCount() {
        return mgridlist.size();
    }

    @Override
    public Object getItem(int i) {
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    /**
     * These fields are overwritten on every getView call and hold only the last cell's views.
     */
    TextView yearname;
    TextView subclasname, subjectname;

    @Override
    public View getView(int i, View converview, ViewGroup viewGroup) {
        View v = converview;

        LayoutInflater linflater = (LayoutInflater) this.context.getSystemService(this.context.LAYOUT_INFLATER_SERVICE);
        // A new cell is inflated every time; the convert view passed in is not reused.
        v = linflater.inflate(R.layout.yeargrid_single, null);
        yearname = v.findViewById(R.id.gridYear_yearname);
        subclasname = v.findViewById(R.id.gridYear_subclasName);
        subjectname = v.findViewById(R.id.gridYear_subjectname);
        Typeface typeface = Typeface.createFromAsset(this.context.getAssets(), "Fonts/Lato-Regular.ttf");
        yearname.setText(mgridlist.get(i).getName());
        // Read again for each cell, so a changed preference shows on cells built after the change.
        subclasname.setText(Utillities.getStringSharedPrefernce(this.context, Global.PREFS_FILE, Global.SUBCLASS_Name));
        subjectname.setText(Utillities.getStringSharedPrefernce(this.context, Global.PREFS_FILE, Global.SUBJECT_Name));
        yearname.setTypeface(typeface);
        subclasname.setTypeface(typeface);
        subjectname.setTypeface(typeface);
        return v;
    }
}
