/*
 * Copies an app file into shared storage and exposes this to JavaScript, along with functions to
 * check, open and ask about those copies. saveToPublic picks the path by Android version: below Q,
 * copyToPublicFile writes straight into Pictures/MMC or Downloads; from Q on,
 * copyToPublicMediaStore inserts a MediaStore entry. Both write under a temporary name and replace
 * a same-named entry only after the copy completes. The returned URI string is what exists and
 * openFile take. Any exception in saveToPublic is logged and yields null.
 */
package unnamed

import android.content.ContentUris
import android.content.ContentValues
import android.content.Intent
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.BaseColumns
import android.provider.MediaStore
import androidx.core.content.FileProvider
import com.facebook.react.bridge.ReactApplicationContext
import expo.modules.kotlin.modules.Module
import expo.modules.kotlin.modules.ModuleDefinition
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException

class MmcDownloadsModule : Module() {
    /**
     * Looked up again on every access and may be null; callers use !! on it, so they throw when no
     * React context is available.
     */
    val reactContext: ReactApplicationContext?
        get() {
            val context = appContext.reactContextHolder.get()
            if (context == null)
                Logger.d("No React context")
            return context
        }

    companion object {
        private fun isInside(dir: File, file: File): Boolean {
            // Appending the separator stops a sibling such as "/x/MMC2" from matching base
            // "/x/MMC"; canonical paths also resolve ".." segments.
            val base = dir.canonicalPath + File.separator
            return file.canonicalPath.startsWith(base)
        }

        @JvmStatic
        @Throws(IOException::class)
        fun copyToPublicFile(module: MmcDownloadsModule, from: File, name: String, mime: String,
                             public: Boolean): String? {
            // With public true, output goes to Pictures/MMC; otherwise to Downloads.
            val outDir = if (public)
                File(Environment.getExternalStoragePublicDirectory(
                    Environment.DIRECTORY_PICTURES), "MMC")
            else
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
            if (!outDir.exists() && !outDir.mkdirs()) {
                Logger.d("Cannot create ${outDir.path}")
                return null
            }
            // Copy to a temporary ".part" file first, then replace the target with it
            val part = File(outDir, "$name.part")
            val out = File(outDir, name)
            // Rejects names whose canonical path leaves outDir, such as "../a.jpg", before
            // anything is written.
            if (!isInside(outDir, part) || !isInside(outDir, out)) {
                Logger.d("Invalid name $name")
                return null
            }
            try {
                FileInputStream(from).use { inputStream ->
                    FileOutputStream(part).use { outputStream ->
                        inputStream.copyTo(outputStream)
                    }
                }
                // The old target is deleted before the rename, and a failed delete aborts so the
                // existing file is never half replaced.
                if (out.exists() && !out.delete())
                    throw IllegalStateException("Cannot replace $name")
                if (!part.renameTo(out))
                    throw IllegalStateException("Cannot rename $name")
            } catch (e: Exception) {
                // Removes the partial copy, then rethrows so saveToPublic logs the error and
                // returns null.
                part.delete()
                throw e
            }
            // Adds the finished file to the media index; no completion callback is used.
            MediaScannerConnection.scanFile(module.reactContext, arrayOf(out.path),
                arrayOf(mime), null)
            // getUriForFile throws unless a FileProvider with this authority covers the output
            // directory.
            val uri = FileProvider.getUriForFile(module.reactContext!!, module.reactContext!!.packageName +
                ".mmcdownloads", out)
            return uri.toString()
        }

        @JvmStatic
        @Throws(IOException::class)
        fun copyToPublicMediaStore(module: MmcDownloadsModule, from: File, name: String,
                                   mime: String, public: Boolean): String? {
            val resolver = module.reactContext!!.contentResolver
            val media = if (public)
                // VOLUME_EXTERNAL_PRIMARY exists only from API 29, matching the Q check in
                // saveToPublic.
                MediaStore.Images.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY)
            else
                MediaStore.Downloads.EXTERNAL_CONTENT_URI
            val path = if (public)
                Environment.DIRECTORY_PICTURES + "/MMC/"
            else
                Environment.DIRECTORY_DOWNLOADS + "/"
            // Finds an existing entry with the same name in the same relative path; only the first
            // match is kept for later deletion.
            val old = resolver.query(media, arrayOf(BaseColumns._ID),
                MediaStore.MediaColumns.DISPLAY_NAME + " = ? AND " +
                MediaStore.MediaColumns.RELATIVE_PATH + " = ?", arrayOf(name, path), null)
                ?.use { cursor ->
                    if (cursor.moveToFirst())
                        ContentUris.withAppendedId(media, cursor.getLong(0))
                    else
                        null
                }

            // An existing entry of the same name is removed once the new copy is complete
            val values = ContentValues()
            // While an old entry still holds the name, the new one is inserted as "name.part" so
            // the two do not collide.
            values.put(MediaStore.MediaColumns.DISPLAY_NAME,
                if (old != null)
                    "$name.part"
                else
                    name)
            values.put(MediaStore.MediaColumns.MIME_TYPE, mime)
            values.put(MediaStore.MediaColumns.RELATIVE_PATH, path)
            // The pending flag keeps the entry hidden from other apps until the final update
            // clears it.
            values.put(MediaStore.MediaColumns.IS_PENDING, 1)
            val out = resolver.insert(media, values) ?: run {
                Logger.d("Insert refused")
                return null
            }
            try {
                FileInputStream(from).use { inputStream ->
                    val outputStream = resolver.openOutputStream(out)
                        ?: throw IllegalStateException("No output stream")
                    outputStream.use {
                        inputStream.copyTo(outputStream)
                    }
                }
            } catch (e: Exception) {
                // Removes the incomplete pending entry before rethrowing.
                resolver.delete(out, null, null)
                throw e
            }
            if (old != null)
                try {
                    // A SecurityException here is ignored, so the new copy is still published
                    // under the final name.
                    resolver.delete(old, null, null)
                } catch (ignored: SecurityException) {
                }
            // Cleared so the update changes only the name and pending flag.
            values.clear()
            values.put(MediaStore.MediaColumns.DISPLAY_NAME, name)
            values.put(MediaStore.MediaColumns.IS_PENDING, 0)
            resolver.update(out, values, null, null)
            return out.toString()
        }
    }

    override fun definition() = ModuleDefinition {
        Name("MmcDownloads")

        AsyncFunction("saveToPublic") { name: String, from: String, mime: String,
                                        public: String ->
            var out: String? = null
            val inFile = File(from)
            try {
                out = if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q)
                    // public arrives as a string; toBoolean gives true only for "true", ignoring
                    // case.
                    copyToPublicFile(this@MmcDownloadsModule, inFile, name, mime, public.toBoolean())
                else
                    copyToPublicMediaStore(this@MmcDownloadsModule, inFile, name, mime, public.toBoolean())
            } catch (e: Exception) {
                Logger.e("Cannot save $name", e)
            }
            out
        }

        AsyncFunction("exists") { uri: String ->
            try {
                // Returns true when the URI can be opened for reading; a null stream or any
                // exception gives false.
                reactContext!!.contentResolver.openInputStream(Uri.parse(uri))?.use { inputStream ->
                    return@AsyncFunction true
                }
            } catch (ignored: Exception) {}
            false
        }

        AsyncFunction("openFile") { uri: String, mime: String ->
            val intent = Intent(Intent.ACTION_VIEW)
            intent.setDataAndType(Uri.parse(uri), mime)
            // The read flag lets the viewing app read the content URI returned by saveToPublic, and
            // the application context needs a new task to start an activity.
            intent.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_ACTIVITY_NEW_TASK
            reactContext!!.startActivity(intent)
        }

        SyncFunction("needsWritePermission") {
            // Below Q the copy writes directly into public directories, which needs the write
            // permission.
            Build.VERSION.SDK_INT < Build.VERSION_CODES.Q
        }
    }
}
