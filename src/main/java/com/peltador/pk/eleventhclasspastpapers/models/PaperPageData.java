package com.peltador.pk.eleventhclasspastpapers.models;

import java.io.Serializable;

/**
 * One past paper: id, papergroup and image come from GetPastPapers; board, clas, subject, year and
 * path are filled in on the phone when the paper is downloaded and kept in PastPaperTable.
 */
public class PaperPageData implements Serializable {
    /**
     * Gson fills id, papergroup and image by these field names, so renaming one of them stops it
     * being read from the reply.
     */
    private int id;
    private int papergroup;
    private String image;
    /**
     * These phone-side fields stay null on a paper fresh from the reply until they are set at
     * download.
     */
    private String board;
    private String clas;
    private String subject;
    private String year;
    private String path;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getPapergroup() {
        return papergroup;
    }

    public void setPapergroup(int papergroup) {
        this.papergroup = papergroup;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getBoard() {
        return board;
    }

    public void setBoard(String board) {
        this.board = board;
    }

    public String getClas() {
        return clas;
    }

    public void setClas(String clas) {
        this.clas = clas;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
