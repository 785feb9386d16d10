/*
 * Caches a single Retrofit client together with the address it was built for. On each call, getApi
 * compares that address with the current setting and replaces the client when they differ. A
 * change therefore applies from the next getApi call on, while Calls created earlier keep using
 * the old client.
 */
package com.evranor.icebreaker.remote.base;

import com.evranor.icebreaker.config.AppConfig;
import com.squareup.okhttp.OkHttpClient;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import retrofit.Call;
import retrofit.GsonConverterFactory;
import retrofit.Retrofit;
import retrofit.http.FieldMap;
import retrofit.http.FormUrlEncoded;
import retrofit.http.POST;
import retrofit.http.Url;

/**
 * 接口服务：所有请求都以表单 POST 到同一个接口地址，由参数 op 区分业务。
 * <p>
 * 接口地址是一个设置：系统属性 icebreaker.api，没有时用 AppConfig.URL_DOMAIN。
 */
public class ApiService {

    /**
     * 指定接口地址的系统属性
     */
    public static final String API_PROPERTY = "icebreaker.api";

    private static ApiService instance;

    private final String url;

    private final Api api;

    interface Api {
        @FormUrlEncoded
        @POST
        Call<BaseData> post(@Url String url, @FieldMap Map<String, String> params);
    }

    private ApiService(String url) {
        this.url = url;
        OkHttpClient client = new OkHttpClient();
        client.setConnectTimeout(15, TimeUnit.SECONDS);
        client.setReadTimeout(30, TimeUnit.SECONDS);
        // The same url is both the base URL and the @Url of every post, so each request goes to
        // exactly that address rather than to a path beneath it.
        this.api = new Retrofit.Builder()
                .baseUrl(url)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(Api.class);
    }

    /**
     * 接口地址变了（改了系统属性）就重建
     */
    public static synchronized ApiService getApi() {
        String url = getApiUrl();
        // An address equal to the cached one reuses the client; any other address builds a new
        // one, including a switch back to the default.
        if (instance == null || !instance.url.equals(url)) {
            instance = new ApiService(url);
        }
        return instance;
    }

    public static String getApiUrl() {
        String url = System.getProperty(API_PROPERTY);
        // A blank or whitespace-only property counts as unset, and a set one is trimmed, so
        // surrounding spaces never force a rebuild.
        if (url == null || url.trim().length() == 0) {
            return AppConfig.URL_DOMAIN;
        }
        return url.trim();
    }

    /**
     * Returns the Call without running it; the caller chooses between execute and enqueue.
     */
    public Call<BaseData> getCall(Map<String, String> params) {
        return api.post(url, params);
    }
}
