/*
 * Fills a grid with one tile per ClassPageData entry, and each tile has two labels. The lower
 * label shows the entry's name. The upper label shows the class name stored in shared preferences
 * under Global.CLASS_Name, followed by " Class ", so every tile carries the same upper text. Both
 * labels use the Lato font from the app assets.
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
import com.peltador.pk.eleventhclasspastpapers.models.ClassPageData;
import com.peltador.pk.eleventhclasspastpapers.utilities.Utillities;

import java.util.List;

public class ClasGridAdapter extends BaseAdapter {

    private Context context;
    private List<ClassPageData> mgridlist;
    /**
     * Both fields are rebound on each getView call and hold only the labels of the last tile
     * built.
     */
    TextView classname, classtype;

    public ClasGridAdapter(Context context, List<ClassPageData> mgridlist) {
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
        view = inflater.inflate(R.layout.classgrid_single, null);
        classname = view.findViewById(R.id.grid_classname);
        classtype = view.findViewById(R.id.grid_classtype);
        Typeface mtf = Typeface.createFromAsset(context.getAssets(), "Fonts/Lato-Regular.ttf");
        classtype.setText(mgridlist.get(position).getName());
        // The preference is read once per tile rather than once per adapter, so tiles built after
        // the stored class changes show the new value.
        String typeclass = Utillities.getStringSharedPrefernce(context, Global.PREFS_FILE, Global.CLASS_Name);
        classname.setText( typeclass + " Class ");
        classname.setTypeface(mtf);
        classtype.setTypeface(mtf);
        return view;
    }
}
