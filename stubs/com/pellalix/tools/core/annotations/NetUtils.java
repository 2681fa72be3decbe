// Stand-in for the vendor SMS-auth SDK helpers com.pellalix.tools (not served by any registry), written from this
// app's callers com/pellalix/prd/sms/auth/SmsAuthHelper.java and TokenManager.java.
package com.pellalix.tools.core.annotations;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Build;

public final class NetUtils {

    private NetUtils() {
    }

    /** 当前是否有可上网的网络; 没有 ACCESS_NETWORK_STATE 权限而无法判断时当作有 */
    @SuppressWarnings("deprecation")
    public static boolean hasConnectivity(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) return false;
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                Network network = cm.getActiveNetwork();
                if (network == null) return false;
                NetworkCapabilities caps = cm.getNetworkCapabilities(network);
                return caps != null && caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
            }
            NetworkInfo info = cm.getActiveNetworkInfo();
            return info != null && info.isConnected();
        } catch (SecurityException e) {
            return true;
        }
    }
}
