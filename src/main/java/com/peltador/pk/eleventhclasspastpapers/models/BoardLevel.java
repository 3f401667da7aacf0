/*
 * Gson fills getboardsList from the ListBoard array of a GetBoards reply. The list starts empty,
 * so a reply without that key yields no boards rather than null.
 */
package com.peltador.pk.eleventhclasspastpapers.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Response of the GetBoards call; ListBoard carries the entries.
 */
public class BoardLevel implements Serializable {
    @SerializedName("ListBoard")
    @Expose
    private List<BoardPageData> getboardsList = new ArrayList<>();

    public List<BoardPageData> getGetboardsList() {
        return getboardsList;
    }
}
