// Stand-in for the rest of the vendor SMS-auth SDK (Aliyun-style, com.pellalix.prd.sms.auth; not served by any registry, a
// sign-in service, not rebuilt), written from this app's copies of SmsAuthHelper.java, SmsManager.java and TokenManager.java.
package com.pellalix.prd.sms.auth.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import com.pellalix.tools.core.CryptUtil;

import java.security.MessageDigest;

public final class PackageUtils {
    private PackageUtils() {
    }

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    /** 应用签名的 MD5 (十六进制); 取不到时为空串 */
    public static String getSign(Context context) {
        try {
            Signature[] signatures = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES).signatures;
            if (signatures == null || signatures.length == 0) return "";
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(signatures[0].toByteArray())) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            return "";
        }
    }

    /** 加密失败时为空串 */
    public static String encryptBy3DesAndBase64(String content, String key) {
        try {
            return CryptUtil.encryptBy3DesAndBase64(content, key);
        } catch (Exception e) {
            return "";
        }
    }
}
