package com.fensarix.fito

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Shader

/**
 * Draws widget backgrounds as a vertical linear gradient.
 */
object BackgroundDrawer {
    
    /**
     * Creates a widget background bitmap filled with a vertical gradient
     * from [startColor] at the top to [endColor] at the bottom.
     */
    fun createBackgroundBitmap(
        context: Context,
        width: Int,
        height: Int,
        startColor: Int,
        endColor: Int
    ): Bitmap {
        // width and height must be positive, otherwise createBitmap throws.
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        
        // Draw vertical gradient
        val paint = Paint()
        // The gradient runs along x=0 from y=0 to y=height, so colour changes only vertically.
        // CLAMP holds the end colours beyond that range.
        paint.shader = LinearGradient(
            0f, 0f,
            0f, height.toFloat(),
            startColor,
            endColor,
            Shader.TileMode.CLAMP
        )
        
        canvas.drawRect(0f, 0f, width.toFloat(), height.toFloat(), paint)
        
        return bitmap
    }
}
