/*
 * Maps backend error kinds to the Chinese prompts shown to users; message() returns the text each
 * constant was built with.
 */
package com.ralvania.game.sdk.retrofit.model;

/**
 * 后台错误码对应的提示
 */
public enum ErrorCode {
    ERROR_USER_EXP("业务异常"),
    ERROR_LOGIN_INVALID("登录失效"),
    userToken_expiration("userToken过期"),
    ERROR_PARAM("入参异常");

    private final String message;

    ErrorCode(String message) {
        this.message = message;
    }

    public String message() {
        return message;
    }
}
