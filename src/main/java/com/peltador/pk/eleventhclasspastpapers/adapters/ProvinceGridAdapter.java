/*
 * Builds one grid cell per province, showing its name and a map image. The image is picked by
 * comparing the name, with trailing whitespace removed, to a fixed set of names, ignoring case. A
 * name that matches none keeps the layout's default image. trimEnd is public and static, so other
 * code can use it too.
 */
package com.peltador.pk.eleventhclasspastpapers.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.peltador.pk.eleventhclasspastpapers.R;
import com.peltador.pk.eleventhclasspastpapers.models.ProvincePageData;

import java.util.List;

public class ProvinceGridAdapter extends BaseAdapter {
    private Context context;
    private List<ProvincePageData> mgridlist;
    TextView provincename;
    ImageView mapImage;
    public ProvinceGridAdapter(Context context, List<ProvincePageData> gridlist) {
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

    @Override
    public View getView(int i, View converview, ViewGroup viewGroup) {
        View v=converview;

        LayoutInflater linflater =(LayoutInflater)this.context.getSystemService(this.context.LAYOUT_INFLATER_SERVICE);
        // A new cell is inflated on every call; the convert view is not reused.
        v=linflater.inflate(R.layout.provincegrid_single,null);
        provincename=v.findViewById(R.id.grid_provinceName);
        mapImage=v.findViewById(R.id.grid_provinceImage);
        Typeface typeface = Typeface.createFromAsset(this.context.getAssets(), "Fonts/Lato-Regular.ttf");
    provincename.setText(mgridlist.get(i).getName());
        String pName =mgridlist.get(i).getName();
        // Trailing spaces are removed before the name is compared, so "Sindh  " matches "Sindh",
        // but leading spaces still prevent a match.
        String province = trimEnd(pName);
    provincename.setTypeface(typeface);
        if(province.equalsIgnoreCase("Punjab")) {
            mapImage.setImageResource(R.mipmap.punj);
        }
        else if(province.equalsIgnoreCase("Sindh")){
            mapImage.setImageResource(R.mipmap.sind);

        }
        else if(province.equalsIgnoreCase("KPK")){
            mapImage.setImageResource(R.mipmap.kp);

        }
        else if(province.equalsIgnoreCase("Balochistan")){
            mapImage.setImageResource(R.mipmap.blctn);

        }
        else if(province.equalsIgnoreCase("Gilgit Baltistan")){
            mapImage.setImageResource(R.mipmap.gilgt);

        }
        else if(province.equalsIgnoreCase("AJK")){
            mapImage.setImageResource(R.mipmap.ajk);

        }
        else  if(province.equalsIgnoreCase("Federal")){
            // "Federal" reuses the Sindh image.
            mapImage.setImageResource(R.mipmap.sind);
        }
        return v;
    }
    /**
     * Walks back from the last character past any whitespace. For example, "KPK \n" (length 5)
     * stops at index 2, so pos becomes 3 and "KPK" is returned. With no trailing whitespace pos
     * equals the length and the source is returned unchanged; an all-whitespace string gives "". A
     * null source throws.
     */
    public static String trimEnd(String source) {

        int pos = source.length()-1;

        while (pos >= 0 && Character.isWhitespace(source.charAt(pos)))
            {
            pos--;
            }
            pos += 1;
            return (pos < source.length()) ? source.substring(0, pos) : source;
            }

    }
