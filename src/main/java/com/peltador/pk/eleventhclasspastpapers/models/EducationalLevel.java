/*
 * Response model for the HomePage call: Gson maps the JSON key Error to a message string and
 * ListCourse to a list of HomePageData. @Expose marks both fields for a Gson instance that only
 * handles exposed fields. Serializable lets an instance be passed through an Intent or Bundle.
 */
package com.peltador.pk.eleventhclasspastpapers.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class EducationalLevel implements Serializable {
    @SerializedName("Error")
    @Expose
    private String Error;

    /**
     * The list starts empty, so a freshly constructed instance returns an empty list rather than
     * null; setGetCourseList can still replace it with any value.
     */
    @SerializedName("ListCourse")
    @Expose
    private List<HomePageData> getCourseList = new ArrayList<>();

    public List<HomePageData> getGetCourseList() {
        return getCourseList;
    }

    public void setGetCourseList(List<HomePageData> getCourseList) {
        this.getCourseList = getCourseList;
    }

    public String getError() {
        return Error;
    }

    public void setError(String error) {
        Error = error;
    }
}
