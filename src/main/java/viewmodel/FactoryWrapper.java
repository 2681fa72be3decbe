/*
 * Provides two static forwards to Hilt's DefaultViewModelFactories, one for an activity and one
 * for a fragment. Each returns a factory that creates Hilt-bound ViewModels itself and leaves the
 * rest to delegateFactory. The private constructor keeps the class from being instantiated.
 */
package viewmodel;

import androidx.activity.ComponentActivity;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

/**
 * 用 Hilt 的 ViewModel 工厂包装页面原有的默认工厂（即 {@link DefaultViewModelFactories}）。
 */
public final class FactoryWrapper {
    private FactoryWrapper() {
    }

    public static ViewModelProvider.Factory forActivity(ComponentActivity activity, ViewModelProvider.Factory delegateFactory) {
        return DefaultViewModelFactories.getActivityFactory(activity, delegateFactory);
    }

    public static ViewModelProvider.Factory forFragment(Fragment fragment, ViewModelProvider.Factory delegateFactory) {
        return DefaultViewModelFactories.getFragmentFactory(fragment, delegateFactory);
    }
}
