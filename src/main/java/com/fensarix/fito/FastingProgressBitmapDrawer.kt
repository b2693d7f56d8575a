/*
 * Draws a square bitmap with a character image clipped to a circle and a progress ring around it.
 * The image is drawn first under a saved clip, and the clip is restored before the ring. As a
 * result the ring strokes are not clipped and paint over the image's edge. Both ovals are inset by
 * half the stroke width, so the centred stroke stays inside the bitmap.
 */
package com.fensarix.fito

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Rect
import android.graphics.RectF

internal object FastingProgressBitmapDrawer {

    fun createBitmap(
        context: Context,
        progress: Int,
        size: Int,
        strokeWidth: Float,
        backgroundColor: Int,
        foregroundColor: Int,
        imageResId: Int,
        imageInset: Float,
    ): Bitmap {
        val bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)

        // Load and draw character image
        val characterBitmap = BitmapFactory.decodeResource(context.resources, imageResId)
        // The image oval sits imageInset inside the ring's centre line. Example: size 108,
        // strokeWidth 12 and imageInset 4 give a rect from 10 to 98 on both axes.
        val imageLeft = strokeWidth / 2f + imageInset
        val imageTop = strokeWidth / 2f + imageInset
        val imageRight = size - strokeWidth / 2f - imageInset
        val imageBottom = size - strokeWidth / 2f - imageInset
        val imageRect = RectF(imageLeft, imageTop, imageRight, imageBottom)

        val clipPath = Path().apply {
            addOval(imageRect, Path.Direction.CW)
        }

        val checkpoint = canvas.save()
        canvas.clipPath(clipPath)

        // A centred square of the source is scaled into imageRect, so a non-square image is
        // cropped rather than stretched.
        val imageSrcRect = buildCenterCropSourceRect(characterBitmap)
        canvas.drawBitmap(characterBitmap, imageSrcRect, imageRect, Paint(Paint.ANTI_ALIAS_FLAG))
        canvas.restoreToCount(checkpoint)

        // Draw background circle
        val backgroundPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = backgroundColor
            style = Paint.Style.STROKE
            this.strokeWidth = strokeWidth
        }

        // Draw progress circle
        val progressPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = foregroundColor
            style = Paint.Style.STROKE
            this.strokeWidth = strokeWidth
            strokeCap = Paint.Cap.ROUND
        }

        val left = strokeWidth / 2f
        val top = strokeWidth / 2f
        val right = size - strokeWidth / 2f
        val bottom = size - strokeWidth / 2f
        val progressOval = RectF(left, top, right, bottom)

        // The full background circle is drawn before the arc, so the arc covers it. The arc starts
        // at -90 degrees (the top) and sweeps clockwise by progress percent of 360: 25 gives 90
        // degrees and 100 gives a full circle.
        canvas.drawOval(progressOval, backgroundPaint)
        canvas.drawArc(progressOval, -90f, progress / 100f * 360f, false, progressPaint)

        return bitmap
    }

    /**
     * Example: a 300x200 bitmap gives a 200 px square with left 50 and top 0, so Rect(50, 0, 250,
     * 200).
     */
    private fun buildCenterCropSourceRect(bitmap: Bitmap): Rect {
        val square = minOf(bitmap.width, bitmap.height)
        val left = (bitmap.width - square) / 2
        val top = (bitmap.height - square) / 2
        return Rect(left, top, left + square, top + square)
    }

}
