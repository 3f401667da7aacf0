/*
 * Holds the table name and column names for the past-paper SQLite table, so the adapter's insert,
 * query and read code all refer to the same strings.
 */
package com.peltador.pk.eleventhclasspastpapers.dbclasses;

import android.provider.BaseColumns;

public class PastPaperTable
{
    /**
     * Implementing BaseColumns adds the platform's _ID and _COUNT constants next to the table's
     * own column names.
     */
    public static class PastPaperInfo implements BaseColumns //_id | _count
    {
        public static final String Paper_TableName = "PastPaperTable";
        public static final String Paper_Board = "Board";
        public static final String Paper_Class = "Class";
        public static final String Paper_Group = "GroupNumber";
        public static final String Paper_Year = "Year";
        public static final String Paper_Subject = "Subject";
        public static final String Paper_ID = "ID";
        public static final String Paper_Image = "Image";
        public static final String Paper_Path = "Path";

    }
}
