package com.nortator.fapiaohezi

import android.content.ContentProvider
import android.content.ContentUris
import android.content.ContentValues
import android.database.MatrixCursor
import android.net.Uri
import android.os.Environment
import android.os.ParcelFileDescriptor
import android.provider.MediaStore
import java.io.File

/**
 * Test double of the phone's media store (MediaStore): its pictures are the files in Pictures/Screenshots, then those
 * saved to DCIM; a picture's id is its place in that list (from 1). A saved picture is inserted (a new file in its
 * relative path) and written through openFile, as the system's media provider does.
 */
class PhonePictures : ContentProvider() {
    override fun onCreate() = true
    override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, sortOrder: String?) =
        MatrixCursor(projection).apply {
            // The first selection argument is a time in seconds, and only pictures modified
            // strictly after it are returned. With no argument, or one that is not a number, since
            // is 0 and every picture is returned.
            val since = args?.firstOrNull()?.toLongOrNull() ?: 0
            val id = uri.lastPathSegment?.toIntOrNull()  // a picture's own uri: that one only
            pictures().forEachIndexed { i, f ->
                val modified = f.lastModified() / 1000
                // projection!! means a query without a projection fails as soon as a row would be
                // added.
                if (modified > since && (id == null || id == i + 1)) addRow(projection!!.map<String, Any> {
                    when (it) {
                        // The id is the 1-based place in pictures(). Adding a file that sorts
                        // earlier shifts the ids of those after it.
                        MediaStore.Images.Media._ID -> i + 1
                        MediaStore.Images.Media.DATE_MODIFIED -> modified
                        MediaStore.Images.Media.BUCKET_DISPLAY_NAME -> "Screenshots"
                        else -> f.path  // _data
                    }
                })
            }
        }
    override fun openFile(uri: Uri, mode: String): ParcelFileDescriptor =
        ParcelFileDescriptor.open(pictures()[uri.lastPathSegment!!.toInt() - 1], ParcelFileDescriptor.parseMode(mode))
    override fun getType(uri: Uri): String = "image/png"
    override fun insert(uri: Uri, values: ContentValues?): Uri {
        val file = File(Environment.getExternalStoragePublicDirectory(values!!.getAsString(MediaStore.MediaColumns.RELATIVE_PATH)),
            values.getAsString(MediaStore.MediaColumns.DISPLAY_NAME)).apply { createNewFile() }
        // A file outside Screenshots and DCIM is not in pictures(), so indexOf gives -1 and the
        // returned id is 0.
        return ContentUris.withAppendedId(uri, pictures().indexOf(file) + 1L)
    }
    /**
     * Nothing is ever deleted or changed, and 0 rows are reported.
     */
    override fun delete(uri: Uri, selection: String?, args: Array<String>?) = 0
    override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?) = 0

    companion object {
        fun folder() = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Screenshots").apply { mkdirs() }
        /**
         * Screenshots are listed first, sorted by name, then every file under DCIM, sorted by
         * path. The ids stay stable as long as no file is added or removed.
         */
        fun pictures() = folder().listFiles()!!.sortedBy { it.name } +
            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).walk().filter { it.isFile }.sortedBy { it.path }
    }
}
