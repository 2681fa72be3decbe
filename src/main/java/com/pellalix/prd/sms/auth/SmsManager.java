/*
 * Java binding to a native library loaded once in the static initializer, when the class is
 * initialized. sendVerifyCode sends the code using the given token credentials and returns a Ret
 * synchronously.
 */
package com.pellalix.prd.sms.auth;

import libloader.LoadState;

public class SmsManager {

    static {
        LoadState.loadLibrary("sms_auth_library-1.0.3.3-SNAPSHOT-log-daily-release_alijtca_plus");
    }

    public native Ret sendVerifyCode(final int intlCode, final String phoneNumber,
            final String stsToken,
            final String bizToken,
            final String accessKeyId,
            final String accessKeySecret,
            final String sceneCode,
            final String requestId);

    private native void processError(Ret ret, String requestId, String cachePath,
            String packageName);
}
