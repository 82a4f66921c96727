/*
 * Receives one result: subclasses must implement onSuccess, while onError and onFinish do nothing
 * unless overridden.
 */
package app.http;

public abstract class ResultCallback<T> {
    public void onError(String message) {

    }

    public abstract void onSuccess(T data);

    public void onFinish() {

    }
}
