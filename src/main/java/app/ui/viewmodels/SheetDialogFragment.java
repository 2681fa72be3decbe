/*
 * A bottom-sheet dialog fragment base that injects itself with Hilt by hand. The component from a
 * lazily built FragmentComponentManager is cast to TextRecognitionComponent and injects the
 * fragment as a TextRecognitionFragment. Attaching builds a Hilt context wrapper once and injects
 * once. getContext, the inflater and the ViewModel factory all go through Hilt.
 */
package app.ui.viewmodels;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import app.dialog.BaseBottomSheetDialogFragment;
import dagger.hilt.android.internal.managers.FragmentComponentManager;

/**
 * 基础的 Fragment，会统一帮注入一些东西
 */
public abstract class SheetDialogFragment extends BaseBottomSheetDialogFragment implements inject.ComponentOwner {


    /**
     * Built lazily by getComponentManager; volatile so an unlocked read sees a fully built
     * manager.
     */
    public volatile FragmentComponentManager componentManager;

    public final Object componentLock = new Object();

    /**
     * Set just before injection, so injectFragment is requested at most once per instance.
     */
    public boolean injected = false;

    /**
     * Hilt wrapper over the host Context, made once in initializeContext and returned by
     * getContext.
     */
    public ContextWrapper baseContext;

    /**
     * Taken from the host Context when the wrapper is created and never updated; it decides
     * whether getContext still answers once super.getContext() is null.
     */
    public boolean hasHiltContext;

    public FragmentComponentManager createComponentManager() {
        return new FragmentComponentManager(this);
    }

    public final void initializeContext() {
        if (baseContext == null) {
            baseContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            hasHiltContext = flags.FragmentContextFlags.isContextFixDisabled(super.getContext());
        }
    }

    public void injectIfNeeded() {
        if (!injected) {
            injected = true;
            ((TextRecognitionComponent) generatedComponent()).injectFragment((TextRecognitionFragment) inject.Casts.unsafeCast(this));
        }
    }

    @Override
    public Context getContext() {
        // Example: before any attach the host Context is null and hasHiltContext is false, so null
        // is returned.
        if (super.getContext() == null && !hasHiltContext) {
            return null;
        }
        initializeContext();
        return baseContext;
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return viewmodel.ViewModelFactories.getFragmentFactory(/* fragment= */ this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public final Object generatedComponent() {
        return getComponentManager().generatedComponent();
    }

    public final FragmentComponentManager getComponentManager() {
        if (componentManager == null) {
            synchronized (componentLock) {
                // Rechecked under componentLock, so two threads that both saw null create only one
                // manager.
                if (componentManager == null) {
                    componentManager = createComponentManager();
                }
            }
        }
        return componentManager;
    }

    /**
     * This is called when the fragment is attached to an Activity (legacy callback).
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper e = baseContext;
        // Rejects a second attach whose Activity differs from the one behind the stored wrapper,
        // because the wrapper is never rebuilt.
        inject.StateChecks.checkState(
                e == null || FragmentComponentManager.findActivity(e) == activity,
                "onAttach called multiple times with different Context! "
                        + "Hilt Fragments should not be retained.");
        initializeContext();
        injectIfNeeded();
    }

    /**
     * This is called when the fragment is attached to its parent Activity or Application.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        initializeContext();
        injectIfNeeded();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater layoutInflater = super.onGetLayoutInflater(savedInstanceState);
        return layoutInflater.cloneInContext(FragmentComponentManager.createContextWrapper(layoutInflater, this));
    }
}
