package network;

import seldelix.modeafrique.R;

import android.os.Handler;
import android.os.Looper;

import com.seldelix.appmodes.SeldelixApp;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import utils.Session;

/**
 * Builds the API client once the app starts. The server's base URL is the string resource
 * api_url, or the system property seldelix.api.url where one is set. Every call carries the
 * session's user id and token, and its callback runs on the main thread.
 */
public class AppBootstrap {

    private static AppBootstrap instance;
    private ApiService api;

    public static AppBootstrap getInstance() {
        if (instance == null) {
            instance = new AppBootstrap();
        }
        return instance;
    }

    public static ApiService getApi() {
        return getInstance().api;
    }

    public void start() {
        String baseUrl = System.getProperty("seldelix.api.url",
                SeldelixApp.getInstance().getString(R.string.api_url));
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(chain -> {
                    Request.Builder request = chain.request().newBuilder();
                    if (Session.userId != null) request.header("X-User-Id", Session.userId);
                    if (Session.authToken != null) request.header("Authorization", "Bearer " + Session.authToken);
                    return chain.proceed(request.build());
                })
                .build();
        Handler mainThread = new Handler(Looper.getMainLooper());
        api = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                .callbackExecutor(mainThread::post)
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(ApiService.class);
    }
}
