package com.nortator.fapiaohezi;

/**
 * 构建信息（Android 构建生成的 BuildConfig）：与 app.util2.BuildInfo 相同，release 构建、local_release 渠道。
 */
public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.nortator.fapiaohezi";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "local_release";
}
