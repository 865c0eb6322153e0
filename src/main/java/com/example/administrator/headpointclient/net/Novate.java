package com.example.administrator.headpointclient.net;

import android.content.Context;

import com.example.administrator.headpointclient.R;
import com.example.administrator.headpointclient.helper.LoginHelper;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit instance for the API interfaces. Unless addParameter(false) is set, every
 * request carries the stored token in the "token" header.
 */
public class Novate {
    /** The one HTTP client; its connections and threads are shared by every request. */
    public static final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .build();

    private final Retrofit retrofit;

    private Novate(Retrofit retrofit) {
        this.retrofit = retrofit;
    }

    public Retrofit getRetrofit() {
        return retrofit;
    }

    /**
     * The server's address: the base_url setting, or the system property base.url when it is set.
     */
    public static String baseUrl(Context context) {
        return System.getProperty("base.url", context.getString(R.string.base_url));
    }

    public static class NetworkApiBuilder {
        private final Context context;
        private boolean addParameter = true;

        public NetworkApiBuilder(Context context) {
            this.context = context;
        }

        public NetworkApiBuilder addParameter(boolean addParameter) {
            this.addParameter = addParameter;
            return this;
        }

        public Novate build() {
            OkHttpClient.Builder builder = client.newBuilder();
            if (addParameter) {
                builder.addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        return chain.proceed(chain.request().newBuilder()
                                .header("token", LoginHelper.getToken()).build());
                    }
                });
            }
            return new Novate(new Retrofit.Builder()
                    .baseUrl(baseUrl(context))
                    .client(builder.build())
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .build());
        }
    }
}
