/*
 * A ConstraintLayout that paints rounded corners over its content through a SeslRoundedCorner
 * helper, which holds the corner set and color that the property and setter change.
 */
package com.samsung.android.service.health.wear.settings.widget

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.appcompat.util.SeslRoundedCorner

open class RoundedConstraintLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private val cornerHelper = SeslRoundedCorner(context, false)

    override fun dispatchDraw(canvas: Canvas) {
        // Corners are drawn after the children, so they sit on top of them.
        super.dispatchDraw(canvas)
        cornerHelper.drawRoundedCorner(canvas)
    }

    open var roundedCorners: Int
        get() = cornerHelper.getRoundedCorners()
        set(value) {
            cornerHelper.setRoundedCorners(value)
        }

    open fun setRoundedCornerColor(cornerRadius: Int, selectiveCornerRoundStrokeWidth: Int) {
        // A zero first argument is ignored, leaving the helper's color as it was.
        if (cornerRadius == 0) {
            return
        }
        cornerHelper.setRoundedCornerColor(cornerRadius, selectiveCornerRoundStrokeWidth)
    }
}
