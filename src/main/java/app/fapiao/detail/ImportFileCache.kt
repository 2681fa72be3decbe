/*
 * One process-wide slot, null until assigned; every write replaces the previous file for all
 * readers.
 */
package app.fapiao.detail

import java.io.File

/** 最近一次待导入的本地文件：Uri 无法转成文件时作为后备 */
object ImportFileCache {
    var lastFile: File? = null
}
