/*
 * Java-getter-style names that read the default ViewModel factory and creation-extras properties,
 * for callers that use those names.
 */
package app.processdialog

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.CreationExtras

// reimb: for CreationExtrasSupplier / ViewModelFactorySupplier（以 Java getter 的写法取默认的 ViewModel 工厂与创建参数）
fun HasDefaultViewModelProviderFactory.getDefaultViewModelProviderFactory(): ViewModelProvider.Factory =
    defaultViewModelProviderFactory

fun HasDefaultViewModelProviderFactory.getDefaultViewModelCreationExtras(): CreationExtras =
    defaultViewModelCreationExtras
