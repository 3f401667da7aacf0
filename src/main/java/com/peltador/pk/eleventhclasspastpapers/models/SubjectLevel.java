/*
 * Gson fills getsubjectsList from the ListSubject array of a GetSubjects reply. The empty starting
 * list remains when that key is absent, so callers get no subjects rather than null.
 */
package com.peltador.pk.eleventhclasspastpapers.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Response of the GetSubjects call; ListSubject carries the entries.
 */
public class SubjectLevel implements Serializable {
    @SerializedName("ListSubject")
    @Expose
    private List<SubjectPageData> getsubjectsList = new ArrayList<>();

    public List<SubjectPageData> getGetsubjectsList() {
        return getsubjectsList;
    }
}
