/*
 * Keeps one SettingsStore per package name in a shared static map and creates a SettingsStoreImpl
 * on the first request for a package. getDefault resolves the package from the application context
 * when one exists.
 */
package app.settings;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import options.OptionsProvider;
import store.SettingsStoreImpl;

@Deprecated
public abstract class SettingsStore implements OptionsProvider {

    public static final Map<String, SettingsStore> instances = new HashMap<String, SettingsStore>();

    public static final Object lock = new Object();

    public static SettingsStore getDefault(Context context) {
        // 优先使用ApplicationContext
        final Context applicationContext = context.getApplicationContext();
        // If getApplicationContext returns null, the passed context supplies both the package name
        // and the store's context.
        context = applicationContext == null ? context : applicationContext;
        return getInstanceForPackage(context, context.getPackageName());
    }

    public static SettingsStore getInstanceForPackage(Context context, String packageName) {
        // Lookup and insert run under one lock, so concurrent first calls for the same package
        // still end up sharing a single instance.
        synchronized (lock) {
            SettingsStore dataStore = instances.get(packageName);
            if (dataStore == null) {
                // Only the first request's context reaches the constructor; later calls for that
                // package return the cached store whatever context they pass.
                dataStore = new SettingsStoreImpl(context, packageName);
                instances.put(packageName, dataStore);
            }
            return dataStore;
        }
    }
}
