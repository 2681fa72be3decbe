/*
 * Base dialog fragment that wires Hilt injection into the zip file selection dialog. Either
 * onAttach overload builds a context wrapper around the host context, then calls inject. inject
 * casts the lazily created component to the fragment injector and injects the dialog once.
 * getContext and onGetLayoutInflater hand out the component-aware wrapper instead of the raw host
 * context. The default view model factory is routed through Hilt.
 */
package app.zipfile;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

public abstract class ZipFileFragmentBase extends androidx.fragment.app.DialogFragment implements dagger.hilt.internal.GeneratedComponentManagerHolder {

  public ContextWrapper contextWrapper;

  public boolean contextChecked;

  public volatile dagger.hilt.android.internal.managers.FragmentComponentManager componentManager;

  public final Object componentLock = new Object();

  // Whether this fragment has already been injected.
  public boolean injected = false;

  @Override

  public Context getContext() {

    // Returns null while there is no host context, unless contextChecked recorded that the
    // get-context fix flag is disabled.
    if (super.getContext() == null && !contextChecked) {
      return null;

    }

    ensureContext();

    return contextWrapper;

  }

  @Override

  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {

    return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory() );

  }

  @Override

  public final Object generatedComponent() {

    return componentManager().generatedComponent();

  }

  public final dagger.hilt.android.internal.managers.FragmentComponentManager componentManager() {

    // Double-checked locking: the volatile read skips the lock once the manager is set, and the
    // second check inside keeps two threads from each creating one.
    if (componentManager == null) {
      synchronized(componentLock) {

        if (componentManager == null) {
          componentManager = createComponentManager();

        }

      }

    }

    return componentManager;

  }

  public dagger.hilt.android.internal.managers.FragmentComponentManager createComponentManager() {
    return new dagger.hilt.android.internal.managers.FragmentComponentManager(this);
  }

  public final void ensureContext() {

    if (contextWrapper == null) {
      contextWrapper = dagger.hilt.android.internal.managers.FragmentComponentManager.createContextWrapper(super.getContext(), this);
      // Read once, when the wrapper is first built, and consulted afterwards by getContext.
      contextChecked = dagger.hilt.android.flags.FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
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

    return inflater.cloneInContext(dagger.hilt.android.internal.managers.FragmentComponentManager.createContextWrapper(inflater, this) );

  }

  public void inject() {

    if (!injected) {
      // Set before injecting so that attach calls from either onAttach overload inject at most
      // once.
      injected = true;
      ((ZipFileFragmentInjector) generatedComponent()).inject((ZipFileSelectionDialog) dagger.hilt.internal.UnsafeCasts.unsafeCast(this) );

    }

  }

  // Checks that the fragment is not attached again to a different activity.
  @SuppressWarnings("deprecation")

  @Override

  public void onAttach(Activity activity) {

    super.onAttach(activity);

    ContextWrapper wrappedContext = contextWrapper;

    // Rejects a later attach to a different activity than the one the existing wrapper came from;
    // the first attach passes because the wrapper is still null.
    dagger.hilt.internal.Preconditions.checkState(wrappedContext == null || dagger.hilt.android.internal.managers.FragmentComponentManager.findActivity(wrappedContext) == activity, ""
        + "onAttach called multiple times with different Context! " + "Hilt Fragments should not be retained.");

    ensureContext();

    inject();

  }

}
