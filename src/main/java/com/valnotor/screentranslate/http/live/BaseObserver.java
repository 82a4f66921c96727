/*
 * Adapts LiveData emissions into ResultCallback calls, splitting ApiResponse results into success
 * or error, then calling onFinish.
 */
package com.valnotor.screentranslate.http.live;

import app.http.ResultCallback;
import com.valnotor.screentranslate.http.bean.ApiResponse;

public class BaseObserver<T> implements IBaseObserver<T> {

    public ResultCallback<T> callback;

    public BaseObserver(ResultCallback<T> callback) {
        this.callback = callback;
    }

    @Override
    public void onChanged(T responseBody) {
        // A null value or any non-ApiResponse type fails this check and takes the fixed error
        // message.
        if (responseBody instanceof ApiResponse) {
            ApiResponse result = (ApiResponse) responseBody;
            if (result.isSuccess()) {
                callback.onSuccess(responseBody);
            } else {
                callback.onError(result.getMessage());
            }
        } else {
            callback.onError("系统繁忙!");
        }
        callback.onFinish();
    }
}
