package com.peltador.pk.eleventhclasspastpapers.models;

import java.io.Serializable;

/**
 * One course of the HomePage call; MainListAdapter overwrites colorcode with its row colour.
 */
public class HomePageData implements Serializable {
    private int id;
    private String name;
    /**
     * Gson reads this field by its name, so the key in the reply must be "colorcode".
     */
    private String colorcode;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getColorcode() {
        return colorcode;
    }

    /**
     * This is the only setter. The other fields are set by Gson alone.
     */
    public void setColorcode(String colorcode) {
        this.colorcode = colorcode;
    }
}
