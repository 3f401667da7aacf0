/*
 * Opens PastPapers.db at version 1 through SQLiteOpenHelper, which calls onCreate once, when the
 * file does not yet exist, to build the single table of saved papers. Group and paper id are
 * stored as integers and every other detail as text. The table's own _ID autoincrements separately
 * from the paper's id.
 */
package com.peltador.pk.eleventhclasspastpapers.dbmanager;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.peltador.pk.eleventhclasspastpapers.dbclasses.PastPaperTable;

/**
 * Opens the database of downloaded papers and creates PastPaperTable with the columns of
 * PastPaperTable.PastPaperInfo.
 */
public class DbManager extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "PastPapers.db";
    private static final int DATABASE_VERSION = 1;

    public DbManager(Context context) {
        // A null cursor factory means the default cursors are used.
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // This runs only when the database is first created, so changing these columns does not
        // alter a database already on a phone.
        db.execSQL("CREATE TABLE " + PastPaperTable.PastPaperInfo.Paper_TableName + " ("
                + PastPaperTable.PastPaperInfo._ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + PastPaperTable.PastPaperInfo.Paper_Board + " TEXT, "
                + PastPaperTable.PastPaperInfo.Paper_Class + " TEXT, "
                + PastPaperTable.PastPaperInfo.Paper_Group + " INTEGER, "
                + PastPaperTable.PastPaperInfo.Paper_Year + " TEXT, "
                + PastPaperTable.PastPaperInfo.Paper_Subject + " TEXT, "
                + PastPaperTable.PastPaperInfo.Paper_ID + " INTEGER, "
                + PastPaperTable.PastPaperInfo.Paper_Image + " TEXT, "
                + PastPaperTable.PastPaperInfo.Paper_Path + " TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
