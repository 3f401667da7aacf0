/*
 * Declares a single Retrofit endpoint that form-encodes four fields into a POST to AddRegistration
 * and returns the response body as a String, matching the same method in IAppPackage.
 */
package com.peltador.pk.eleventhclasspastpapers.interfaces;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface IResultInterface {

    @FormUrlEncoded
    @POST("AddRegistration")
    Call<String> addUserForRegistration(@Field("UserName") String email,
                                        @Field("Password") String Password,
                                        @Field("PackageID") String PackageID,
                                        @Field("RegistrationID") String RegistrationID);
}
