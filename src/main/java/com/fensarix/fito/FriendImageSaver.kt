/*
 * Downloads a friend's avatar, center-crops it to a square, scales it to 96x96 and saves it as a
 * JPEG in the app's "widget-images" directory, returning the saved file name. It returns null when
 * the avatar is a built-in one, the download fails or the write fails. The JPEG is first written
 * to a ".tmp" sibling and then moved over the final name, atomically where the filesystem supports
 * it.
 */
package com.fensarix.fito

import android.content.Context
import android.graphics.Bitmap
import java.io.File
import java.io.FileOutputStream
import java.nio.file.AtomicMoveNotSupportedException
import java.nio.file.Files
import java.nio.file.StandardCopyOption
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class FriendImageSaver(
    private val friend: PkAvatar,
    private val friendName: String,
    private val context: Context
) {
    suspend fun saveFriendImage(): String? {
        // Built-in avatars are drawn from resources and need no file, so nothing is downloaded for
        // them.
        if (WidgetUi.parseAvatarId(friend.getUri()) != null) {
            return null
        }
        val url = friend.getDisplayUrl() ?: friend.getUri()
        withContext(Dispatchers.IO) { WidgetUi.downloadBitmap(url) }?.let { bitmap ->
            // Center square crop, then scale down to 96x96
            val min = Math.min(bitmap.width, bitmap.height)
            // Example: a 200x120 bitmap gives min 120, so the crop starts at x 40, y 0 and is
            // 120x120.
            val cropped = Bitmap.createBitmap(
                bitmap,
                (bitmap.width - min) / 2,
                (bitmap.height - min) / 2,
                min,
                min
            )
            val avatar = Bitmap.createScaledBitmap(cropped, 96, 96, true)
            // Android may return the input bitmap itself when no crop or scale is needed, so these
            // checks keep the returned avatar from being recycled.
            if (cropped != bitmap && cropped != avatar) {
                cropped.recycle()
            }
            if (bitmap != avatar) {
                bitmap.recycle()
            }
            // Every character except letters, digits, '-' and '_' becomes '_', so "Ann B." turns
            // into "Ann_B_".
            val safeName = friendName
                .map { char -> if (char.isLetterOrDigit() || char == '-' || char == '_') char else '_' }
                .joinToString(separator = "")
            val fileName = "pk-friend-plan-$safeName.jpg"
            val widgetImageDir = File(context.filesDir, "widget-images").apply { mkdirs() }
            val imageFile = File(widgetImageDir, fileName)
            val tempFile = File(widgetImageDir, "$fileName.tmp")

            return try {
                val ok = FileOutputStream(tempFile).use { output ->
                    avatar.compress(Bitmap.CompressFormat.JPEG, 85, output)
                }
                // This early return still runs the finally block, which recycles the avatar and
                // removes the temp file.
                if (!ok) return null
                try {
                    Files.move(
                        tempFile.toPath(),
                        imageFile.toPath(),
                        StandardCopyOption.ATOMIC_MOVE,
                        StandardCopyOption.REPLACE_EXISTING
                    )
                } catch (_: AtomicMoveNotSupportedException) {
                    // The fallback still replaces an existing file, but without the atomic
                    // guarantee.
                    Files.move(tempFile.toPath(), imageFile.toPath(), StandardCopyOption.REPLACE_EXISTING)
                }
                fileName
            } catch (_: Exception) {
                null
            } finally {
                avatar.recycle()
                // After a successful move the temp path no longer exists, so this only removes
                // leftovers from a failed compress or move.
                if (tempFile.exists()) tempFile.delete()
            }
        }
        // Reached when the download produced no bitmap.
        return null
    }
}
