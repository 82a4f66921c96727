/*
 * Builds the Retrofit services the app uses to reach its servers, each on a freshly built OkHttp
 * client. createService sends the base URL through endpoint, and createHttpClient chains three
 * interceptors that run in the order they are added: a live interceptor, then one that copies
 * cookie and token headers from SharedPrefs, then one that rewrites the request as a signed form
 * POST. Signing adds a timestamp, a padded MD5 signature of that timestamp plus a path segment,
 * fixed app fields and device details, all appended after the request's existing body text.
 */
package app.http;

import prefs.SharedPrefs;
import app.util.DeviceInfo;

import androidx.annotation.NonNull;

import java.io.IOException;
import java.net.Proxy;
import java.util.ArrayList;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import okio.Buffer;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import translate.engines.Md5Util;

public class HttpManager {
    /**
     * Created lazily by getInstance; being volatile lets the double-checked lock publish a fully
     * constructed instance to other threads.
     */
    public static volatile HttpManager instance;
    /**
     * Both signingInterceptor and cookieInterceptor assign this field, so after createHttpClient
     * it holds the signing interceptor, the last one built.
     */
    public Interceptor interceptor;

    public HttpManager() {
        new ArrayList<>();
    }

    public static HttpManager getInstance() {
        if (instance == null) {
            synchronized (HttpManager.class) {
                if (instance == null) {
                    instance = new HttpManager();
                }
            }
        }
        return instance;
    }



    @NonNull
    public final OkHttpClient createHttpClient() {
        // A new client is built on every call, so each service from createService gets its own
        // interceptor chain and connection pool.
        OkHttpClient.Builder builder = new OkHttpClient().newBuilder();
        builder
                .proxy(Proxy.NO_PROXY)
                .connectTimeout(60, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                .writeTimeout(60, TimeUnit.SECONDS)
                .retryOnConnectionFailure(true)
                .addInterceptor(new com.valnotor.screentranslate.http.live.LiveInterceptor())
                .addInterceptor(cookieInterceptor())
                .addInterceptor(signingInterceptor());

        return builder.build();
    }

    @NonNull
    public final Retrofit createRetrofit(String api, OkHttpClient client) {
        return new Retrofit.Builder()
                .client(client)
                .baseUrl(api)
                // 自定义适配器
                .addCallAdapterFactory(new LiveDataCallAdapterFactory())
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }

    /**
     * The setting "screentranslate.server" (a base URL such as http://127.0.0.1:8080/) points
     * every remote service of the app at that server; without it the URL stays as it is.
     */
    public static String endpoint(String url) {
        String server = System.getProperty("screentranslate.server");
        return server == null ? url : url.replaceFirst("^https?://[^/]+/", server);
    }

    public <T> T createService(String api, Class<T> service) {
        // Retrofit requires the base URL to end in a slash, which the rewritten URL keeps from the
        // server setting.
        Retrofit retrofit = createRetrofit(endpoint(api), createHttpClient());
        return retrofit.create(service);
    }


    /**
     * 将 RequestBody 转换成 String
     */
    public static String bodyToString(final RequestBody body) {

        // A null body yields an empty string, which signRequest uses to skip the & separator; a
        // write failure returns the fixed text below instead of throwing.
        try {
            final Buffer buffer = new Buffer();
            if (body != null) {
                body.writeTo(buffer);
            } else {
                return "";
            }
            return buffer.readUtf8();
        } catch (final IOException e) {
            return "did not work";
        }
    }


    public final Request signRequest(@NonNull Request originRequest) {
        Request.Builder builder = originRequest.newBuilder();

        try {
            //新建的表单
            FormBody.Builder formBuilder = new FormBody.Builder();
            String currentTimeMillis = String.valueOf(System.currentTimeMillis());
            formBuilder.add("iTimestamp", currentTimeMillis);
            // For the path /api/translate, split gives ["", "api", "translate"], so index 2 picks
            // translate; a path with fewer segments throws here, the catch absorbs it and the
            // request goes on unsigned.
            String currentMethod = originRequest.url().encodedPath().split("/")[2];//   请求接口
            String signStr = currentTimeMillis + currentMethod;
            // The signature is the MD5 of the timestamp string followed by the method name, in
            // that order.
            String sign = Md5Util.md5(signStr).toUpperCase(Locale.ROOT);
            // The hex signature is wrapped in 5 random characters in front and 5 to 10 behind, and
            // the whole string is lowercased, so its length differs between requests.
            String iSign = (randomString(5, 5) + sign + randomString(5, 10)).toLowerCase(Locale.ROOT);
            formBuilder.add("iSign", iSign);
            formBuilder.add("sId", "5");
            formBuilder.add("spId", "10");
            formBuilder.add("scId", "28");
            formBuilder.add("appType", "0");
            formBuilder.add("currentMethod", currentMethod);
            formBuilder.add("appVersion", "1.3.2");
            formBuilder.add("appDeviceBrand", "手机厂商：" + DeviceInfo.getBrand() + "手机型号：" + DeviceInfo.getModel());
            formBuilder.add("appDeviceSystemVersion", "手机当前系统语言：" + DeviceInfo.getLanguage() + " Android系统版本号：" + DeviceInfo.getOsVersion());
            FormBody parameter = formBuilder.build();

            String oldParamsJson = bodyToString(originRequest.body());
            // The caller's body text comes first, joined with & only when it is non-empty; for
            // example q=hi followed by the new form gives q=hi&iTimestamp=...
            String concatStr = oldParamsJson + (oldParamsJson.length() > 0 ? "&" : "") + bodyToString(parameter);

            // post sets the method to POST and replaces the body with the combined form, whatever
            // the original method was.
            builder.post(RequestBody.create(MediaType.parse("application/x-www-form-urlencoded;charset=UTF-8"), concatStr));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached on success and on failure; after an exception the builder still holds a copy of
        // the original request, so that is what is returned.
        originRequest = builder.build();
        return originRequest;
    }

    private static final char[] RANDOM_CHARS = new char[]{'a', 'b', 'c', 'd', 'e', 'f', 'g', 'h', 'i', 'j', 'k', 'l', 'm', 'n', 'o', 'p', 'q', 'r', 's', 't', 'u', 'v', 'w', 'x', 'y', 'z', '0', '1', '2', '3', '4', '5', '6', '7', '8', '9',};

    public final String randomString(int minRange, int maxRange) {

        // For (5, 10) the length is 5 plus round(r * 5), so 5 to 10 characters; for (5, 5) it is
        // always 5.
        int length = (int) (Math.round(Math.random() * (maxRange - minRange)) + minRange);
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < length; i++) {
            // Rounding gives 0 to 35 inclusive, which matches the 36 entries of RANDOM_CHARS.
            int index = (int) Math.round(Math.random() * 35);
            char randomChar = RANDOM_CHARS[index];
            stringBuilder.append(randomChar);
        }
        return stringBuilder.toString();
    }

    public final Interceptor signingInterceptor() {

        return interceptor = new Interceptor() {
            @Override
            public Response intercept(@NonNull Chain chain) throws IOException {
                // The request arriving here already carries the headers set by the cookie
                // interceptor before it is signed and passed on.
                Request request = signRequest(chain.request().newBuilder().build());
                Response proceed = chain.proceed(request);
                return proceed;
            }
        };
    }


    public final Interceptor cookieInterceptor() {

        return interceptor = new Interceptor() {
            @Override
            public Response intercept(@NonNull Chain chain) throws IOException {
                Request oldRequest = chain.request();
                // header replaces any value of the same name already on the request, so the stored
                // values take the place of anything the caller set.
                Request build = oldRequest.newBuilder()
                        .header("cookie", SharedPrefs.getString("SESSION_ID", ""))
                        .header("token", SharedPrefs.getString("", ""))
                        .build();
                return chain.proceed(build);
            }
        };
    }


}
