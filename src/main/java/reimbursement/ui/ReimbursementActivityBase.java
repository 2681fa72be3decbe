/*
 * Base activity that wires Hilt injection into the reimbursement activity. The constructor
 * registers a context-available listener, and its callback calls inject. inject obtains the
 * component from a lazily created activity component manager and injects the activity. The default
 * view model factory is routed through Hilt.
 */
package reimbursement.ui;

import android.content.Context;

import androidx.lifecycle.ViewModelProvider;

import base.BaseActivity;

import com.nortator.fapiaohezi.reimbursement.ReimbursementActivity;

public abstract class ReimbursementActivityBase extends BaseActivity implements dagger.hilt.internal.GeneratedComponentManager<Object> {

  public volatile dagger.hilt.android.internal.managers.ActivityComponentManager componentManager;

  public final Object componentLock = new Object();

  // Whether this activity has already been injected.
  public boolean injected = false;

  public ReimbursementActivityBase() {
    // Registered in the constructor so injection runs as soon as a context first becomes
    // available.
    registerContextListener();
  }

  public final void registerContextListener() {

    addOnContextAvailableListener(new androidx.activity.contextaware.OnContextAvailableListener() {
      @Override

      public void onContextAvailable(Context context) {

        inject();

      }

    });

  }

  @Override

  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {

    return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory() );

  }

  @Override

  public final Object generatedComponent() {

    return getComponentManager().generatedComponent();

  }

  public final dagger.hilt.android.internal.managers.ActivityComponentManager getComponentManager() {

    // Double-checked locking on the volatile field, so that only one manager is ever created.
    if (componentManager == null) {
      synchronized(componentLock) {

        if (componentManager == null) {
          componentManager = createComponentManager();

        }

      }

    }

    return componentManager;

  }

  public dagger.hilt.android.internal.managers.ActivityComponentManager createComponentManager() {
    return new dagger.hilt.android.internal.managers.ActivityComponentManager(this);
  }

  public void inject() {

    if (!injected) {
      // Marked before injecting so a repeated callback does not inject twice.
      injected = true;
      ((ReimbursementActivityInjector) generatedComponent()).inject((ReimbursementActivity) dagger.hilt.internal.UnsafeCasts.unsafeCast(this) );

    }

  }

}
