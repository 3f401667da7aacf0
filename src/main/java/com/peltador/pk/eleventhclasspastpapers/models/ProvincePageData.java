/*
 * Holds one province's id and name, set by Gson from the matching JSON keys; nothing here changes
 * them.
 */
package com.peltador.pk.eleventhclasspastpapers.models;

import java.io.Serializable;

/**
 * One province, as listed by GetProvinces.
 */
public class ProvincePageData implements Serializable {
    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
