package app.fapiao.detail;

import androidx.lifecycle.ViewModel;

import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory;
import dagger.hilt.internal.GeneratedComponent;

import java.util.Collections;
import java.util.Map;

/**
 * ViewModel 组件（Hilt 生成的 ViewModelC）：HiltViewModelFactory 每创建一个 ViewModel 建一个，
 * 按 ViewModel 类从 {@link #getViewModelProviders()} 取出它的 Provider。
 */
public abstract class ViewModelBase implements ViewModelComponent, GeneratedComponent,
        HiltViewModelFactory.ViewModelFactoriesEntryPoint {

    public abstract Map<Class<?>, javax.inject.Provider<ViewModel>> getViewModelProviders();

    @Override
    public Map<Class<?>, javax.inject.Provider<ViewModel>> getHiltViewModelMap() {
        return getViewModelProviders();
    }

    // 本应用没有 @AssistedInject 的 ViewModel
    @Override
    public Map<Class<?>, Object> getHiltViewModelAssistedMap() {
        return Collections.emptyMap();
    }
}
