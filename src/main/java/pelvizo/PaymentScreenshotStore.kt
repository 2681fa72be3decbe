/*
 * Keeps the list of payment screenshot records in memory, backed by a JSON index file in the app's
 * private files directory. Every public accessor first loads the index once through ensureLoaded,
 * then reads or changes the list under one shared lock. Each change then calls scheduleSave, which
 * waits 400 ms on a background thread, so a quick burst of changes ends in a single write. Reads
 * hand out copies, so callers never hold the live list.
 */
package pelvizo

import android.content.Context
import com.blankj.utilcode.util.GsonUtils
import com.google.gson.reflect.TypeToken
import java.io.File
import java.io.IOException
import java.util.concurrent.atomic.AtomicBoolean

object PaymentScreenshotStore {

    /**
     * Lets ensureLoaded skip the lock after the first load; it is set only after items has been
     * assigned.
     */
    private val loaded = AtomicBoolean(false)
    private val lock = Any()

    /**
     * Guarded by lock, and replaced as a whole when the index is loaded.
     */
    private var items: MutableList<PaymentScreenshot> = mutableListOf()

    /**
     * The newest pending save; a newer request interrupts it.
     */
    private var saveThread: Thread? = null

    fun getScreenshotDir(context: Context): File {
        val dir = File(context.filesDir, "payment_screenshots")
        if (!dir.exists()) {
            dir.mkdirs()
        }
        return dir
    }

    fun getThumbDir(context: Context): File {
        val dir = File(getScreenshotDir(context), "thumb")
        if (!dir.exists()) {
            dir.mkdirs()
        }
        return dir
    }

    fun getAll(context: Context): List<PaymentScreenshot> {
        ensureLoaded(context)
        return synchronized(lock) {
            items.toList()
        }
    }

    fun getPending(context: Context): List<PaymentScreenshot> {
        // getAll returns a copy, so filtering and sorting never touch the shared list; the newest
        // entries come first.
        return getAll(context).filter { it.status == ScreenshotStatus.PENDING }
            .sortedByDescending { it.createdAt }
    }

    fun getSkippedUnmatched(context: Context): List<PaymentScreenshot> {
        return getAll(context).filter { it.status == ScreenshotStatus.SKIPPED && it.skipReason == SkipReason.NO_MATCH }
            .sortedByDescending { it.createdAt }
    }

    fun countPending(context: Context): Int {
        return getPending(context).size
    }

    /**
     * Both the asset id and its modified time must match, so an asset whose modified time has
     * changed no longer finds its old record.
     */
    fun findScreenshot(context: Context, assetId: String, assetModifiedAt: Long): PaymentScreenshot? {
        ensureLoaded(context)
        return synchronized(lock) {
            items.firstOrNull { it.assetId == assetId && it.assetModifiedAt == assetModifiedAt }
        }
    }

    fun upsert(context: Context, item: PaymentScreenshot) {
        ensureLoaded(context)
        synchronized(lock) {
            // Records are keyed by id; an existing record is replaced in place and keeps its
            // position.
            val idx = items.indexOfFirst { it.id == item.id }
            if (idx >= 0) {
                items[idx] = item
            } else {
                items.add(item)
            }
        }
        scheduleSave(context)
    }

    fun updateStatus(
        context: Context,
        id: String,
        status: ScreenshotStatus,
        skipReason: SkipReason? = null,
        matchResult: MatchResult? = null,
        matchedInvoiceId: Long? = null
    ) {
        ensureLoaded(context)
        synchronized(lock) {
            // All four optional fields are overwritten, so any left out are reset to null. An
            // unknown id changes nothing, but a save is still scheduled.
            val idx = items.indexOfFirst { it.id == id }
            if (idx >= 0) {
                val old = items[idx]
                items[idx] = old.copy(
                    status = status,
                    skipReason = skipReason,
                    matchResult = matchResult,
                    matchedInvoiceId = matchedInvoiceId,
                    updatedAt = System.currentTimeMillis()
                )
            }
        }
        scheduleSave(context)
    }

    fun remove(context: Context, id: String) {
        ensureLoaded(context)
        synchronized(lock) {
            items.removeAll { it.id == id }
        }
        scheduleSave(context)
    }

    fun trimToLimit(context: Context, limit: Int) {
        ensureLoaded(context)
        synchronized(lock) {
            // synchronized is inline, so this return leaves trimToLimit itself and no save is
            // scheduled.
            if (items.size <= limit) {
                return
            }
            // For example, with 105 items and a limit of 100, remaining is 5. If 3 items are not
            // pending, those 3 go, along with the 2 oldest pending ones.
            var remaining = items.size - limit
            // Oldest non-pending entries go first, then the oldest pending ones
            val nonPending = items.filter { it.status != ScreenshotStatus.PENDING }
                .sortedBy { it.createdAt }
            val pending = items.filter { it.status == ScreenshotStatus.PENDING }
                .sortedBy { it.createdAt }
            val target = mutableListOf<PaymentScreenshot>()
            for (item in nonPending) {
                if (remaining <= 0) break
                target.add(item)
                remaining--
            }
            if (remaining > 0) {
                for (item in pending) {
                    if (remaining <= 0) break
                    target.add(item)
                    remaining--
                }
            }
            // Files are deleted while the lock is held and failures are ignored; the records are
            // removed either way.
            target.forEach { item ->
                runCatching { File(item.localPath).delete() }
                runCatching { File(item.thumbnailPath).delete() }
            }
            items.removeAll { item -> target.any { it.id == item.id } }
        }
        scheduleSave(context)
    }

    private fun getIndexFile(context: Context): File {
        return File(getScreenshotDir(context), "index.json")
    }

    /**
     * The flag is checked again inside the lock, so only one thread reads the file. With no index
     * file the list stays empty, and a null parse result also gives an empty list.
     */
    fun ensureLoaded(context: Context) {
        if (loaded.get()) {
            return
        }
        synchronized(lock) {
            if (loaded.get()) {
                return
            }
            val indexFile = getIndexFile(context)
            if (indexFile.exists()) {
                val text = indexFile.readText()
                val list: List<PaymentScreenshot>? = GsonUtils.fromJson(
                    text,
                    object : TypeToken<List<PaymentScreenshot>>() {}.type
                )
                items = (list ?: emptyList()).toMutableList()
            }
            loaded.set(true)
        }
    }

    private fun scheduleSave(context: Context) {
        synchronized(lock) {
            // Interrupting a thread that is still sleeping cancels its write. The newer thread
            // then writes the latest state instead.
            saveThread?.interrupt()
            saveThread = Thread {
                try {
                    Thread.sleep(400)
                    writeToDisk(context)
                } catch (ignored: InterruptedException) {
                    // superseded by a newer save request
                } catch (ignored: IOException) {
                    // index left as before; a later save writes it again
                }
            }.also { it.start() }
        }
    }

    private fun writeToDisk(context: Context) {
        // The snapshot is taken under the lock, so serializing and file I/O run outside it.
        val snapshot = synchronized(lock) { items.toList() }
        val json = GsonUtils.toJson(snapshot)
        val indexFile = getIndexFile(context)
        // The full JSON is written to the temp file before the old index is deleted, and the temp
        // file is then renamed into its place.
        val tempFile = File(indexFile.parentFile, "index.json.tmp")
        tempFile.writeText(json)
        if (indexFile.exists()) {
            indexFile.delete()
        }
        tempFile.renameTo(indexFile)
    }
}
