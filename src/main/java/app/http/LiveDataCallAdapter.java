/*
 * Lets Retrofit service methods return LiveData: the adapter wraps each Call in a CallLiveData
 * that enqueues the request the first time it becomes active and posts the outcome as its value. A
 * completed call delivers the response body, while a failure delivers either an ApiResponse with
 * code 1 and the error message or null, depending on the flag the factory passes in.
 */
package app.http;

import androidx.lifecycle.LiveData;

import com.valnotor.screentranslate.http.bean.ApiResponse;

import java.lang.reflect.Type;
import java.util.concurrent.atomic.AtomicBoolean;

import retrofit2.Call;
import retrofit2.CallAdapter;
import retrofit2.Callback;
import retrofit2.Response;

public class LiveDataCallAdapter<T> implements CallAdapter<T, LiveData<T>> {
    /**
     * Returned to Retrofit so its converter decodes response bodies into this type.
     */
    public Type responseType;
    public boolean wrapsApiResponse;

    public LiveDataCallAdapter(Type responseType, boolean wrapsApiResponse) {
        this.responseType = responseType;
        this.wrapsApiResponse = wrapsApiResponse;
    }

    @Override
    public LiveData<T> adapt(Call<T> call) {
        return new CallLiveData<>(call, wrapsApiResponse);
    }

    @Override
    public Type responseType() {
        return responseType;
    }

    public static class CallLiveData<T> extends LiveData<T> {
        /**
         * Guards the single enqueue: compareAndSet lets only the first activation start the call,
         * so observers that leave and come back do not send it again.
         */
        public AtomicBoolean started = new AtomicBoolean(false);
        public boolean apiResponse;
        public final Call<T> call;

        public CallLiveData(Call<T> call, boolean apiResponse) {
            this.call = call;
            this.apiResponse = apiResponse;
        }

        @Override
        public void onActive() {
            super.onActive();

            if (started.compareAndSet(false, true)) {

                call.enqueue(new Callback<T>() {
                    @Override
                    public void onFailure(Call<T> call, Throwable t) {

                        // When wrapping ApiResponse, a failure becomes an ApiResponse with code 1
                        // and the throwable's message. Otherwise observers receive null, as for an
                        // unsuccessful response.
                        if (isApiResponse()) {
                            apiResponse(new ApiResponse<>(1, t.getMessage()));
                        } else {
                            postData(null);
                        }

                    }

                    @Override
                    public void onResponse(Call<T> call, Response<T> response) {
                        // The body is posted as is, whether or not wrapping is on.
                        T body = response.body();

                        postData(body);
                    }
                });
            }


        }

        private void apiResponse(Object message) {
            // postValue may be called from any thread and delivers on the main thread; the
            // unchecked cast relies on the factory turning wrapping on only when T is ApiResponse.
            postValue((T) message);
        }

        private void postData(Object value) {
            postValue((T) value);
        }

        public boolean isApiResponse() {
            return apiResponse;
        }
    }
}
