/*
 * Gives a dialog fragment its Hilt component. The component manager is built lazily under
 * componentLock, ensureContext wraps the host context once, and the first attach calls injectInto
 * with the generated component exactly once. getContext and the layout inflater hand out the
 * wrapped context, and the default view model factory is routed through
 * ViewModelFactories.forFragment.
 */
package dialog;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.managers.FragmentComponentManager;

import app.dialog.BaseAlertDialog;

import fragmentcontext.FragmentContextFlag;

import inject.Casts;
import inject.Checks;
import inject.ComponentHolder;

import viewmodel.ViewModelFactories;

/**
 * Hilt 的 Fragment 基类（原 Hilt_ 生成类）：创建 Fragment 组件、提供 Hilt 的 ViewModel 工厂，attach 时注入一次。
 */
public abstract class BaseDialogFragment extends BaseAlertDialog implements ComponentHolder {
    // Lazily create the component manager.
    public volatile FragmentComponentManager componentManager;
    /**
     * Lock for the double-checked creation in componentManager().
     */
    public final Object componentLock = new Object();
    /**
     * Created on first need and never reset, so it outlives detach; a later onAttach(Activity)
     * compares it against the new activity.
     */
    public ContextWrapper contextWrapper;
    /**
     * Taken from FragmentContextFlag.isSet on the host context when the wrapper is made;
     * getContext relies on it after detach.
     */
    public boolean contextWrapperSet;
    /**
     * Set before injectInto runs, so any later attach skips injection.
     */
    public boolean injected = false;

    @Override
    public Context getContext() {
        // With no host context (before attach or after detach), null is returned unless
        // contextWrapperSet is true, in which case the old wrapper is still handed out.
        if (super.getContext() == null && !contextWrapperSet) {
            return null;
        }
        ensureContext();
        return contextWrapper;
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return ViewModelFactories.forFragment(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

    public final FragmentComponentManager componentManager() {
        // Double-checked locking: the volatile field lets the outer check skip the lock once
        // another thread has published the manager.
        if (componentManager == null) {
            synchronized (componentLock) {
                if (componentManager == null) {
                    componentManager = createComponentManager();
                }
            }
        }
        return componentManager;
    }

    public FragmentComponentManager createComponentManager() {
        return new FragmentComponentManager(this);
    }

    public final void ensureContext() {
        if (contextWrapper == null) {
            contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            contextWrapperSet = FragmentContextFlag.isSet(super.getContext());
        }
    }

    @Override
    public void onAttach(Context context) {
        // Both attach overloads run ensureContext and inject; their guards make whichever runs
        // second a no-op.
        super.onAttach(context);
        ensureContext();
        inject();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        // Views inflated through this inflater receive the component-aware wrapper as their
        // context.
        return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
    }

    /**
     * Injects the members of this {@link BaseDialogFragment}, once.
     */
    public void inject() {
        if (!injected) {
            injected = true;
            injectInto(generatedComponent());
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper lastContextWrapper = contextWrapper;
        // A wrapper left from an earlier attach must belong to this same activity; otherwise
        // checkState fails with the message below.
        Checks.checkState(lastContextWrapper == null || FragmentComponentManager.findActivity(lastContextWrapper) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments"
                        + " should not be retained.");
        ensureContext();
        inject();
    }

    /**
     * 由子类调用组件上对应的注入方法（Hilt 生成的 FragmentC 的 injectXxx）。
     */
    protected abstract void injectInto(Object component);
}
