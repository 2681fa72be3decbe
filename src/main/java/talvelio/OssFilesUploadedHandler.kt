/*
 * Takes the file records from an OSS upload and forwards the whole list to the view model's
 * receipt upload, keyed by the model's current fapiao id run through NumberUtils.orZero.
 */
package talvelio

import com.nortator.fapiaohezi.talvelio.TalveLioViewModel
import com.nortator.fapiaohezi.imageselector.OssFileInfo
import valbevik.NumberUtils

class OssFilesUploadedHandler(
 private val model: TalveLioViewModel
) : (List<OssFileInfo>) -> Unit {
 override fun invoke(p1: List<OssFileInfo>) {
  handleOssFiles(p1)
 }

 fun handleOssFiles(ossFileInfoList: List<OssFileInfo>) {
  model.uploadReceipts(
   id = NumberUtils.orZero(model.fapiaoId),
   ossFileInfoList = ossFileInfoList
  )
 }
}
