/*
 * Picks LiveDataCallAdapter for service methods declared to return LiveData and declines all
 * others by returning null, so Retrofit tries its other factories. For LiveData<ApiResponse<Foo>>,
 * the type argument ApiResponse<Foo> becomes the response type, and because its raw class is
 * ApiResponse, failure wrapping is switched on.
 */
package app.http;

import android.util.Log;

import androidx.lifecycle.LiveData;

import com.valnotor.screentranslate.http.bean.ApiResponse;

import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import retrofit2.CallAdapter;
import retrofit2.Retrofit;

public class LiveDataCallAdapterFactory extends CallAdapter.Factory {

    @Override
    public CallAdapter<?, ?> get(Type returnType, Annotation[] annotations, Retrofit
            retrofit) {

        if (getRawType(returnType) != LiveData.class) {
            return null;
        }
        Type observableType = getParameterUpperBound(0, (ParameterizedType) returnType);

        Type rawType = getRawType(observableType);
        Log.e("TAG", "rawType = " + rawType.toString());
        boolean isResponseType = (rawType == ApiResponse.class);
        if (!(observableType instanceof ParameterizedType)) {
            Log.e("TAG", "rawType = resource must be parameterized" + rawType.toString());

        }
        return new LiveDataCallAdapter<Type>(observableType, isResponseType);
    }
}
