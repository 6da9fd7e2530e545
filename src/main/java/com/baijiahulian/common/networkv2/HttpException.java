package com.baijiahulian.common.networkv2;

/**
 * A failed request: its HTTP code (-1 when none) and the response body, null when no response came.
 */
public class HttpException extends Exception {
    private final int code;
    private final String response;

    public HttpException(int code, String message, String response) {
        super(message);
        this.code = code;
        this.response = response;
    }

    public int getCode() {
        return code;
    }

    public String getResponse() {
        return response;
    }
}
