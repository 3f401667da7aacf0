/*
 * Request body sent to each IAppPackage JSON endpoint: every constructor sets the user name and
 * password plus a different set of selection IDs. Any ID a constructor does not take stays 0, the
 * default for an int field. The constructors are told apart only by how many ints they take, so
 * the meaning of an int depends on its position in the chosen constructor.
 */
package com.peltador.pk.eleventhclasspastpapers.models;

public class DataRequest {
    private String UserName;
    private String Password;
    private int CourseID;
    private int ClassID;
    private int ProvinceID;
    private int BoardID;
    private int SubjectID;
    private int YearID;

    /**
     * All six IDs stay 0.
     */
    public DataRequest(String UserName, String Password) {
        this.UserName = UserName;
        this.Password = Password;
    }

    /**
     * The one int is read as CourseID; every other ID stays 0.
     */
    public DataRequest(String UserName, String Password, int CourseID) {
        this.UserName = UserName;
        this.Password = Password;
        this.CourseID = CourseID;
    }

    /**
     * The two ints are read as ClassID and ProvinceID, so CourseID stays 0 here, unlike the
     * one-int form above.
     */
    public DataRequest(String UserName, String Password, int ClassID, int ProvinceID) {
        this.UserName = UserName;
        this.Password = Password;
        this.ClassID = ClassID;
        this.ProvinceID = ProvinceID;
    }

    /**
     * Extends the two-int form with BoardID, leaving CourseID, SubjectID and YearID at 0.
     */
    public DataRequest(String UserName, String Password, int ClassID, int ProvinceID, int BoardID) {
        this.UserName = UserName;
        this.Password = Password;
        this.ClassID = ClassID;
        this.ProvinceID = ProvinceID;
        this.BoardID = BoardID;
    }

    /**
     * Takes the course, class, board and subject IDs but no province. ProvinceID therefore stays 0
     * here and in the seven-argument form.
     */
    public DataRequest(String UserName, String Password, int CourseID, int ClassID, int BoardID, int SubjectID) {
        this.UserName = UserName;
        this.Password = Password;
        this.CourseID = CourseID;
        this.ClassID = ClassID;
        this.BoardID = BoardID;
        this.SubjectID = SubjectID;
    }

    /**
     * Same as the six-argument form plus YearID; for example, arguments 1, 2, 3, 4, 5 set CourseID
     * 1, ClassID 2, BoardID 3, SubjectID 4 and YearID 5.
     */
    public DataRequest(String UserName, String Password, int CourseID, int ClassID, int BoardID, int SubjectID, int YearID) {
        this.UserName = UserName;
        this.Password = Password;
        this.CourseID = CourseID;
        this.ClassID = ClassID;
        this.BoardID = BoardID;
        this.SubjectID = SubjectID;
        this.YearID = YearID;
    }

    /**
     * The setters let a caller fill an ID no constructor covers, such as ProvinceID on a request
     * built with a course ID.
     */
    public int getYearID() {
        return YearID;
    }

    public void setYearID(int yearID) {
        YearID = yearID;
    }

    public int getSubjectID() {
        return SubjectID;
    }

    public void setSubjectID(int subjectID) {
        SubjectID = subjectID;
    }

    public int getBoardID() {
        return BoardID;
    }

    public void setBoardID(int boardID) {
        BoardID = boardID;
    }

    public int getClassID() {
        return ClassID;
    }

    public void setClassID(int classID) {
        ClassID = classID;
    }

    public int getProvinceID() {
        return ProvinceID;
    }

    public void setProvinceID(int provinceID) {
        ProvinceID = provinceID;
    }

    public int getCourseID() {
        return CourseID;
    }

    public void setCourseID(int courseID) {
        CourseID = courseID;
    }

    public String getUserName() {
        return UserName;
    }

    public void setUserName(String userName) {
        UserName = userName;
    }

    public String getPassword() {
        return Password;
    }

    public void setPassword(String password) {
        Password = password;
    }
}
