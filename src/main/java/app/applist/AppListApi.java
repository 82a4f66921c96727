/*
 * Retrofit interface with one GET of openAppApi3.txt, relative to the base URL, whose response is
 * parsed as a list of AppInfo.
 */
package app.applist;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;

public interface AppListApi {
    @GET("openAppApi3.txt")
    Call<List<AppInfo>> getAppList();
}
