// Stand-in for the SMS-auth SDK's native-library loader (libloader; not served). The SDK's native library is not
// here, so a load that fails leaves the SDK's native methods unlinked instead of failing the class.
package libloader;

import android.util.Log;

public final class LoadState {
    private LoadState() {
    }

    public static boolean loadLibrary(String name) {
        try {
            System.loadLibrary(name);
            return true;
        } catch (UnsatisfiedLinkError e) {
            Log.w("LoadState", "no native library " + name);
            return false;
        }
    }
}
