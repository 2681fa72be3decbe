/*
 * A bottom-sheet dialog fragment base that does Hilt injection by hand. A lazily built
 * FragmentComponentManager yields the generated component, which is cast to
 * UrlInterceptorComponent and injects this fragment as a UrlInterceptorFragment. Attaching builds
 * one Hilt context wrapper and injects once. getContext, the layout inflater and the ViewModel
 * factory are all routed through Hilt. Subclasses override isFullScreen to stretch the sheet to
 * the window in onStart.
 */
package app.email.urlintercept;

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
public abstract class BaseUrlFragment extends BaseBottomSheetDialogFragment implements inject.ComponentOwner {


    /**
     * Hilt 用于管理组件和注入逻辑的组件管理器
     */
    public volatile FragmentComponentManager componentManager;

    /**
     * 确保组件管理器在多线程环境中安全创建
     */
    public final Object componentLock = new Object();

    /**
     * 标记当前 Fragment 是否已注入依赖
     */
    public boolean injected = false;

    /**
     * 在 Fragment 的生命周期中跟踪 Context 的初始化状态
     */
    public ContextWrapper baseContext;

    /**
     * 为 true 时，即使宿主 Context 为 null，getContext 也返回包装后的 Context
     */
    public boolean hasHiltContext;

    /**
     * 创建组件管理器
     */
    public FragmentComponentManager createComponentManager() {
        return new FragmentComponentManager(this);
    }

    /**
     * 初始化基础上下文
     */
    public final void initializeContext() {
        // Built only once, so a later attach with another Context keeps the first wrapper;
        // onAttach(Activity) checks for that case before calling this.
        if (baseContext == null) {
            baseContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            hasHiltContext = flags.FragmentContextFlags.isContextFixDisabled(super.getContext());
        }
    }

    /**
     * 注入依赖注入（Dependency Injection）
     */
    public void injectIfNeeded() {
        if (!injected) {
            // Set before the component call, so injection is requested at most once per instance,
            // even if both onAttach overloads run.
            injected = true;
            ((UrlInterceptorComponent) generatedComponent()).injectFragment((UrlInterceptorFragment) inject.Casts.unsafeCast(this));
        }
    }

    @Override
    public Context getContext() {
        // Before the first attach the host Context is null and the flag is still false, so null is
        // returned rather than a wrapper around null.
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

    /**
     * 获取组件管理器（如果不存在，则创建一个）
     */
    public final FragmentComponentManager getComponentManager() {
        if (componentManager == null) {
            synchronized (componentLock) {
                // The second check under the lock stops two threads that both saw null from
                // building two managers; volatile lets the unlocked read see a finished one.
                if (componentManager == null) {
                    componentManager = createComponentManager();
                }
            }
        }
        return componentManager;
    }

    /**
     * 当 <b>旧版</b> Fragment 附加到某个 Activity 时调用。
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // 确保不会以不同的 Context 重复附加
        ContextWrapper e = baseContext;
        // Fails when a stored wrapper belongs to a different Activity, as with a retained fragment
        // that is attached again.
        inject.StateChecks.checkState(
                e == null || FragmentComponentManager.findActivity(e) == activity,
                "onAttach called multiple times with different Context! "
                        + "Hilt Fragments should not be retained."
        );
        // Runs after the check, so the comparison uses the wrapper from an earlier attach rather
        // than a fresh one.
        initializeContext();
        injectIfNeeded();
    }

    /**
     * 当 Fragment 附加到 Context 时调用。
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        initializeContext();// 初始化 Context
        injectIfNeeded();// 确保进行注入
    }

    /**
     * 获取布局 LayoutInflater
     */
    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater layoutInflater = super.onGetLayoutInflater(savedInstanceState);
        // The clone uses a Hilt wrapper built around the parent inflater, so views inflated here
        // get that wrapper as their Context.
        return layoutInflater.cloneInContext(FragmentComponentManager.createContextWrapper(layoutInflater, this));
    }

    /**
     * 是否铺满整个屏幕（底部弹窗的高度撑满窗口）；默认按内容高度展开
     */
    public boolean isFullScreen() {
        return false;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs after super.onStart shows the dialog. With no dialog, or no view under Material's
        // design_bottom_sheet id, the sheet keeps its content height.
        if (isFullScreen() && getDialog() != null) {
            android.view.View sheet = getDialog().findViewById(com.google.android.material.R.id.design_bottom_sheet);
            if (sheet != null) {
                android.view.ViewGroup.LayoutParams params = sheet.getLayoutParams();
                // setLayoutParams is needed for the new MATCH_PARENT height to take effect in
                // layout.
                params.height = android.view.ViewGroup.LayoutParams.MATCH_PARENT;
                sheet.setLayoutParams(params);
            }
        }
    }
}
