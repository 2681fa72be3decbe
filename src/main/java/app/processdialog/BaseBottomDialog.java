/*
 * Base dialog that connects ProcessOrientedReimbursementDialog to Hilt. On attach it builds a
 * component-aware ContextWrapper once and injects once. getContext and the layout inflater hand
 * out that wrapper. The default ViewModel factory is Hilt's fragment factory around the parent's.
 * The FragmentComponentManager is created lazily under componentLock and supplies the component
 * that inject casts to ProcessOrientedInjector.
 */
package app.processdialog;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import app.dialog.BaseAlertDialog;
import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

/**
 * ProcessOrientedReimbursementDialog 的 Hilt 基类（Hilt 生成的 Hilt_ProcessOrientedReimbursementDialog）：
 * 挂到宿主 Activity 的组件上，默认 ViewModel 工厂换成 Hilt 的，依赖图里的 ViewModel 由图创建。
 */
public abstract class BaseBottomDialog extends BaseAlertDialog implements GeneratedComponentManagerHolder {
    public ContextWrapper contextWrapper;

    /**
     * Read together with the wrapper's creation; when true, getContext keeps returning the wrapper
     * even after the base context is gone.
     */
    public boolean disableGetContextFix;

    /**
     * volatile, so the double-checked locking in componentManager() publishes a fully built
     * manager to other threads.
     */
    public volatile FragmentComponentManager componentManager;

    public final Object componentLock = new Object();

    public boolean injected = false;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        initializeComponentContext();
        inject();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Reattaching to a different Activity fails this check, because the wrapper and component
        // were made for the first one.
        Preconditions.checkState(contextWrapper == null || FragmentComponentManager.findActivity(contextWrapper) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        initializeComponentContext();
        inject();
    }

    public final void initializeComponentContext() {
        if (contextWrapper == null) {
            contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            disableGetContextFix = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public Context getContext() {
        // With the fix active, a detached dialog reports null, as a plain fragment would.
        if (super.getContext() == null && !disableGetContextFix) {
            return null;
        }
        initializeComponentContext();
        return contextWrapper;
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
    }

    @Override
    public final FragmentComponentManager componentManager() {
        // The unlocked check skips the lock once the manager exists; the recheck inside the lock
        // lets only one of two racing threads create it.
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
     * Overridable factory for the manager; componentManager() calls it at most once.
     */
    public FragmentComponentManager createComponentManager() {
        return new FragmentComponentManager(this);
    }

    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

    public void inject() {
        if (!injected) {
            // The flag is set first, so repeated onAttach calls inject only once. The component
            // must implement ProcessOrientedInjector and this must be a
            // ProcessOrientedReimbursementDialog, or a cast throws ClassCastException.
            injected = true;
            ((ProcessOrientedInjector) generatedComponent()).injectProcessOrientedReimbursementDialog(UnsafeCasts.<ProcessOrientedReimbursementDialog>unsafeCast(this));
        }
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // ViewModels with Hilt bindings come from the graph; others fall back to the parent's
        // factory.
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }
}
