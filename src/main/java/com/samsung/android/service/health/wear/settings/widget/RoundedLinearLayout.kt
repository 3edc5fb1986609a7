/*
 * A LinearLayout version of the same idea: its children draw first, then a SeslRoundedCorner
 * helper paints its corners over them, with the corner set and color adjustable through the
 * property and setter.
 */
package com.samsung.android.service.health.wear.settings.widget

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.widget.LinearLayout
import androidx.appcompat.util.SeslRoundedCorner

open class RoundedLinearLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private val cornerHelper = SeslRoundedCorner(context, false)

    override fun dispatchDraw(canvas: Canvas) {
        super.dispatchDraw(canvas)
        cornerHelper.drawRoundedCorner(canvas)
    }

    open fun setCornerRadius(cornerRadius: Int, selectiveCornerRoundStrokeWidth: Int) {
        // A zero cornerRadius returns early and leaves the helper unchanged.
        if (cornerRadius == 0) {
            return
        }
        cornerHelper.setRoundedCornerColor(cornerRadius, selectiveCornerRoundStrokeWidth)
    }

    open var roundedCorners: Int
        get() = cornerHelper.getRoundedCorners()
        set(value) {
            cornerHelper.setRoundedCorners(value)
        }
}
