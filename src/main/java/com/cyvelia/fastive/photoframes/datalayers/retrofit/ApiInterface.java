/*
 * Declares the Retrofit HTTP endpoints the app calls: festive image categories and per-category
 * zip downloads, consent lookups and button posts, server ads by app key, festive groups, and user
 * registration. Each method returns an unexecuted Call, and the host comes from whichever Retrofit
 * instance built the proxy.
 */
package com.cyvelia.fastive.photoframes.datalayers.retrofit;

import com.cyvelia.fastive.photoframes.datalayers.model.AdDataResponse;
import com.cyvelia.fastive.photoframes.datalayers.model.ApiFestiveData;
import com.cyvelia.fastive.photoframes.datalayers.model.Authentication;
import com.cyvelia.fastive.photoframes.datalayers.model.Consent;
import com.cyvelia.fastive.photoframes.datalayers.model.ConsentResponse;
import com.cyvelia.fastive.photoframes.datalayers.model.FestiveDataResponse;

import java.util.HashMap;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

public interface ApiInterface {



    @GET("api/v1/images")
    Call<ApiFestiveData> getCategories(@Header("uuid") String uuid);

    @GET("api/v1/zip/{category}")
    Call<ResponseBody> getCategoryZip(@Header("uuid") String uuid, @Path("category") String category);


    /**
     * The leading slash resolves against the host root, dropping any path in the base URL; the
     * relative paths here append to it.
     */
    @GET("/consent/privacy-policy")
    Call<Consent> getConsent(@QueryMap HashMap<String, Object> body);
    @POST("consent/policy-button")
    Call<ConsentResponse> postSelection(@Body HashMap<String, Object> body);

    @GET("/app/getAds")
    Call<AdDataResponse> getServerAdsUsingAppKey(@Query("appKey") String appKey);


    @GET("getGroups")
    Call<FestiveDataResponse> getFestiveDataResponse();


    /**
     * The uuid and token travel as headers, with no request body.
     */
    @POST("api/v1/register-user")
    Call<Authentication> registerUser(@Header("uuid") String uuid, @Header("Authorization") String authToken);


}
