/*
 * Gson fills getprovincesList from the ListProvince array of a GetProvinces reply. The empty
 * starting list remains when the reply has no such key, so callers get no provinces rather than
 * null.
 */
package com.peltador.pk.eleventhclasspastpapers.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Response of the GetProvinces call; ListProvince carries the entries.
 */
public class ProvinceLevel implements Serializable {
    @SerializedName("ListProvince")
    @Expose
    private List<ProvincePageData> getprovincesList = new ArrayList<>();

    public List<ProvincePageData> getGetprovincesList() {
        return getprovincesList;
    }
}
