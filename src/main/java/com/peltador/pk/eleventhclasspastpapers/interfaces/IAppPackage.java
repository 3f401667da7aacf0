/*
 * Declares Retrofit endpoints, each path resolved against the base URL of the Retrofit instance
 * that creates this interface. Seven of them POST a DataRequest as the body and return a Call
 * typed to the matching response model. AddRegistration instead form-encodes four string fields
 * and returns the body as a String. No request is sent until the returned Call is executed or
 * enqueued, and each Call can run only once.
 */
package com.peltador.pk.eleventhclasspastpapers.interfaces;

import com.peltador.pk.eleventhclasspastpapers.models.BoardLevel;
import com.peltador.pk.eleventhclasspastpapers.models.ClassLevel;
import com.peltador.pk.eleventhclasspastpapers.models.DataRequest;
import com.peltador.pk.eleventhclasspastpapers.models.EducationalLevel;
import com.peltador.pk.eleventhclasspastpapers.models.PaperLevel;
import com.peltador.pk.eleventhclasspastpapers.models.ProvinceLevel;
import com.peltador.pk.eleventhclasspastpapers.models.SubjectLevel;
import com.peltador.pk.eleventhclasspastpapers.models.YearLevel;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface IAppPackage {

    //POST Methods
    @POST("GetProvinces")
    Call<ProvinceLevel> getProvincePageData(@Body DataRequest request);

    @POST("GetClasses")
    Call<ClassLevel> getClasspageData(@Body DataRequest request);

    @POST("GetBoards")
    Call<BoardLevel> getBoardPageData(@Body DataRequest request);

    @POST("GetSubjects")
    Call<SubjectLevel> getSubjectPageData(@Body DataRequest request);

    @POST("GetYears")
    Call<YearLevel> getYearPageData(@Body DataRequest request);

    @POST("GetPastPapers")
    Call<PaperLevel> getPaperPageData(@Body DataRequest request);

    /**
     * The HomePage response is parsed into EducationalLevel, whose Error string and course list
     * are filled from the JSON body.
     */
    @POST("HomePage")
    Call<EducationalLevel> getHomePageData(@Body DataRequest request);
    //POST Methods Ends

    //Form-encoded POST Methods
    @FormUrlEncoded
    @POST("AddRegistration")
    Call<String> addUserForRegistration(@Field("UserName") String email,
                                       @Field("Password") String Password,
                                       @Field("PackageID") String PackageID,
                                       @Field("RegistrationID") String RegistrationID);
    //Form-encoded POST Methods End

}
