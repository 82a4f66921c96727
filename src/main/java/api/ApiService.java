package api;

import androidx.lifecycle.LiveData;

import com.valnotor.screentranslate.http.bean.ApiResponse;
import com.valnotor.screentranslate.http.bean.ProductBean;
import com.valnotor.screentranslate.http.bean.UserBean;
import com.valnotor.screentranslate.http.bean.WxOrder;
import com.valnotor.screentranslate.http.bean.WxPaySuccess;

import java.util.List;
import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * The backend's methods. HttpManager signs each request with the second path segment as the
 * method name, so every path has two segments.
 */
public interface ApiService {
    @POST("app/productList")
    LiveData<ApiResponse<List<ProductBean>>> fetchProducts();

    @FormUrlEncoded
    @POST("app/createWxOrder")
    LiveData<ApiResponse<WxOrder>> createWxOrder(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("app/queryWxPay")
    LiveData<ApiResponse<WxPaySuccess>> queryWxPay(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("app/loginByThird")
    LiveData<ApiResponse<UserBean>> loginByThird(@FieldMap Map<String, String> params);
}
