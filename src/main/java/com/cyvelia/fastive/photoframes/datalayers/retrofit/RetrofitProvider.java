/*
 * Builds Retrofit instances, one per backend host, caching each in a static field on first use.
 * All of them share one lazily built OkHttpClient with 60-second connect and read timeouts and the
 * logging interceptor. The static create methods turn a service interface such as ApiInterface
 * into a proxy bound to one host, while createService needs a RetrofitProvider object.
 */
package com.cyvelia.fastive.photoframes.datalayers.retrofit;

import android.util.Log;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitProvider {

    private static OkHttpClient okHttpClient;
    private static Retrofit adRetrofit;
    private static Retrofit analysisRetrofit;
    private static Retrofit retrofit;
    private static Retrofit retrofitForImageCall;
    private static Retrofit consentRetrofit;
    private static Retrofit festiveRetrofit;

    // Only the request line and status are logged so auth headers stay out of the log
    private static HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
        @Override
        public void log(String message) {
            // Every logged line goes out at error level under the tag "response".
            Log.e("response", message);
        }
    }).setLevel(HttpLoggingInterceptor.Level.BASIC);

    private static OkHttpClient getHttpClient() {
        // Built once and reused, so every Retrofit instance shares its connection pool and
        // timeouts.
        if (okHttpClient == null) {
            okHttpClient = new OkHttpClient.Builder()
                    .connectTimeout(60, TimeUnit.SECONDS)
                    .readTimeout(60, TimeUnit.SECONDS)
                    .addInterceptor(loggingInterceptor)
                    .build();
        }
        return okHttpClient;
    }

    private static Retrofit getAdRetrofit() {
        // Returns the cached instance, so only the first call pays the build cost.
        if (adRetrofit != null) return adRetrofit;
        adRetrofit = new Retrofit.Builder()
                .baseUrl("http://ads.example/")
                .client(getHttpClient())
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        return adRetrofit;
    }

    private static Retrofit getRetrofit() {
        if (retrofit != null) return retrofit;
        // Same host as the ad instance, but kept as a separate cached object.
        retrofit = new Retrofit.Builder()
                .baseUrl("http://ads.example/")
                .client(getHttpClient())
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        return retrofit;
    }

    private static Retrofit getRetrofitForConsent() {
        if (consentRetrofit != null) return consentRetrofit;
        // The consent backend sits on its own host and port, so it needs its own instance.
        consentRetrofit = new Retrofit.Builder()
                .baseUrl("http://consent.example:8081/")
                .client(getHttpClient())
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        return consentRetrofit;
    }

    private static Retrofit getRetrofitForImageCall() {
        if (retrofitForImageCall != null) return retrofitForImageCall;
        // Image calls target a distinct port on the ad host.
        retrofitForImageCall = new Retrofit.Builder()
                .baseUrl("http://ads.example:7801/")
                .client(getHttpClient())
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        return retrofitForImageCall;
    }
    private static Retrofit getFestiveRetrofit() {
        if (festiveRetrofit != null) return festiveRetrofit;
        // The groups backend is the only one reached over HTTPS.
        festiveRetrofit = new Retrofit.Builder()
                .baseUrl("https://groups.example/")
                .client(getHttpClient())
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        return festiveRetrofit;
    }


    public static <S> S createConsentService(Class<S> serviceClass) {
        return getRetrofitForConsent().create(serviceClass);
    }

    public static <S> S createAdService(Class<S> serviceClass) {
        return getAdRetrofit().create(serviceClass);
    }

    public static <S> S createFestiveService(Class<S> serviceClass) {
        return getFestiveRetrofit().create(serviceClass);
    }

    public static <S> S createImageCall(Class<S> serviceClass) {
        return getRetrofitForImageCall().create(serviceClass);
    }

    /**
     * Unlike the other factories this is an instance method, so callers must create a
     * RetrofitProvider first.
     */
    public <S> S createService(Class<S> serviceClass) {
        return getRetrofit().create(serviceClass);
    }



}
