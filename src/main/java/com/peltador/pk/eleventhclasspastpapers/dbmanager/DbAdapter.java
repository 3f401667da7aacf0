/*
 * Stores and reads past-paper records in a single SQLite table whose column names come from
 * PastPaperTable.PastPaperInfo. InsertPaper maps each model field to a column and reports success,
 * and addAllPapers calls it once per list item. getAllPaper reads every row back into new model
 * objects, and DeletePaper removes rows that match a paper ID. Each method opens its own database
 * handle from the shared DbManager, so no call order is required between them.
 */
package com.peltador.pk.eleventhclasspastpapers.dbmanager;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.peltador.pk.eleventhclasspastpapers.dbclasses.PastPaperTable;
import com.peltador.pk.eleventhclasspastpapers.models.PaperPageData;

import java.util.ArrayList;
import java.util.List;

public class DbAdapter
{
    private DbManager dbManager;

    public DbAdapter (Context context)
    {
        dbManager = new DbManager(context);
    }

    /**
     * Returns false when SQLiteDatabase.insert yields -1, the value it returns instead of throwing
     * when a row cannot be inserted. Any other value is the new row ID and counts as success.
     */
    public  boolean InsertPaper(PaperPageData paper)
    {
        SQLiteDatabase sdb = dbManager.getWritableDatabase();

        ContentValues cv = new ContentValues();

        cv.put(PastPaperTable.PastPaperInfo.Paper_Board, paper.getBoard());
        cv.put(PastPaperTable.PastPaperInfo.Paper_Class, paper.getClas());
        cv.put(PastPaperTable.PastPaperInfo.Paper_Group, paper.getPapergroup());
        cv.put(PastPaperTable.PastPaperInfo.Paper_Year, paper.getYear());
        cv.put(PastPaperTable.PastPaperInfo.Paper_Subject, paper.getSubject());
        cv.put(PastPaperTable.PastPaperInfo.Paper_ID, paper.getId());
        cv.put(PastPaperTable.PastPaperInfo.Paper_Image, paper.getImage());
        cv.put(PastPaperTable.PastPaperInfo.Paper_Path, paper.getPath());

        long row = sdb.insert(PastPaperTable.PastPaperInfo.Paper_TableName, null, cv);

        return row == -1 ? false : true;
    }

    /**
     * Removes every row whose ID column equals paperid, with the value bound through the ?
     * placeholder. Any exception from delete is caught and dropped, so the caller cannot tell
     * whether a row was removed.
     */
    public void DeletePaper(String paperid) {
        SQLiteDatabase sdb = dbManager.getWritableDatabase();

        String where = null;
        String[] whereArgs = null;

        where = PastPaperTable.PastPaperInfo.Paper_ID + " = ?";
        whereArgs = new String[]{paperid};
        try {
            sdb.delete(PastPaperTable.PastPaperInfo.Paper_TableName, where, whereArgs);
        } catch (Exception ex) {

        }

    }

    /**
     * Builds one PaperPageData per row in the table's natural order, because the query passes no
     * selection and no sort. An empty table gives an empty list.
     */
    public ArrayList<PaperPageData> getAllPaper() {
        ArrayList<PaperPageData> paperArrayList = new ArrayList<PaperPageData>();
        PaperPageData paperPageData;

        SQLiteDatabase sqLiteDatabase = dbManager.getReadableDatabase();
        String[] projection = {
                PastPaperTable.PastPaperInfo.Paper_Board,
                PastPaperTable.PastPaperInfo.Paper_Class,
                PastPaperTable.PastPaperInfo.Paper_Group,
                PastPaperTable.PastPaperInfo.Paper_Year,
                PastPaperTable.PastPaperInfo.Paper_Subject,
                PastPaperTable.PastPaperInfo.Paper_ID,
                PastPaperTable.PastPaperInfo.Paper_Image,
                PastPaperTable.PastPaperInfo.Paper_Path,
        };

        // Query for items from the database and get a cursor back
        Cursor cursor = sqLiteDatabase.query(
                PastPaperTable.PastPaperInfo.Paper_TableName,  // The table to query
                projection,            // The columns to return
                null,                     // The columns for the WHERE clause
                null,                 // The values for the WHERE clause
                null,                     // don't group the rows
                null,                     // don't filter by row groups
                null                 // The sort order
        );
        if (cursor != null)
        {
            // moveToFirst returns false for zero rows, which skips the do-while loop; without this
            // check the loop body would read from an empty cursor.
            if (cursor.moveToFirst())
            {
                do
                {
                    paperPageData = new PaperPageData();
                    paperPageData.setBoard(cursor.getString(cursor.getColumnIndex(PastPaperTable.PastPaperInfo.Paper_Board)));
                    paperPageData.setClas(cursor.getString(cursor.getColumnIndex(PastPaperTable.PastPaperInfo.Paper_Class)));
                    // Group and ID are read as ints and the other columns as strings.
                    // getColumnIndex returns -1 for a name not in the projection, so each column
                    // read here must also be listed in the projection above.
                    paperPageData.setPapergroup(cursor.getInt(cursor.getColumnIndex(PastPaperTable.PastPaperInfo.Paper_Group)));
                    paperPageData.setYear(cursor.getString(cursor.getColumnIndex(PastPaperTable.PastPaperInfo.Paper_Year)));
                    paperPageData.setSubject(cursor.getString(cursor.getColumnIndex(PastPaperTable.PastPaperInfo.Paper_Subject)));
                    paperPageData.setId(cursor.getInt(cursor.getColumnIndex(PastPaperTable.PastPaperInfo.Paper_ID)));
                    paperPageData.setImage(cursor.getString(cursor.getColumnIndex(PastPaperTable.PastPaperInfo.Paper_Image)));
                    paperPageData.setPath(cursor.getString(cursor.getColumnIndex(PastPaperTable.PastPaperInfo.Paper_Path)));
                    paperArrayList.add(paperPageData);
                }
                while (cursor.moveToNext());
            }
            // The cursor is closed only after the loop has copied every row into model objects.
            cursor.close();
        }
        return paperArrayList;
    }
    /**
     * Each InsertPaper result is ignored, so a failed row does not stop the remaining inserts, and
     * the caller is not told which rows failed. An empty list inserts nothing.
     */
    public void addAllPapers(List<PaperPageData> paperPageDataList){
        for (PaperPageData paperPageData: paperPageDataList) {
            InsertPaper(paperPageData);
        }
    }

}
