/*
 * Gives an alert-dialog fragment Hilt wiring. Attaching builds a context wrapper around the host
 * context, then asks a lazily built component manager for the component, which injects the
 * fragment as a TitleShowDialogFragment. The context, the layout inflater and the view-model
 * factory are all routed through that wrapper or Hilt helpers. Each onAttach overload calls
 * initContext and then inject, and both steps are guarded, so the second overload repeats neither
 * the wrapper creation nor the injection.
 */
package title;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import app.dialog.BaseAlertDialog;
import inject.ComponentHolder;
import inject.StateChecks;

public abstract class HiltComponentFragment extends BaseAlertDialog
        implements ComponentHolder {
    // The ContextWrapper for this Fragment.
    public ContextWrapper contextWrapper;

    // Whether getContext() keeps returning the wrapper while the fragment is detached.
    public boolean originalContext;

    /**
     * Volatile because getComponentManager reads it outside the lock before deciding whether to
     * synchronize.
     */
    public volatile dagger.hilt.android.internal.managers.FragmentComponentManager componentManager;

    public final Object componentLock = new Object();

    // Whether inject() has already run.
    public boolean injected = false;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        initContext();
        inject();
    }

    /**
     * Returns the wrapped context; null while detached unless the getContext fix is disabled.
     */
    @Override
    public Context getContext() {
        if (super.getContext() == null && !originalContext) {
            return null;
        }

        initContext();
        return contextWrapper;
    }

    // Inflate views with the fragment's wrapped context.
    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        return inflater.cloneInContext(
                dagger.hilt.android.internal.managers.FragmentComponentManager.createContextWrapper(inflater, this));
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return viewmodel.FactoryResolver.forFragment(
                this, super.getDefaultViewModelProviderFactory());
    }

    public final void initContext() {
        if (contextWrapper == null) {
            contextWrapper = dagger.hilt.android.internal.managers.FragmentComponentManager.createContextWrapper(super.getContext(), this);
            // Set only when the wrapper is first built, so later attaches cannot change whether
            // getContext returns null while detached.
            originalContext = compat.GetContextFix.isDisabled(super.getContext());
        }
    }

    @Override
    public final Object generatedComponent() {
        return getComponentManager().generatedComponent();
    }

    public final dagger.hilt.android.internal.managers.FragmentComponentManager getComponentManager() {
        if (componentManager == null) {
            synchronized (componentLock) {
                if (componentManager == null) {
                    // Re-checked under componentLock so that racing callers create only one
                    // manager.
                    componentManager = createComponentManager();
                }
            }
        }
        return componentManager;
    }

    /**
     * Override this method to make the component manager in getComponentManager() a different one.
     */
    public dagger.hilt.android.internal.managers.FragmentComponentManager createComponentManager() {
        return new dagger.hilt.android.internal.managers.FragmentComponentManager(this);
    }

    public void inject() {
        if (!injected) {
            // Marking injected first makes the call from the other onAttach overload a no-op. The
            // cast demands that the instance really be a TitleShowDialogFragment.
            injected = true;
            ((ViewModelInjector) generatedComponent())
                    .inject((TitleShowDialogFragment) inject.Casts.unsafeCast(this));
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        final ContextWrapper wrapper = contextWrapper;
        // If an earlier attach already built a wrapper, its activity must be the one attaching
        // now, or the check fails with this message.
        StateChecks.checkState(
                wrapper == null || dagger.hilt.android.internal.managers.FragmentComponentManager.findActivity(wrapper) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        initContext();
        inject();
    }
}
