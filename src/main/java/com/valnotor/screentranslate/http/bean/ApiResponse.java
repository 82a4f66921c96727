package com.valnotor.screentranslate.http.bean;

/**
 * The backend's answer: code 0 is success and carries data; any other code carries a message.
 */
public class ApiResponse<T> {
    private int code;
    private String message;
    private T data;

    public ApiResponse(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public boolean isSuccess() {
        return code == 0;
    }

    public T getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }
}
