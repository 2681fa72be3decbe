/*
 * Gathers what the consume-file card needs: preview intent keys, small launch helpers, a
 * pass-through preview activity and per-ViewModel tag requests. PreviewActivity finds an open
 * detail page whose invoice id matches the intent, runs a preview action for it and finishes at
 * once. Tag requests are written through setInitTagShow and setInitTagCurrent. loadTagRequest then
 * reads the stored mode, which is Create by default, to choose between loading and reloading tags.
 * Extra per-ViewModel state lives in WeakHashMaps, so it is dropped together with its ViewModel.
 */
package talvelio

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.compose.runtime.mutableStateOf
import com.blankj.utilcode.util.ActivityUtils
import com.nortator.fapiaohezi.network.response.FapiaoBean
import com.nortator.fapiaohezi.tag.TagBean
import com.nortator.fapiaohezi.tag.TagViewModel
import com.nortator.fapiaohezi.talvelio.TalveLioActivity
import com.nortator.fapiaohezi.talvelio.TalveLioViewModel
import navigation.AppNavigator
import validate.openValidateFromStatus
import java.util.WeakHashMap

/*
 * 消费凭证卡片（ConsumeFileCard）用到的：预览页参数、打开页面、验真入口、帮助链接、标签编辑请求。
 */

object Const {
    /** 票面预览页的参数 */
    object PREVIEW {
        const val SIZE = "preview_size"
        const val POI = "preview_position"
        const val SINGLE_FAPIAO_BEAN = "preview_single_fapiao_bean"
        const val FAPIAO_ID = "preview_fapiao_id"
        const val PIC_URL = "preview_pic_url"
    }
}

/** 以 Intent 配置打开页面 */
fun ql_start_activity(context: Context, block: Intent.() -> Unit) {
    // The block configures an empty Intent, so it must supply the target itself; startActivity
    // resolves nothing from a blank intent.
    context.startActivity(Intent().apply(block))
}

/** 打开网页链接 */
fun ql_start_activity_real(context: Context, url: String) {
    AppNavigator.openCommonWebView(context, url)
}

object FapiaoHelpUtil {
    /** 电子发票帮助 */
    const val HELPER_LINK = "https://help.example/s/help-link"
}

object Validate {
    /** 按发票的验真状态打开验真页 */
    fun openValidate(context: Context, fapiaoBean: FapiaoBean) {
        openValidateFromStatus(context, fapiaoBean)
    }
}

/**
 * 票面预览：按 Const.PREVIEW 参数找到打开它的详情页，用详情页的发票打开图片预览页（ImagePreviewActivity）：
 * 单张（SINGLE_FAPIAO_BEAN）预览当前票面，数电多张预览各子文件
 */
class PreviewActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing id reads as 0, which only matches a detail page whose own id is 0.
        val fapiaoId = intent.getLongExtra(Const.PREVIEW.FAPIAO_ID, 0L)
        // Searches every live activity, not only the top one. Single-page preview is the default
        // when the flag is absent. If no detail page matches, nothing opens and this activity
        // still finishes.
        ActivityUtils.getActivityList().filterIsInstance<TalveLioActivity>()
            .firstOrNull { it.detailViewModel.fapiaoId == fapiaoId }?.let { detail ->
                if (intent.getBooleanExtra(Const.PREVIEW.SINGLE_FAPIAO_BEAN, true)) {
                    OpenFapiaoSinglePreviewAction(detail.detailViewModel, detail, fapiaoId).invoke()
                } else {
                    OpenFapiaoPreviewAction(detail.detailViewModel, detail, fapiaoId).invoke()
                }
            }
        // Finishing right away leaves this activity as a dispatcher only; the preview screens are
        // opened by the actions on the detail page.
        finish()
    }
}

/** 标签编辑的打开方式：新建（添加标签）/ 保存（修改已有标签） */
enum class T {
    Create,
    Save,
}

private class TagRequest {
    var show: T = T.Create
    var current: List<TagBean>? = null
}

/**
 * Weak keys mean a request lives only as long as its TagViewModel is reachable, with no explicit
 * cleanup.
 */
private val tagRequests = WeakHashMap<TagViewModel, TagRequest>()

/**
 * Creates a default request on first access (Create, no current tags), so the setters and
 * loadTagRequest never see null.
 */
private fun TagViewModel.tagRequest(): TagRequest = tagRequests.getOrPut(this) { TagRequest() }

fun TagViewModel.setInitTagShow(show: T) {
    tagRequest().show = show
}

fun TagViewModel.setInitTagCurrent(current: List<TagBean>?) {
    tagRequest().current = current
}

/** 打开当前票件的标签选择：新建时添加标签，保存时更新已有标签 */
fun TagViewModel.loadTagRequest() {
    // Runs only when the top activity is a detail page; otherwise the request is skipped without
    // notice.
    val activity = ActivityUtils.getTopActivity() as? TalveLioActivity ?: return
    when (tagRequest().show) {
        T.Create -> LoadTagsAction(activity.detailViewModel, this).invoke()
        T.Save -> ReloadTagsAction(activity.detailViewModel, this).invoke()
    }
}

/** 正在编辑的标签 */
private val editingTags = WeakHashMap<TalveLioViewModel, androidx.compose.runtime.MutableState<TagBean?>>()

/**
 * Creates the per-ViewModel state holder on first use, starting at null, and then stores the given
 * tag, which may be null.
 */
fun TalveLioViewModel.setTagBean(tagBean: TagBean?) {
    editingTags.getOrPut(this) { mutableStateOf(null) }.value = tagBean
}
