/*
 * Application base that owns the app-wide component and injects the application into it.
 * componentManager builds that component lazily through its supplier, and generatedComponent is
 * the route every other lookup takes to reach it.
 */
package app.fapiao.detail;

import android.app.Application;

import androidx.annotation.CallSuper;

import com.nortator.fapiaohezi.FPMainApplication;

import dagger.hilt.android.internal.managers.ApplicationComponentManager;
import dagger.hilt.android.internal.managers.ComponentSupplier;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

/**
 * FPMainApplication 的 Hilt 基类（Hilt 生成的 Hilt_FPMainApplication）：创建并持有单例组件
 * （{@link AppComponent}），在 onCreate 时注入应用。Activity/Fragment 的组件都从这里的单例组件派生。
 */
public abstract class ScanRecord extends Application implements GeneratedComponentManagerHolder {
    public boolean injected = false;

    public final ApplicationComponentManager componentManager = new ApplicationComponentManager(new ComponentSupplier() {
        @Override
        public Object get() {
            return AppComponent.builder().build();
        }
    });

    @Override
    public final ApplicationComponentManager componentManager() {
        return componentManager;
    }

    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

    @CallSuper
    @Override
    public void onCreate() {
        // Injection runs before Application.onCreate, so a subclass's onCreate sees injected
        // fields once its super call returns.
        hiltInternalInject();
        super.onCreate();
    }

    public void hiltInternalInject() {
        // The flag makes later calls no-ops, so the application is injected at most once per
        // instance.
        if (!injected) {
            injected = true;
            ((ApplicationInjector) generatedComponent()).injectApplication(UnsafeCasts.<FPMainApplication>unsafeCast(this));
        }
    }
}
