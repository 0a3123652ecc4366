/*
 * Mutable pair of a login error code and its message.
 */
package com.selrovan.usersdk.model;

/**
 * 登录失败时回调给游戏的错误信息
 */
public class ErrorMsg {

    public int code; // 错误码
    public String message; // 错误提示

    public ErrorMsg(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
