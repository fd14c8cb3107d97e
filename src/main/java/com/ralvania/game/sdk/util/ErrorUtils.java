/*
 * Maps server error codes to display messages, mostly taken from the message() of ErrorCode
 * constants, with fixed English text for 662.
 */
package com.ralvania.game.sdk.util;

import com.ralvania.game.sdk.retrofit.model.ErrorCode;

public class ErrorUtils {

    /**
     * 662    自定义服务异常
     * 10001  userToken过期
     * 10003  登录失效
     * 10004 业务异常
     * 99998  入参异常
     * @param code
     * @return
     */
    public static String onError(int code) {
        String error = "";
        // Any code not listed, such as 500, returns the empty starting value.
        switch (code) {
            case 10004:// 业务异常
                error = ErrorCode.ERROR_USER_EXP.message();
                break;
            case 10003:
                error = ErrorCode.ERROR_LOGIN_INVALID.message();
                break;
            case 10001://userToken过期
                error = ErrorCode.userToken_expiration.message();
                break;
            case 662:
                error = "Custom service exception";
                break;
            case 99998://入参异常
                error = ErrorCode.ERROR_PARAM.message();
                break;
        }
        return error;
    }
}
