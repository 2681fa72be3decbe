package pelvizo

import com.nortator.fapiaohezi.paymentmatch.PaymentMatchViewModel

// 付款截图页面读取状态时使用的名字

/** 截图上识别出的付款信息 */
val PaymentScreenshot.paymentInfo: ExtractedData?
    get() = extractedData

/** 付款时间 */
val ExtractedData.date: String?
    get() = paymentTime

/** 正在扫描相册 */
val PaymentMatchViewModel.isScanning: Boolean
    get() = scanning
