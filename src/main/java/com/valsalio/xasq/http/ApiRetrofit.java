package com.valsalio.xasq.http;

import com.valsalio.xasq.config.Constants;
import com.valsalio.xasq.utils.AppLanguageUtils;
import com.valsalio.xasq.utils.SpUtil;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The one Retrofit client of the app. Every ApiServer method takes an absolute @Url, so the base
 * URL only has to be valid; each request carries the user's token, language and device type as
 * headers.
 */
public class ApiRetrofit {

    private static ApiRetrofit apiRetrofit;
    private final ApiServer apiServer;

    private ApiRetrofit() {
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(chain -> chain.proceed(chain.request().newBuilder()
                        .header("token", SpUtil.getAccessToken())
                        .header("language", AppLanguageUtils.getHttpHeaderLanguage())
                        .header("deviceType", Constants.DeviceTypeEnum.Android.getDeviceType())
                        .build()))
                .build();
        apiServer = new Retrofit.Builder()
                .baseUrl(ApiUrl.DEF_URL_PRO)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                .create(ApiServer.class);
    }

    public static synchronized ApiRetrofit getInstance() {
        if (apiRetrofit == null) {
            apiRetrofit = new ApiRetrofit();
        }
        return apiRetrofit;
    }

    public ApiServer getApiService() {
        return apiServer;
    }
}
