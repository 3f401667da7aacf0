/*
 * Fills a grid with one tile per string in the given list, and each tile's label is the string
 * itself in the Lato font from the app assets. As in the other grid adapters here, getItem and
 * getItemId both return the position, not the stored string.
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

import java.util.List;

public class DownloadClassAdapter extends BaseAdapter {

    private Context context;
    private List<String> mgridlist;
    /**
     * Reassigned on every getView call, so it holds only the label of the latest tile.
     */
    TextView classname;

    public DownloadClassAdapter(Context context, List<String> mgridlist) {
        this.context = context;
        this.mgridlist = mgridlist;
    }

    @Override
    public int getCount() {
        return mgridlist.size();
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
    public View getView(final int position, View convertview, ViewGroup parent) {
        final View view;
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(context.LAYOUT_INFLATER_SERVICE);
        view = inflater.inflate(R.layout.downloadclass_single, null);
        classname = view.findViewById(R.id.grid_parentName);
        Typeface mtf = Typeface.createFromAsset(context.getAssets(), "Fonts/Lato-Regular.ttf");
        // The string is shown exactly as stored, so the tiles appear in list order.
        classname.setText(mgridlist.get(position));
        classname.setTypeface(mtf);
        return view;
    }
}
