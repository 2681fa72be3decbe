package talvelio

import androidx.compose.runtime.Composable
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.compose.viewModel
import com.nortator.fapiaohezi.MainViewModel

/** 首页空列表的视频引导卡，按页面（生命周期宿主）调用：用该页面的 MainViewModel。 */
@Composable
fun VideoGuideEmptyCard(
    lifecycleOwner: LifecycleOwner,
    onClose: () -> Unit,
    onVideoVisibleChange: ((Boolean) -> Unit)? = null,
) = VideoGuideEmptyCard(
    viewModel<MainViewModel>(viewModelStoreOwner = lifecycleOwner as ViewModelStoreOwner),
    onClose,
    onVideoVisibleChange
)
