/*
 * Passes a fragment and its existing factory to Hilt's
 * DefaultViewModelFactories.getFragmentFactory. The factory it returns builds Hilt-injected
 * ViewModels and hands other ViewModel classes to the given delegate.
 */
package viewmodel;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

/**
 * 取 Fragment 的 Hilt ViewModel 工厂（即 {@link DefaultViewModelFactories#getFragmentFactory}）。
 */
public final class FactoryResolver {
    private FactoryResolver() {
    }

    public static ViewModelProvider.Factory forFragment(Fragment fragment, ViewModelProvider.Factory delegateFactory) {
        return DefaultViewModelFactories.getFragmentFactory(fragment, delegateFactory);
    }
}
