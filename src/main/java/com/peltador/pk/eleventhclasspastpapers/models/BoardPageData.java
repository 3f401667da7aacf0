package com.peltador.pk.eleventhclasspastpapers.models;

import java.io.Serializable;

/**
 * One examination board, as listed by GetBoards.
 */
public class BoardPageData implements Serializable {
    /**
     * Gson fills these fields from the reply's "id" and "name" keys, by field name.
     */
    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
