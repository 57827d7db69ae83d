package com.torbedor.iReader.app;

/**
 * Fixed texts shown by code that has no context for resources.
 */
public class AppStrings {

    public static final String LOGIN_SUCCESS_TIP = "登录成功";

    public static final String LOGIN_FAILED_TIP = "登录失败，请稍后重试";
}
