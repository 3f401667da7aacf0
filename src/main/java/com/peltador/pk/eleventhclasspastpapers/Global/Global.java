/*
 * Holds app-wide settings as statics: server base URLs, the shared-preference keys under which
 * screens store chosen ids, names and the theme colour, and BACK_HANDLER, a counter that a screen
 * sets before finishing and that each onResume counts down so several screens close in a row.
 */
package com.peltador.pk.eleventhclasspastpapers.Global;

public class Global {

    //Domain Url
    public static String Domain_Url = "https://www.papers-app.example/PastPapersApp/";
    //Image Path
    public static String Image_path = "https://www.papers-app.example/Images/PastPaper/PastPaperBind/";

    //Shared Preferences File name
    public static String PREFS_FILE = "";
    public static final String NoticifationServiceBaseURL = "NotificationService/";
    public static final String KEY_SharedPrefernces_Rate_Given = "rating";
    public static String CLASS_Name = "classname";
    public static String COLOR = "color";
    public static String SUBCLASS_Name = "subclassname";
    public static String SUBJECT_Name = "subjectname";
    public static String BOARD_Name = "boardname";
    public static String YEAR_Name = "yearname";
    public static String COURSE_ID = "courseId";
    public static String PROVINCE_ID = "provinceId";
    public static String CLASS_ID = "classId";
    public static String BOARD_ID = "boardId";
    public static String SUBJECT_ID = "subjectId";
    public static String YEAR_ID = "yearId";

    /**
     * Mutable and shared by every screen: BoardActivity sets it to 1 or 2 before finishing, and
     * its onResume decrements it and finishes again while it stays above zero.
     */
    public static int BACK_HANDLER = 0;

}
