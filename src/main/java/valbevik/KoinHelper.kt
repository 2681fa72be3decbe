/*
 * Hands out ViewModels stored in the application's ViewModelStore, so callers asking for the same
 * class share one instance; applicationViewModels defers that lookup until first access.
 */
package valbevik

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import splitties.init.appCtx

/**
 * 应用级共享的 ViewModel：存放在 Application（ViewModelStoreOwner）里，各页面拿到的是同一个实例。
 */
object KoinHelper {
    /**
     * appCtx must be an Application that is also a ViewModelStoreOwner, or the casts throw;
     * reified T supplies the class key.
     */
    inline fun <reified T : ViewModel> sharedViewModel(): T =
        ViewModelProvider(
            appCtx as ViewModelStoreOwner,
            ViewModelProvider.AndroidViewModelFactory.getInstance(appCtx as Application)
        )[T::class.java]
}

inline fun <reified T : ViewModel> sharedViewModel(): T = KoinHelper.sharedViewModel()

/** `by applicationViewModels()`：延迟取应用级共享的 ViewModel */
inline fun <reified T : ViewModel> applicationViewModels(): Lazy<T> = lazy { KoinHelper.sharedViewModel<T>() }
