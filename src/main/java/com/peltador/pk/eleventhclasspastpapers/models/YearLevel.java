/*
 * Gson fills getYearList from the ListYear array of a GetYears reply. The list starts empty, so a
 * reply without that key yields no years rather than null.
 */
package com.peltador.pk.eleventhclasspastpapers.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Response of the GetYears call; ListYear carries the entries.
 */
public class YearLevel implements Serializable {
    @SerializedName("ListYear")
    @Expose
    private List<YearPageData> getYearList = new ArrayList<>();

    public List<YearPageData> getGetYearList() {
        return getYearList;
    }
}
