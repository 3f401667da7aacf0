/*
 * Gson fills getpaperList from ListPaper. Because the list starts empty, a reply lacking that key
 * gives zero papers rather than null.
 */
package com.peltador.pk.eleventhclasspastpapers.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Response of the GetPastPapers call; ListPaper carries the entries.
 */
public class PaperLevel implements Serializable {
    @SerializedName("ListPaper")
    @Expose
    private List<PaperPageData> getpaperList = new ArrayList<>();

    public List<PaperPageData> getGetpaperList() {
        return getpaperList;
    }
}
