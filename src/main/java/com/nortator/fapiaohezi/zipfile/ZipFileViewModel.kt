/*
 * Builds a ZIP of fapiao originals for sharing. zipFiles first turns the chosen fapiaos into named
 * download URLs for the selected modes. On the IO dispatcher it then streams each URL into one
 * ZipOutputStream in the cache's zip folder, counting progress on the main thread. Finally it
 * emits the outcome on shareResult and records zipFile. shareAgain re-emits the last archive
 * without rebuilding it.
 */
package com.nortator.fapiaohezi.zipfile

import android.util.Log
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.lifecycle.viewModelScope
import app.fapiao.detail.getExportName
import app.fapiao.detail.getZipName
import app.zipfile.ZipMode
import com.blankj.utilcode.util.PathUtils
import com.nortator.fapiaohezi.JobCacheViewModel
import com.nortator.fapiaohezi.network.response.FapiaoBean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import talvelio.FapiaoRepository
import talvelio.InvoiceMode
import java.io.File
import java.net.URL
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

/**
 * 发票原件打包：选择导出的文件类型（发票/附单/XML）、文件名规则，下载原件并压缩成 ZIP 后分享
 */
class ZipFileViewModel(private val repository: FapiaoRepository) : JobCacheViewModel() {

    /** 选择弹窗中已勾选的导出类型 */
    val selectedModes: SnapshotStateList<InvoiceMode> = mutableStateListOf(InvoiceMode.FAPIAO)

    /**
     * Backs exportFilename and exportTitle, and setExportFilename writes it too, so all three
     * names see one value.
     */
    private val exportFilenameState = mutableStateOf("")

    /** 文件名规则（已勾选的规则字段，以"-"连接） */
    val exportFilename: String
        get() = exportFilenameState.value

    var exportTitle: String
        get() = exportFilenameState.value
        set(value) {
            exportFilenameState.value = value
        }

    /** 打包状态 */
    val zipMode = mutableStateOf(ZipMode.ZIPPING)

    /** 已处理 / 总文件数 */
    val finishedCount = mutableIntStateOf(0)
    /**
     * Set to the entry count before any download starts; with finishedCount it shows progress, for
     * example 3 of 5.
     */
    val totalCount = mutableIntStateOf(0)

    /** 打包结果：first 为 1 时成功，third 为压缩包文件；否则 second 为失败原因 */
    val shareResult = MutableSharedFlow<Triple<Int, String, File>>()

    /**
     * Written only on success, so after a failed run it still points to the last archive that
     * succeeded.
     */
    var zipFile: File? = null
        private set

    fun getChoiceFileModes(): SnapshotStateList<InvoiceMode> = selectedModes

    fun setExportFilename(filename: String) {
        exportFilenameState.value = filename
    }

    /**
     * 下载所选类型的原件并打包
     */
    fun zipFiles(modes: List<InvoiceMode>, fapiaos: List<FapiaoBean>, name: String?) {
        viewModelScope.launch {
            zipMode.value = ZipMode.ZIPPING
            // 压缩包内的条目：文件名 -> 下载地址
            val entries = linkedMapOf<String, String>()
            // Fapiao and receipt indices are 1-based; for example, the second fapiao's first
            // receipt is named with 2 and 1. Entries keep insertion order, and a name produced
            // twice keeps only the later URL.
            fapiaos.forEachIndexed { index, fapiao ->
                val fapiaoIndex = index + 1
                if (modes.contains(InvoiceMode.FAPIAO)) {
                    fapiao.file?.formatted_url?.takeIf { it.isNotEmpty() }?.let {
                        entries[getExportName(it, fapiao, null, fapiaoIndex)] = it
                    }
                }
                if (modes.contains(InvoiceMode.RECEIPT)) {
                    fapiao.receipts?.forEachIndexed { receiptIndex, receipt ->
                        val url = receipt.formatted_url ?: receipt.url
                        // The fallback to url applies only when formatted_url is null; an empty
                        // chosen value drops the receipt.
                        if (!url.isNullOrEmpty()) {
                            entries[getExportName(url, fapiao, receipt, fapiaoIndex, receiptIndex + 1)] = url
                        }
                    }
                }
                if (modes.contains(InvoiceMode.XML)) {
                    fapiao.xml_path?.takeIf { it.isNotEmpty() }?.let {
                        entries[getExportName(it, fapiao, null, fapiaoIndex)] = it
                    }
                }
            }
            // The counters are set before the empty check, so an empty selection shows 0 of 0.
            totalCount.intValue = entries.size
            finishedCount.intValue = 0
            if (entries.isEmpty()) {
                shareResult.emit(Triple(-1, "没有可打包的文件", File("")))
                return@launch
            }
            // runCatching catches any exception from the IO block. A network error on one URL
            // stops the remaining entries and ends in onFailure.
            val result = runCatching {
                withContext(Dispatchers.IO) {
                    val dir = File(PathUtils.getInternalAppCachePath(), "zip").apply { mkdirs() }
                    // The name comes from getZipName with the given name, the modes and the
                    // fapiaos. outputStream truncates any existing file of that name.
                    val file = File(dir, getZipName(name, modes, fapiaos))
                    ZipOutputStream(file.outputStream().buffered()).use { zip ->
                        entries.forEach { (entryName, url) ->
                            zip.putNextEntry(ZipEntry(entryName))
                            URL(url).openStream().use { it.copyTo(zip) }
                            zip.closeEntry()
                            // Each finished entry adds one on the main dispatcher, where the UI
                            // reads this state.
                            withContext(Dispatchers.Main) { finishedCount.intValue += 1 }
                        }
                    }
                    file
                }
            }
            result.onSuccess {
                Log.d("bruce_zip", "zip done: ${it.absolutePath}")
                zipFile = it
                zipMode.value = ZipMode.DONE
                shareResult.emit(Triple(1, "", it))
            }.onFailure {
                Log.d("bruce_zip", "zip failed: $it")
                shareResult.emit(Triple(-1, "打包失败，请稍后重试", File("")))
            }
        }
    }

    /** 再次分享已打包的文件 */
    fun shareAgain() {
        // Does nothing until a zip has succeeded at least once.
        val file = zipFile ?: return
        viewModelScope.launch {
            shareResult.emit(Triple(1, "", file))
        }
    }
}
