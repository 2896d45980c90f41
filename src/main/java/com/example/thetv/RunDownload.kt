/*
 * Streams an APK over HTTP into a per-package file under the cache and shows whole-percent
 * progress in the download dialog. When the download finishes, it closes the dialog and calls
 * installApk. Reading runs on the IO dispatcher and switches to Main only to update views.
 * Cancellation is checked before every read, and any ending other than success deletes the partial
 * file.
 */
package com.example.thetv

import android.app.AlertDialog
import android.util.Log
import android.widget.Toast
import com.example.thetv.databinding.DialogDownloadBinding
import com.example.thetv.model.AppItem
import java.io.File
import java.io.IOException
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.withContext
import okhttp3.Request

/**
 * Downloads the APK into the cache's downloads folder (shared through the FileProvider), showing
 * progress in the dialog, then hands it to installApk. Cancelling the job stops the download.
 */
internal suspend fun MainActivity.runDownload(
    progressDialog: AlertDialog,
    appItem: AppItem,
    url: String,
    dialogBinding: DialogDownloadBinding
) {
    dialogBinding.dialogTitle.text = getString(R.string.downloading, appItem.label)
    dialogBinding.downloadProgressBar.max = 100
    // The file is named by package, so downloading the same app again overwrites the earlier file.
    // mkdirs creates the folder on first use.
    val file = File(File(cacheDir, "downloads").apply { mkdirs() }, "${appItem.packageName}.apk")
    try {
        withContext(Dispatchers.IO) {
            httpClient.newCall(Request.Builder().url(url).build()).execute().use { resp ->
                if (!resp.isSuccessful) throw IOException("HTTP ${resp.code}")
                val body = resp.body ?: throw IOException("Empty body")
                // contentLength is -1 when the server sends no length, and then the percent stays
                // 0.
                val total = body.contentLength()
                body.byteStream().use { input ->
                    file.outputStream().use { output ->
                        val buffer = ByteArray(8192)
                        var done = 0L
                        var shown = -1
                        while (true) {
                            // Throws CancellationException once the job is cancelled, which ends
                            // the loop between reads.
                            ensureActive()
                            val n = input.read(buffer)
                            if (n < 0) break
                            output.write(buffer, 0, n)
                            done += n
                            // For example, a total of 2000 with 1000 done gives 50.
                            val percent = if (total > 0) (done * 100 / total).toInt() else 0
                            // Only a changed whole percent reaches the UI. shown starts at -1, so
                            // the first chunk always pushes its value.
                            if (percent != shown) {
                                shown = percent
                                withContext(Dispatchers.Main) {
                                    dialogBinding.downloadProgressBar.progress = percent
                                    dialogBinding.downloadPercentLabel.text = "$percent%"
                                }
                            }
                        }
                    }
                }
            }
        }
        progressDialog.dismiss()
        Toast.makeText(this, getString(R.string.download_complete_installing), Toast.LENGTH_SHORT).show()
        installApk(file)
    } catch (e: CancellationException) {
        // This is caught before Exception because CancellationException is itself an Exception. It
        // is rethrown so the job still ends cancelled.
        file.delete()
        throw e
    } catch (e: Exception) {
        Log.e("MainActivity", "Download failed for $url", e)
        file.delete()
        progressDialog.dismiss()
        Toast.makeText(this, getString(R.string.download_failed), Toast.LENGTH_LONG).show()
    }
}
