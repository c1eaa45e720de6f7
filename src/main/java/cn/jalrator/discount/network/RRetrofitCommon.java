/*
 * Holds one lazily built Retrofit instance and turns service interfaces such as ApiService into
 * callable proxies through create. The constructor wires an OkHttp client with a logging
 * interceptor to the base URL, the JSON converter and the RxJava call adapter. getInstance must
 * run before create, since the shared retrofit field is only set in the constructor.
 */
package cn.jalrator.discount.network;

import cn.jalrator.discount.network.json.JsonConverterFactory;
import cn.jalrator.discount.network.json.LoggerInterceptor;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;

public class RRetrofitCommon {


    private static Retrofit retrofit;
    private static volatile RRetrofitCommon INSTANCE;


    private RRetrofitCommon() {
        // Connect timeout is 20 s; read and write are each 10 * 12000 ms = 120 s.
        final OkHttpClient.Builder httpClientBuilder = new OkHttpClient.Builder()
                    .connectTimeout(20 * 1000,TimeUnit.MILLISECONDS)
                    .addInterceptor(new LoggerInterceptor(null, true))
                    .readTimeout(10 * 12000, TimeUnit.MILLISECONDS)
                    .writeTimeout(10 * 12000, TimeUnit.MILLISECONDS);
        OkHttpClient httpClient = httpClientBuilder.build();
        retrofit = new Retrofit.Builder()
                .baseUrl(ApiCommon.BASE_URL)
                .addConverterFactory(JsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .client(httpClient)
                .build();
    }

    public static RRetrofitCommon getInstance() {
        if (INSTANCE == null) {
            // Double-checked locking: the volatile INSTANCE ensures other threads never see a
            // half-built object.
            synchronized (Retrofit.class) {
                if (INSTANCE == null) {
                    INSTANCE = new RRetrofitCommon();
                }
            }
        }
        return INSTANCE;
    }

    public <T> T create(final Class<T> service) {
        return retrofit.create(service);
    }




}
