package app.email.resendsetting;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.u0_2;

import app.dialog.BaseBottomSheetDialogFragment;

public abstract class ResendSettingFragmentBase extends BaseBottomSheetDialogFragment implements vk.b_2 {

  public ContextWrapper contextWrapper;

  public boolean contextChecked;

  public volatile dagger.hilt.android.internal.managers.f_2 componentManager;

  public final Object componentLock = new Object();

  // Whether this fragment has already been injected.
  public boolean injected = false;


  public dagger.hilt.android.internal.managers.f_2 createComponentManager() {
    return new dagger.hilt.android.internal.managers.f_2(this);
  }

  public final void ensureContext() {

    if (contextWrapper == null) {
      contextWrapper = dagger.hilt.android.internal.managers.f_2.b(super.getContext(), this);
      contextChecked = pk.a_2.a(super.getContext());
    }

  }

  public void inject() {

    if (!injected) {
      injected = true;
      ((ResendSettingInjector) h()).inject((AutoResendSettingFragment) vk.d_2.a(this) );

    }

  }

  @Override

  public Context getContext() {

    if (super.getContext() == null && !contextChecked) {
      return null;

    }

    ensureContext();

    return contextWrapper;

  }

  @Override

  public u0_2.b_2 getDefaultViewModelProviderFactory() {

    return sk.a_2.b(this, super.getDefaultViewModelProviderFactory() );

  }

  @Override

  public final Object h() {

    return getComponentManager().h();

  }

  public final dagger.hilt.android.internal.managers.f_2 getComponentManager() {

    if (componentManager == null) {
      synchronized(componentLock) {

        if (componentManager == null) {
          componentManager = createComponentManager();

        }

      }

    }

    return componentManager;

  }

  @Override

  public void onAttach(Context context) {

    super.onAttach(context);

    ensureContext();

    inject();

  }

  // Checks that the fragment is not attached again to a different activity.
  @SuppressWarnings("deprecation")

  @Override

  public void onAttach(Activity activity) {

    super.onAttach(activity);

    ContextWrapper wrappedContext = contextWrapper;

    vk.c_2.c(wrappedContext == null || dagger.hilt.android.internal.managers.f_2.findActivity(wrappedContext) == activity, ""
        + "onAttach called multiple times with different Context! " + "Hilt Fragments should not be retained.");

    ensureContext();

    inject();

  }

  @Override

  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {

    LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);

    return inflater.cloneInContext(dagger.hilt.android.internal.managers.f_2.c(inflater, this) );

  }

}
