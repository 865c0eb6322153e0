package com.example.administrator.headpointclient.net;

/**
 * The server's envelope: {"code": 1, "msg": "...", "data": ...}. Code 1 is a success.
 */
public class ResponseEntity<T> {
    public static final int SUCCESS = 1;

    private int code;
    private String msg;
    private T data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }
}
