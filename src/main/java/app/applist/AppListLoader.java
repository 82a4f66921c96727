/*
 * Downloads the app catalog list asynchronously and hands it to a Listener. Each fetchAppList call
 * builds its own OkHttp client and Retrofit instance, then enqueues the GET from AppListApi. It
 * reports either the parsed list or an error. The listener field is read when the response
 * arrives, so setting it to null beforehand discards the result.
 */
package app.applist;

import java.util.List;

import app.http.HttpManager;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class AppListLoader {

    public Listener listener;

    public interface Listener {
        void onSuccess(List<AppInfo> appInfoList);

        void onError(Throwable t);
    }

    public AppListLoader(Listener listener) {
        this.listener = listener;
    }

    public void fetchAppList() {
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
        // Level NONE makes the interceptor log nothing, so neither requests nor responses are
        // written out.
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.NONE);
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.addInterceptor(loggingInterceptor);
        OkHttpClient okHttpClient = builder.build();

        Retrofit rf = new Retrofit
                .Builder()
                .baseUrl(HttpManager.endpoint("https://cdn.apps-catalog.example/api/"))
                .client(okHttpClient)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        AppListApi appListApi = rf.create(AppListApi.class);
        appListApi
                .getAppList()
                .enqueue(new Callback<List<AppInfo>>() {
                    @Override
                    public void onResponse(Call<List<AppInfo>> call, Response<List<AppInfo>> response) {
                        // A null listener drops the result silently. A non-success HTTP status is
                        // reported as an error.
                        if (listener != null) {
                            if (response.isSuccessful()) {
                                // A successful status with an empty body, such as 204, gives a
                                // null body(), which is passed on unchanged.
                                listener.onSuccess(response.body());
                            } else {
                                listener.onError(new HttpException(response));
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<List<AppInfo>> call, Throwable t) {
                        if (listener != null) {
                            // Network errors, cancellations and conversion failures all arrive
                            // here as the throwable.
                            listener.onError(t);
                        }
                    }
                });
    }
}
