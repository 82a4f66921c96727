/*
 * Declares Retrofit HTTP calls for four translation back ends. Each method returns an unexecuted
 * Call that the caller must run synchronously or enqueue. Relative paths are resolved against the
 * base URL of the Retrofit instance that creates the service. Because the paths differ, each
 * method only fits a base URL for its own engine's API.
 */
package translate.engines;

import com.valnotor.screentranslate.translate.model.RequestMicrosoft;
import com.valnotor.screentranslate.translate.model.ResponseBaidu;
import com.valnotor.screentranslate.translate.model.ResponseMemory;
import com.valnotor.screentranslate.translate.model.ResponseMicrosoft;
import com.google.gson.JsonArray;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface TranslateService {
    /**
     * Retrofit appends the annotated parameters after the fixed client=gtx. The reply is kept as a
     * raw JsonArray instead of a model class.
     */
    @GET("single?client=gtx")
    Call<JsonArray> translateGoogle(@Query("sl") String sl, @Query("tl") String tl, @Query("dt") String dt
            , @Query("q") String text, @Query("ie") String ie, @Query("oe") String oe);
    @GET("get?")
    Call<ResponseMemory> translateMemory(@Query("q") String text, @Query("langpair") String langPair, @Query("de") String de);
    /**
     * salt and sign are sent exactly as the caller gives them; nothing here computes them.
     */
    @GET("translate?")
    Call<ResponseBaidu> translateBaidu(@Query("q") String text, @Query("from") String from, @Query("to") String to, @Query("appid") String appid, @Query("salt") String salt, @Query("sign") String sign);
    /**
     * The texts go as a JSON list in the body. The key and content type are per-call headers the
     * caller supplies, and api-version=3.0 is fixed in the path.
     */
    @POST("translate?api-version=3.0")
    Call<List<ResponseMicrosoft>> translateMicrosoft(@Query("from") String from, @Query("to") String to,
                                                                   @Header("Ocp-Apim-Subscription-Key") String subscriptionKey, @Header("Content-Type") String contentType,
                                                                   @Body List<RequestMicrosoft> body);
}
