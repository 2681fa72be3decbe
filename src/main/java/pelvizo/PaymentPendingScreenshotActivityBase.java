/*
 * Base activity that injects its members as soon as a context becomes available. The constructor
 * registers a listener that calls inject. inject gets its component from a lazily built,
 * lock-guarded ActivityComponentManager and passes the concrete PaymentPendingScreenshotActivity
 * to PaymentPendingScreenshotActivityInjector. The view-model factory is wrapped through
 * ViewModelFactories.
 */
package pelvizo;

import android.content.Context;

import androidx.lifecycle.ViewModelProvider;

import com.nortator.fapiaohezi.paymentmatch.PaymentPendingScreenshotActivity;

import contextaware.ContextAvailableListener;

import base.BaseActivity;

import inject.Casts;
import inject.ComponentHolder;

import viewmodel.ViewModelFactories;

public abstract class PaymentPendingScreenshotActivityBase extends BaseActivity implements ComponentHolder {
    // Component manager for this activity, created on first use.
    public volatile dagger.hilt.android.internal.managers.ActivityComponentManager componentManager;

    /**
     * Monitor for the double-checked creation in componentManager(); the volatile field makes the
     * unlocked read safe to trust once it is non-null.
     */
    public final Object componentLock = new Object();

    /**
     * Guards inject so that repeated context callbacks inject only once.
     */
    public boolean injected = false;

    public PaymentPendingScreenshotActivityBase() {
        // The listener is registered in the constructor, so it is already in place when the first
        // context arrives.
        registerContextListener();
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return ViewModelFactories.forActivity(this, super.getDefaultViewModelProviderFactory());
    }

    public dagger.hilt.android.internal.managers.ActivityComponentManager createComponentManager() {
        return new dagger.hilt.android.internal.managers.ActivityComponentManager(this);
    }

    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

    public final void registerContextListener() {
        addOnContextAvailableListener(new ContextAvailableListener() {
            @Override
            public void onContextAvailable(Context context) {
                inject();
            }
        });
    }

    /**
     * Returns the component manager, creating it on first use.
     */
    public final dagger.hilt.android.internal.managers.ActivityComponentManager componentManager() {
        // Double-checked locking: the manager is created at most once, and only the first caller
        // takes the lock.
        if (componentManager == null) {
            synchronized (componentLock) {
                if (componentManager == null) {
                    componentManager = createComponentManager();
                }
            }
        }
        return componentManager;
    }

    /**
     * Injects the Hilt members into this activity, once.
     */
    public void inject() {
        // The flag is set before the component call, so a failing injection is not retried; the
        // cast requires the runtime class to be PaymentPendingScreenshotActivity.
        if (!injected) {
            injected = true;
            ((PaymentPendingScreenshotActivityInjector) generatedComponent())
                    .injectPaymentPendingScreenshotActivity((PaymentPendingScreenshotActivity) Casts.cast(this));
        }
    }
}
