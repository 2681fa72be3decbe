package talvelio

import android.content.Context
import androidx.compose.runtime.State
import app.ui.viewmodels.TextRecognitionFragment
import com.nortator.fapiaohezi.category.CategoryBean
import com.nortator.fapiaohezi.category.CategoryResponse
import com.nortator.fapiaohezi.category.CategoryViewModel
import com.nortator.fapiaohezi.network.response.FapiaoBean
import com.nortator.fapiaohezi.talvelio.TalveLioActivity
import com.xiaojinzi.component.impl.Callback
import navigation.AppNavigator
import app.videopreview.ImagePicker
import com.xiaojinzi.component.support.CallbackAdapter

// 导入菜单各项动作按调用处的参数名调用已有的页面入口。

/** 开关状态是否为开。 */
fun State<Boolean>.isTrue(): Boolean = value

/** 文字识别（税务登记）弹窗。 */
fun TextRecognitionFragment.Companion.instance(): TextRecognitionFragment = newInstance()

/** 详情页：[id] 为发票 id（-999 为先记账后补票），[importMethod] 为导入方式。 */
fun TalveLioActivity.Companion.createIntent(context: Context, id: Long, fapiaoBean: FapiaoBean?, importMethod: Int) =
    createIntent(context, fapiaoId = id, fapiaoBean = fapiaoBean, typeId = importMethod)

/** 扫描页：[count] 张数上限，[tripMode] 为 PDF 模式，[needChooseCategory] 为打开相册（路由参数 limit / is_pdf / need_open_gallery）。 */
fun AppNavigator.openScanner(
    context: Context?,
    cropImagePath: String?,
    count: Int,
    tripMode: Boolean,
    needChooseCategory: Boolean,
    callback: Callback
) = openScanner(context, cropImagePath, count, tripMode, needChooseCategory, callback)

/** 分类数据（分类选择弹窗用）。 */
val CategoryViewModel.categoryResponse: CategoryResponse? get() = getCategoryResponse()

/** 分类选择弹窗：按调用处的参数名。 */
fun app.category.CategorySelectFragment.Companion.create(
    fapiaoId: ArrayList<Long>,
    initialValue: CategoryBean?,
    fullData: CategoryResponse?,
    uid: Long?,
    companyName: String?,
    taxNo: String?
) = app.category.CategorySelectFragment.create(fapiaoId, initialValue, fullData, uid, companyName, taxNo)

/** 选附单图片：扫描页直接打开相册，最多 [maxCount] 张；选好的图片经 AppConfig.pickedFiles 回到详情页（onResume）。 */
fun ImagePicker.openImageSelector(context: Context, maxCount: Int) =
    AppNavigator.openScanner(context, null, count = maxCount, tripMode = false, needChooseCategory = true, callback = CallbackAdapter())
