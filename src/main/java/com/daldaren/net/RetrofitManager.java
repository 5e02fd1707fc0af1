/*
 * Builds one Retrofit APIService the first time it is asked for, and returns that same instance on
 * every later call. Its OkHttp client keeps cookies in a list held in memory. A cookie from any
 * response replaces an earlier cookie of the same name, and each request carries only the cookies
 * that match its URL. The base URL is read once, when the service is built, so the host property
 * must be set before the first call.
 */
package com.daldaren.net;

import com.daldaren.common.AppConfig;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Holds the one APIService that every RetrofitClient shares. Its client keeps the cookies of the
 * session that sign-in opens, so the later calls are made as the signed-in teacher. The system
 * property "daldaren.host" replaces AppConfig.HOST_NAME (e.g. http://127.0.0.1:8080/).
 */
public class RetrofitManager {
    /**
     * Stays null until the first getAPIService call. It is only read and written inside that
     * synchronized getter.
     */
    private static APIService apiService;

    private RetrofitManager() {
    }

    /**
     * The method is synchronized so that threads racing on first use build only one service.
     */
    public static synchronized APIService getAPIService() {
        if (apiService == null) {
            OkHttpClient client = new OkHttpClient.Builder().cookieJar(new CookieJar() {
                private final List<Cookie> cookies = new ArrayList<>();

                @Override
                public synchronized void saveFromResponse(HttpUrl url, List<Cookie> list) {
                    for (Cookie cookie : list) {
                        // Walking the list backwards lets remove(i) run without skipping the next
                        // element. A stored cookie with the same name is dropped whatever its
                        // domain or path, so a new session cookie replaces the old one.
                        for (int i = cookies.size() - 1; i >= 0; i--) {
                            if (cookies.get(i).name().equals(cookie.name())) {
                                cookies.remove(i);
                            }
                        }
                        cookies.add(cookie);
                    }
                }

                @Override
                public synchronized List<Cookie> loadForRequest(HttpUrl url) {
                    List<Cookie> result = new ArrayList<>();
                    for (Cookie cookie : cookies) {
                        // OkHttp's Cookie.matches checks the cookie's domain, path and secure
                        // rules against the request URL.
                        if (cookie.matches(url)) {
                            result.add(cookie);
                        }
                    }
                    // Returns a new list, so the caller never iterates the shared list while
                    // saveFromResponse changes it.
                    return result;
                }
            }).build();
            // Retrofit rejects a base URL that does not end in a slash, so the joined host and
            // suffix must end in one.
            apiService = new Retrofit.Builder()
                    .baseUrl(System.getProperty("daldaren.host", AppConfig.HOST_NAME) + AppConfig.SUFFIX)
                    .client(client)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build()
                    .create(APIService.class);
        }
        return apiService;
    }
}
