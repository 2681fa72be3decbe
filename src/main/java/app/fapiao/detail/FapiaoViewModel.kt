/*
 * Cross-screen hub of one-shot events: each event is an EventLiveData field, and many other
 * members are alias properties or functions returning that same object, so posting through any
 * name reaches observers of all its aliases. Besides events it holds a SnapshotStateList of
 * batch-selected invoices, also reachable under several names, and a MutableSharedFlow for
 * messages and errors.
 */
package app.fapiao.detail

import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.lifecycle.ViewModel
import com.nortator.fapiaohezi.network.response.FapiaoBean
import com.nortator.fapiaohezi.network.response.UserBean
import com.nortator.fapiaohezi.reimbursement.tag.UpdateReimbursementTagBean
import com.nortator.fapiaohezi.talvelio.UpdateCategoryBean
import com.nortator.fapiaohezi.talvelio.UpdateFapiaoBean
import com.nortator.fapiaohezi.talvelio.UpdateTagBean
import com.nortator.fapiaohezi.talvelio.UpdateTitleBean
import java.io.File
import livedata.EventLiveData
import reimbursement.ui.UploadReimbursementAttachmentBean

/**
 * 应用级共享 ViewModel（存放在 Application 的 ViewModelStore 里，各页面拿到同一个实例）：
 * 登录用户、登录态刷新，以及发票 / 归类 / 标签 / 抬头 / 报销单变化后通知各页面刷新的事件。
 * 同一事件在各调用方里有不同的名字，这里都指向同一个 LiveData。
 */
class FapiaoViewModel : ViewModel() {

    //region 登录
    /** 登录成功后的用户（LoginActivity 收到后返回） */
    val userData = EventLiveData<UserBean?>()

    /** 接口返回 -401 时置 true，由首页刷新 token */
    val refreshing = EventLiveData<Boolean>()

    val saveSuccess = EventLiveData<Boolean?>()

    val exportSuccess = EventLiveData<Boolean?>()

    /** 注销账号 / 修改密码成功 */
    val deleteSuccess = EventLiveData<Boolean?>()

    /**
     * The property's JVM getter is already named getDeleteSuccess, so this same-named function is
     * renamed for Java to avoid a clash; Kotlin callers use it as written.
     */
    @JvmName("deleteSuccessEvent")
    fun getDeleteSuccess(): EventLiveData<Boolean?> = deleteSuccess

    inner class UserState {
        fun setUser(user: UserBean?) {
            // UserState is inner so it can post to this ViewModel's userData.
            userData.post(user)
        }
    }

    val userState = UserState()
    //endregion

    //region 发票与批量选择
    /** 批量编辑时选中的发票 */
    val fapiaoList: SnapshotStateList<FapiaoBean> = mutableStateListOf()

    /**
     * This function, selectedFapiaos and fapiaoItems all return the same list object as the
     * fapiaoList property.
     */
    @JvmName("fapiaoListValue")
    fun fapiaoList(): SnapshotStateList<FapiaoBean> = fapiaoList

    val selectedFapiaos: SnapshotStateList<FapiaoBean>
        get() = fapiaoList

    fun fapiaoItems(): SnapshotStateList<FapiaoBean> = fapiaoList

    /**
     * Replaces the contents in place so every alias keeps seeing one list; passing fapiaoList
     * itself leaves it empty, because clear runs before addAll reads it.
     */
    fun updateFapiaoList(list: List<FapiaoBean>) {
        fapiaoList.clear()
        fapiaoList.addAll(list)
    }

    /** 报销单里正在编辑（高亮）的发票 */
    val fapiaoEdit = EventLiveData<FapiaoBean?>()

    /** 发票新建 / 修改 / 删除、附单增删 */
    val fapiaoUpdate = EventLiveData<UpdateFapiaoBean>()

    /**
     * This, updateFapiaoEvent() and updateFapiaoLiveData are all the fapiaoUpdate object.
     */
    val updateFapiaoEvent: EventLiveData<UpdateFapiaoBean>
        get() = fapiaoUpdate

    @JvmName("updateFapiaoEventValue")
    fun updateFapiaoEvent(): EventLiveData<UpdateFapiaoBean> = fapiaoUpdate

    val updateFapiaoLiveData: EventLiveData<UpdateFapiaoBean>
        get() = fapiaoUpdate

    /** 从 XML 等来源得到的发票数据 */
    val talveLio = EventLiveData<FapiaoBean?>()

    val fapiaoXmlUpdate: EventLiveData<FapiaoBean?>
        get() = talveLio

    /** 验真等操作后刷新首页 / 详情 */
    val homeRefreshEvent = EventLiveData<Int>()

    val refreshHomeEvent: EventLiveData<Int>
        get() = homeRefreshEvent

    val countResult = EventLiveData<Int>()

    /** 扫描 / 裁剪得到的文件（来源页面, 文件） */
    val fileListResult = EventLiveData<Pair<String?, List<File>>>()

    val cropResult: EventLiveData<Pair<String?, List<File>>>
        get() = fileListResult

    val croppedFilesEvent: EventLiveData<Pair<String?, List<File>>>
        get() = fileListResult
    //endregion

    //region 归类、标签、抬头
    val categoryUpdate = EventLiveData<UpdateCategoryBean>()

    /**
     * Renamed for Java for the same clash as getDeleteSuccess; updateCategory and
     * updateCategoryEvent below return this same object too.
     */
    @JvmName("categoryUpdateEvent")
    fun getCategoryUpdate(): EventLiveData<UpdateCategoryBean> = categoryUpdate

    val updateCategory: EventLiveData<UpdateCategoryBean>
        get() = categoryUpdate

    val updateCategoryEvent: EventLiveData<UpdateCategoryBean>
        get() = categoryUpdate

    val tagUpdate = EventLiveData<UpdateTagBean>()

    val updateTagResult: EventLiveData<UpdateTagBean>
        get() = tagUpdate

    val titleUpdate = EventLiveData<UpdateTitleBean>()

    val reimbursementTagUpdate = EventLiveData<UpdateReimbursementTagBean>()
    //endregion

    //region 报销单
    /** 报销单 PDF 生成 / 上传结果 */
    val uploadReimbursementAttachmentEvent = EventLiveData<UploadReimbursementAttachmentBean?>()

    /**
     * uploadAttachmentEvent, eventResult and uploadResults at the end all return
     * uploadReimbursementAttachmentEvent.
     */
    val uploadAttachmentEvent: EventLiveData<UploadReimbursementAttachmentBean?>
        get() = uploadReimbursementAttachmentEvent

    val eventResult: EventLiveData<UploadReimbursementAttachmentBean?>
        get() = uploadReimbursementAttachmentEvent

    /** 报销单修改类型（ReimbursementAction.type）与修改后的数据 */
    val reimbursementAction = EventLiveData<Int>()

    /**
     * Typed Any?, so each observer must cast the value it receives.
     */
    val reimbursementData = EventLiveData<Any?>()
    //endregion

    //region 收票箱
    /** 导入记录处理完成（导入记录 id），收票箱据此刷新 */
    val logIdEvent = EventLiveData<Long?>()

    fun inboxRefreshEvent(): EventLiveData<Long?> = logIdEvent
    //endregion

    // talvelio: for TalveLioActivity
    /** 页面间的一次性提示：消息 / 错误 */
    sealed class SideEffect {
        data class ShowMessage(val message: String?) : SideEffect()
        data class ShowError(val error: String) : SideEffect()
    }

    /**
     * Created with default settings: no replay and no buffer, so emit suspends until each current
     * collector receives the value, and a value emitted while nothing collects is dropped.
     */
    val sideEffect = kotlinx.coroutines.flow.MutableSharedFlow<SideEffect>()

    // reimb: for ReimbursementContentLayout, ReimbursementActivityFapiaoScrollCoroutine
    /** 报销单详情页要滚动定位到的发票（定位后置 null） */
    val targetFapiao = EventLiveData<FapiaoBean?>()

    // pdf: for PDFPreviewFragment (CollectResultsJob / CollectConfigJob)
    /** PDF 预览里按配置重新生成后的结果，即报销单 PDF 生成 / 上传结果事件 */
    val uploadResults: EventLiveData<UploadReimbursementAttachmentBean?>
        get() = uploadReimbursementAttachmentEvent
}

/** 同一个应用级共享 ViewModel 的另一个名字 */
typealias SharedViewModel = FapiaoViewModel
