package app.email.urlintercept

import android.content.Context
import com.nortator.fapiaohezi.network.response.EmailAttachmentBean
import navigation.AppNavigator

/** 附件文件名 */
fun EmailAttachmentBean.getFilename(): String? = filename

/** 打开导入后的发票详情 */
fun AppNavigator.navigate(context: Context?, fapiaoId: Long) = openTalveLio(context, fapiaoId)
