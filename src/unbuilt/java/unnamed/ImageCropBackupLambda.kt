/*
 * Runs one of two suspend bodies chosen by variant. Variant 0 builds a CropImageRequest from a
 * Uri, picker options, an output File and a compress format, then passes it to the owner's crop
 * launcher. Any other variant calls SQLiteModule.backupDatabaseAsync to copy from a source
 * database to a target database. invoke builds a fresh copy through create and starts it with
 * Unit, and label tracks whether the body has suspended.
 */
package unnamed

import android.graphics.Bitmap
import android.net.Uri
import expo.modules.imagepicker.ImagePickerOptions
import expo.modules.sqlite.SQLiteModule
import java.io.File
import java.io.Serializable

/**
 * Suspend lambda shared by two call sites: [variant] 0 launches the crop-image activity,
 * any other value runs an SQLite database backup.
 */
class ImageCropBackupLambda(
    @JvmField val owner: Any?,
    @JvmField val source: Any?,
    @JvmField val sourceDetail: Serializable?,
    @JvmField val target: Any?,
    @JvmField val targetDetail: Serializable?,
    completion: q72?,
    @JvmField val variant: Int
) : wob(1, completion), Function1<Any?, Any?> {

    /**
     * 0 before the body runs and 1 after it has suspended; any other value leads to an error
     * report and a null result.
     */
    @JvmField
    var label: Int = 0

    /**
     * The copy is given variant 0 or 1 explicitly, so an instance made with any non-zero variant
     * is rebuilt as 1, and the casts must match that variant's constructor types.
     */
    override fun create(q: q72): q72 {
        return when (variant) {
            0 -> ImageCropBackupLambda(
                owner as ImageCropOwner,
                source as Uri,
                sourceDetail as ImagePickerOptions,
                target as File,
                targetDetail as Bitmap.CompressFormat,
                q,
                0
            )
            else -> ImageCropBackupLambda(
                owner as SQLiteModule,
                source as DatabaseHandle,
                sourceDetail as tv9,
                target as DatabaseHandle,
                targetDetail as tv9,
                q,
                1
            )
        }
    }

    override fun invoke(o: Any?): Any? {
        val q = o as q72
        return when (variant) {
            0 -> (create(q) as ImageCropBackupLambda).invokeSuspend(Unit)
            else -> (create(q) as ImageCropBackupLambda).invokeSuspend(Unit)
        }
    }

    override fun invokeSuspend(o: Any?): Any? {
        val suspended = pa2.COROUTINE_SUSPENDED
        when (variant) {
            0 -> {
                val state = label
                if (state != 0) {
                    if (state == 1) {
                        aj.h(o)
                        return o
                    }
                    gv9.r("call to 'resume' before 'invoke' with coroutine")
                    return null
                }
                aj.h(o)
                // The launcher is read from the owner on each run; if it is null, qy5.k is called
                // with the property name and a NullPointerException is thrown, so nothing is
                // launched.
                val launcher: ImageResultLauncher? = (owner as ImageCropOwner).cropImageLauncher
                if (launcher == null) {
                    qy5.k("cropImageLauncher")
                    throw NullPointerException()
                }
                // The Uri is passed in its string form, and the other three values are passed
                // unchanged.
                val request = CropImageRequest(
                    (source as Uri).toString(),
                    sourceDetail as ImagePickerOptions,
                    target as File,
                    targetDetail as Bitmap.CompressFormat
                )
                // Setting label before launching makes a resume return the launcher's result
                // through the label 1 branch.
                label = 1
                val result = launcher.launch(request, this)
                if (result === suspended) {
                    return suspended
                }
                return result
            }
            else -> {
                // Unlike variant 0, a resume with label 1 here does not return the resumed value;
                // it falls through to return Unit.
                val state = label
                if (state != 0) {
                    if (state != 1) {
                        gv9.r("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                    aj.h(o)
                } else {
                    aj.h(o)
                    val module = owner as SQLiteModule
                    val sourceDatabase = source as DatabaseHandle
                    // Both database names are taken from the a field of their tv9 wrappers and
                    // cast to String, so any other type there throws ClassCastException.
                    val sourceName = (sourceDetail as tv9).a as String
                    val targetDatabase = target as DatabaseHandle
                    val targetName = (targetDetail as tv9).a as String
                    label = 1
                    // Whether the backup finishes now or after a resume, its result is dropped and
                    // the body returns Unit.
                    if (module.backupDatabaseAsync(sourceDatabase, sourceName, targetDatabase, targetName, this) === suspended) {
                        return suspended
                    }
                }
                return Unit
            }
        }
    }
}
