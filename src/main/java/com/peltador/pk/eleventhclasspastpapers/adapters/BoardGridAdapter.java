/*
 * Fills a grid with one tile per BoardPageData entry. Each tile shows that entry's name in the
 * Lato font, loaded from the app assets. The adapter reads straight from the list it was given, so
 * getCount and the tiles follow changes to that list once the grid is told to refresh.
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
import com.peltador.pk.eleventhclasspastpapers.models.BoardPageData;

import java.util.List;

public class BoardGridAdapter extends BaseAdapter {

    private Context context;
    private List<BoardPageData> mgridlist;
    /**
     * Reassigned on every getView call, so it only refers to the label of the most recently built
     * tile.
     */
    TextView boardname;

    public BoardGridAdapter(Context context, List<BoardPageData> mgridlist) {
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
        // Every call inflates a new tile from the layout and never reuses convertview, so each
        // tile starts from the layout's defaults.
        view = inflater.inflate(R.layout.boardgrid_single, null);
        Typeface mtf = Typeface.createFromAsset(context.getAssets(), "Fonts/Lato-Regular.ttf");
        boardname = view.findViewById(R.id.grid_boardName);
        boardname.setTypeface(mtf);
        boardname.setText(mgridlist.get(position).getName());
        return view;
    }
}
