/*
 * Holds one subject's id and name, set by Gson from the matching JSON keys; nothing here changes
 * them.
 */
package com.peltador.pk.eleventhclasspastpapers.models;

import java.io.Serializable;

/**
 * One subject, as listed by GetSubjects.
 */
public class SubjectPageData implements Serializable {
    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
