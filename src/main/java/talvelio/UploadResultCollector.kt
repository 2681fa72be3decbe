/*
 * Records each successful upload under its local file name and adds one to completedCount. When
 * the count reaches localFiles.size, it gathers the results in localFiles order, appends them to
 * ossFiles, reverses the list and passes it to onAllUploaded.
 */
package talvelio

import android.util.Log
import com.nortator.fapiaohezi.imageselector.LocalFileInfo
import com.nortator.fapiaohezi.imageselector.OssFileInfo
import java.util.concurrent.atomic.AtomicReference

class UploadResultCollector(
    private val results: LinkedHashMap<String, OssFileInfo>,
    private val localFile: LocalFileInfo,
    private val completedCount: AtomicReference<Int?>,
    private val localFiles: List<LocalFileInfo>,
    private val ossFiles: ArrayList<OssFileInfo>,
    private val onAllUploaded: ((List<OssFileInfo>) -> Unit)?
) : (String) -> Unit {
    override fun invoke(imageUrl: String) {
        Log.d("bruce", "图片上传阿里云成功，图片地址: $imageUrl")
        // Files that share a name write to the same entry, so the later result replaces the
        // earlier one.
        results[localFile.fileName] = OssFileInfo(imageUrl, localFile.fileName, localFile.filePath, localFile.fileSize)
        completedCount.set((completedCount.get() ?: 0) + 1)
        if (completedCount.get() == localFiles.size) {
            val allCompleted = localFiles.map { info ->
                results[info.fileName]!!
            }
            ossFiles.addAll(allCompleted)
            // This reverses the whole list, e.g. uploads of a, b, c that finish as c, a, b are
            // gathered as a, b, c and passed on as c, b, a.
            ossFiles.reverse()
            onAllUploaded?.invoke(ossFiles)
        }
    }
}
