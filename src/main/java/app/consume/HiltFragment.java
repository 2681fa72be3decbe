/*
 * Base dialog fragment that wires dependency injection into its subclass. When the fragment
 * attaches, it builds a wrapped context and gets its component from a lazily created, lock-guarded
 * FragmentComponentManager. It then casts that component to FragmentInjector and injects the
 * concrete RecognitionResultDialog once. getContext and onGetLayoutInflater hand out the wrapped
 * context, and the view-model factory is routed through ViewModelFactories. Both onAttach
 * overloads call ensureContext and then inject, so a second attach reuses the wrapper and does not
 * inject again.
 */
package app.consume;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.managers.FragmentComponentManager;

import fragmentcontext.FragmentContextFlag;

import inject.Casts;
import inject.Checks;
import inject.ComponentHolder;

import viewmodel.ViewModelFactories;

public abstract class HiltFragment extends androidx.fragment.app.DialogFragment implements ComponentHolder {
    // Lazily create the component manager.
    public volatile FragmentComponentManager componentManager;
    /**
     * Monitor for the double-checked creation in componentManager(); the volatile field lets the
     * unlocked first read see a fully built manager.
     */
    public final Object componentLock = new Object();
    /**
     * Built once by ensureContext and reused after that; it stays null until the first attach or a
     * getContext call made with a host context.
     */
    public ContextWrapper contextWrapper;
    /**
     * Records whether the base context carried FragmentContextFlag, so getContext can still return
     * the wrapper after super.getContext() becomes null.
     */
    public boolean contextWrapperSet;
    public boolean injected = false;

    @Override
    public Context getContext() {
        // If the fragment is detached and the flag was never seen, this returns null as a plain
        // fragment would; otherwise it builds or reuses the wrapper.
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
        // Double-checked locking: only the first caller pays for the lock and creates the manager.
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
        // Runs only once, so later attaches keep the first wrapper; onAttach(Activity) checks that
        // this wrapper matches the new activity.
        if (contextWrapper == null) {
            contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            contextWrapperSet = FragmentContextFlag.isSet(super.getContext());
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        ensureContext();
        inject();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        // The inflater is cloned so that inflated views get the component-aware context instead of
        // the host's.
        return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
    }

    /**
     * Injects the members of this {@link HiltFragment}, once.
     */
    public void inject() {
        // The flag is set before the component call, so two onAttach calls inject only once and a
        // throwing injection is not repeated; the cast requires this object to be a
        // RecognitionResultDialog.
        if (!injected) {
            injected = true;
            ((FragmentInjector) generatedComponent())
                    .injectFragment((RecognitionResultDialog) Casts.cast(this));
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper lastContextWrapper = contextWrapper;
        // A wrapper left from an earlier attach must belong to this same activity, so reattaching
        // to a different activity fails the check.
        Checks.checkState(lastContextWrapper == null || FragmentComponentManager.findActivity(lastContextWrapper) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments"
                        + " should not be retained.");
        ensureContext();
        inject();
    }
}
