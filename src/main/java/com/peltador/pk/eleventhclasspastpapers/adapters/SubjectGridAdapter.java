/*
 * Builds one grid cell per subject showing the subject's name in the Lato Regular font. getItem
 * and getItemId both return the position rather than the SubjectPageData, so callers read the data
 * from their own list.
 */
package com.peltador.pk.eleventhclasspastpapers.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.peltador.pk.eleventhclasspastpapers.R;
import com.peltador.pk.eleventhclasspastpapers.models.SubjectPageData;

import java.util.List;

public class SubjectGridAdapter extends BaseAdapter {
    private Context context;
    private List<SubjectPageData> mgridlist;

    public SubjectGridAdapter(Context context, List<SubjectPageData> gridlist) {
        this.context =context;
        this.mgridlist=gridlist;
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
     * Overwritten on every getView call, so it holds only the most recently built cell's text
     * view.
     */
    TextView subjectname;
    @Override
    public View getView(int i, View convertview, ViewGroup viewGroup) {
        View v=convertview;

        LayoutInflater linflater =(LayoutInflater)this.context.getSystemService(this.context.LAYOUT_INFLATER_SERVICE);
        // A new cell is inflated for every position, and the convert view is not reused.
        v=linflater.inflate(R.layout.subjectgrid_single,null);
        subjectname=v.findViewById(R.id.grid_subjectName);
        Typeface typeface = Typeface.createFromAsset(this.context.getAssets(), "Fonts/Lato-Regular.ttf");
        subjectname.setTypeface(typeface);
        subjectname.setText(mgridlist.get(i).getName());
        return v;
    }
}
