package reimbursement.ui;

import android.content.Context;

import androidx.lifecycle.u0_2;

import app.dialog.ActivityLoadingHelper;

import com.nortator.fapiaohezi.reimbursement.ReimbursementActivity;

public abstract class ReimbursementActivityBase extends ActivityLoadingHelper implements vk.b_2 {

  public volatile dagger.hilt.android.internal.managers.a_2 componentManager;

  public final Object componentLock = new Object();

  // Whether this activity has already been injected.
  public boolean injected = false;

  public ReimbursementActivityBase() {
    registerContextListener();
  }

  public final void registerContextListener() {

    addOnContextAvailableListener(new b.b_2() {
      @Override

      public void a(Context context) {

        inject();

      }

    });

  }

  @Override

  public u0_2.b_2 getDefaultViewModelProviderFactory() {

    return sk.a_2.a(this, super.getDefaultViewModelProviderFactory() );

  }

  @Override

  public final Object h() {

    return getComponentManager().h();

  }

  public final dagger.hilt.android.internal.managers.a_2 getComponentManager() {

    if (componentManager == null) {
      synchronized(componentLock) {

        if (componentManager == null) {
          componentManager = createComponentManager();

        }

      }

    }

    return componentManager;

  }

  public dagger.hilt.android.internal.managers.a_2 createComponentManager() {
    return new dagger.hilt.android.internal.managers.a_2(this);
  }

  public void inject() {

    if (!injected) {
      injected = true;
      ((ReimbursementActivityInjector) h()).inject((ReimbursementActivity) vk.d_2.a(this) );

    }

  }

}
