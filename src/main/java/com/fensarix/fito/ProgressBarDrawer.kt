package com.fensarix.fito

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import androidx.core.graphics.createBitmap

/**
 * Helper object for drawing circular progress progressBars using Android Canvas.
 */
object ProgressBarDrawer {
    
    /**
     * Creates a circular progress bar bitmap.
     *
     * @param context Context to access resources
     * @param progress Progress percentage (0-100)
     * @param size Size of the circle in pixels
     * @param strokeWidth Width of the progress stroke in pixels
     * @param backgroundColor Color of the background circle (e.g., Color.LTGRAY)
     * @param foregroundColor Color of the progress arc (e.g., Color.BLUE)
     * @return Bitmap containing the progress bar
     */
    fun createCircularProgressBarBitmap(
        context: Context,
        progress: Int,
        size: Int,
        strokeWidth: Float = 20f,
        backgroundColor: Int,
        foregroundColor: Int,
    ): Bitmap {
        val bitmap = createBitmap(size, size)
        val canvas = Canvas(bitmap)

        // Paint for background circle
        val bgPaint =
                Paint().apply {
                    this.strokeWidth = strokeWidth
                    isAntiAlias = true
                    color = backgroundColor
                    style = Paint.Style.STROKE
                }

        // Paint for progress arc
        val progressPaint =
                Paint().apply {
                    this.strokeWidth = strokeWidth
                    isAntiAlias = true
                    color = foregroundColor
                    style = Paint.Style.STROKE
                    strokeCap = Paint.Cap.ROUND
                }

        // A stroke is centred on its path, so insetting by half the stroke keeps the ring inside
        // the bitmap. With size 200 and stroke 20, the rect spans 10 to 190.
        val padding = strokeWidth / 2
        val drawArea =
                RectF(
                        padding,
                        padding,
                        size.toFloat() - padding,
                        size.toFloat() - padding
                )
        // The full background ring is drawn first so the progress arc paints over it.
        canvas.drawOval(drawArea, bgPaint)

        // For example, 25 gives 90°. Values above 100 reach a full circle, and negative values
        // sweep counter-clockwise.
        val sweepAngle = (progress / 100f) * 360f
        // Starting at -90° places the start at twelve o'clock. Positive sweeps go clockwise.
        canvas.drawArc(drawArea, -90f, sweepAngle, false, progressPaint)

        return bitmap
    }

}
