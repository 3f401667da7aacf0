/*
 * Fills the home list with one coloured row per HomePageData entry, showing the entry's name plus
 * " Class" and a triangle image picked by position. Row colours cycle through a fixed palette. The
 * colour picked for a row is also written back into its entry, so other code that holds the same
 * list can later read which colour the row was drawn in.
 */
package com.peltador.pk.eleventhclasspastpapers.adapters;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.peltador.pk.eleventhclasspastpapers.R;
import com.peltador.pk.eleventhclasspastpapers.models.HomePageData;

import java.util.List;

public class MainListAdapter extends BaseAdapter {

    private Context context;
    private List<HomePageData> mHomeList;
    RelativeLayout relativeLayout;
    TextView headText, subheadText;
    /**
     * Five background colours, used again in order once there are more than five rows.
     */
    private final String[] myColors={"#d43c6f","#d23cd4","#ffbd00","#4dcdf7","#932afe"};
    private int tip[] = {R.mipmap.first, R.mipmap.first, R.mipmap.second, R.mipmap.thir, R.mipmap.forth, R.mipmap.fifth};
    ImageView imageView;
    private String color;

    public MainListAdapter(Context context,List<HomePageData> mHomeList) {
        this.context = context;
        this.mHomeList = mHomeList;
    }

    @Override
    public int getCount() {
        return mHomeList.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final View view;
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(context.LAYOUT_INFLATER_SERVICE);
        view = inflater.inflate(R.layout.mainlist_singlerow, null);
        relativeLayout=view.findViewById(R.id.mainlist_row_layout);
        headText=view.findViewById(R.id.mainlist_head_text);
        subheadText=view.findViewById(R.id.mainlist_subhead_text);
        imageView = view.findViewById(R.id.triangle_image);
        Typeface mtf = Typeface.createFromAsset(context.getAssets(), "Fonts/Lato-Regular.ttf");

        // The position modulo the palette size picks the colour: position 7 gives 7 % 5 = 2, so
        // that row is drawn in "#ffbd00".
        color=myColors[position % myColors.length];

        relativeLayout.setBackgroundColor(Color.parseColor(color));
        headText.setText(mHomeList.get(position).getName()+" Class");
        // The colour is stored on the entry itself and is written again whenever the row is
        // redrawn, so the entry always holds the colour last drawn for its position.
        mHomeList.get(position).setColorcode(color);
        imageView.setImageResource(tip[position]);
        headText.setTypeface(mtf);
        subheadText.setTypeface(mtf);

        return view;
    }
}
