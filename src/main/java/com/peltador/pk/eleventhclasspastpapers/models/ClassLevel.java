/*
 * Gson fills getclassesList from the ListClass array. Because it is Serializable, the whole reply
 * can travel as the bundle extra that starts ClassesActivity.
 */
package com.peltador.pk.eleventhclasspastpapers.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Response of the GetClasses call; ListClass carries the entries.
 */
public class ClassLevel implements Serializable {
    @SerializedName("ListClass")
    @Expose
    private List<ClassPageData> getclassesList = new ArrayList<>();

    public List<ClassPageData> getGetclassesList() {
        return getclassesList;
    }
}
