/*
 * Base for the form-style bottom sheet that takes part in Hilt. On attach it makes a
 * component-aware ContextWrapper once and marks injection as done. getContext and the layout
 * inflater hand out that wrapper. FactoryWrapper builds the default ViewModel factory around the
 * parent's factory. The FragmentComponentManager behind generatedComponent is created lazily under
 * componentLock.
 */
package app.reimbursement.formstyle;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import compat.GetContextFix;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import inject.Checks;
import inject.ComponentHolder;
import viewmodel.FactoryWrapper;

/** 报销单样式选择弹窗的基类（Hilt 生成的 Hilt_ReimbursementFormStyleDialog 的写法）（组件中的 injectReimbursementFormStyleDialog 为空），ViewModel 由 Hilt 的工厂创建。 */
public abstract class BaseBottomSheetFragment extends app.dialog.BaseBottomSheetDialogFragment implements ComponentHolder {
    /**
     * Null until the first attach or getContext call, then reused for the fragment's lifetime.
     */
    public ContextWrapper baseContext;
    /**
     * When true, getContext returns the wrapper instead of null even after the base context is
     * gone.
     */
    public boolean disableGetContext;

    /**
     * volatile for the double-checked creation in getComponentManager.
     */
    public volatile FragmentComponentManager componentManager;
    public final Object componentLock = new Object();
    public boolean injected = false;

    /**
     * Overridable factory; getComponentManager calls it at most once.
     */
    public FragmentComponentManager createComponentManager() {
        return new FragmentComponentManager(this);
    }

    public final void initializeContext() {
        if (baseContext == null) {
            // The wrapper and the fix flag are both taken from the same first base context.
            baseContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            disableGetContext = GetContextFix.isDisabled(super.getContext());
        }
    }

    // Injects the fragment's fields only once
    public void inject() {
        if (!injected) {
            injected = true;
            // AppComponent 的 FragmentBase#injectReimbursementFormStyleDialog 没有要注入的成员（方法体为空），
            // 所以这里只记下已注入；ViewModel 仍由本类的 Hilt 组件（getDefaultViewModelProviderFactory）创建。
        }
    }

    @Override
    public Context getContext() {
        // With the fix active, a detached fragment reports null, as a plain fragment would.
        if (super.getContext() == null && !disableGetContext) {
            return null;
        }
        initializeContext();
        return baseContext;
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // FactoryWrapper receives this fragment and the parent's default factory.
        return FactoryWrapper.forFragment(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public final Object generatedComponent() {
        return getComponentManager().generatedComponent();
    }

    // Created lazily with double-checked locking
    public final FragmentComponentManager getComponentManager() {
        // The unlocked check skips the lock once the manager exists; the recheck inside the lock
        // lets only one racing thread create it.
        if (componentManager == null) {
            synchronized (componentLock) {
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
        initializeContext();
        // inject only flips the flag, so calling it from both onAttach overloads has no further
        // effect.
        inject();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper wrapper = baseContext;
        // Rejects reattachment to a different Activity, because the wrapper and component were
        // made for the first one.
        Checks.checkState(
                wrapper == null || FragmentComponentManager.findActivity(wrapper) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments should not be"
                        + " retained.");
        initializeContext();
        inject();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        // Inflated views see the component-aware wrapper instead of the plain host context.
        return inflater.cloneInContext(
                FragmentComponentManager.createContextWrapper(inflater, this));
    }
}
