/*
 * Acts as one class that implements many small factory and helper interfaces, and the companion
 * object hands out named instances of it. Most of the work is in getUsableDisplayRect. It reads
 * the window bounds through reflection and falls back to the display rect when that fails. It then
 * widens the rect over the navigation bar and cutout insets wherever a gap matches the real screen
 * size. setCardRadius syncs a card's background drawable with its view settings, then derives the
 * padding from that drawable.
 */
package unnamed

import android.animation.ValueAnimator
import android.app.Activity
import android.content.Context
import android.content.res.Configuration
import android.graphics.Point
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.util.Log
import android.view.Display
import android.view.DisplayCutout
import androidx.cardview.widget.CardView
import java.lang.reflect.InvocationTargetException
import java.net.InetAddress
import java.net.UnknownHostException
import kotlin.math.ceil

/**
 * Holds no instance fields, so every instance behaves the same whichever constructor built it.
 */
class DisplayHelper() : ModelFactory, InstanceFactory, ElementKey, TextDirectionDetector, UsableRectProvider, Defaults, ValueWrapper, CardBackgroundProvider, RadiusSetter {

    constructor(values: IntArray, animator: ValueAnimator) : this()

    override fun createModel(params: ModelParams) =
            with(params) {
                DefaultModel(context, name, config, isFirst, isSecond)
            }

    /**
     * Needs an accessible no-argument constructor; both reflective failures are rethrown as
     * RuntimeException with the cause kept, and a class that is not a ViewModelBase fails at the
     * cast.
     */
    override fun createInstance(modelClass: Class<*>) =
            try {
                modelClass.newInstance() as ViewModelBase
            } catch (e: InstantiationException) {
                throw RuntimeException("Cannot create an instance of $modelClass", e)
            } catch (e: IllegalAccessException) {
                throw RuntimeException("Cannot create an instance of $modelClass", e)
            }

    // Scans until the first strong character: 0 means right-to-left, 1 left-to-right, 2 not yet known.
    override fun detectTextDirectionality(text: CharSequence?, length: Int): Int {
        var dir = 2
        var i = 0

        while (i < length && dir == 2) {
            val charDir = Character.getDirectionality(text!![i])
            val defaultDirection = TextDirections.DEFAULT

            // These are Character directionality codes: 0 and 14, 15 (LRE, LRO) are left-to-right,
            // and 1, 2, 16, 17 (RTL, Arabic, RLE, RLO) are right-to-left. Any other code keeps the
            // scan going, so "123abc" stops at index 3 with 1, and an all-digit text returns 2.
            dir = when (charDir.toInt()) {
                0, 14, 15 -> 1
                1, 2, 16, 17 -> 0
                else -> 2
            }
            i++
        }

        return dir
    }

    override fun wrapValue(value: Any?): Any =
            value!!.toString()

    fun resolveHostAddresses(hostname: String): List<InetAddress> =
            try {
                InetAddress.getAllByName(hostname).toList()
            } catch (e: NullPointerException) {
                throw UnknownHostException("Broken system behaviour for dns lookup of " + hostname).apply {
                    initCause(e)
                }
            }

    fun setCardRadius(bo: CardHolder, radius: Float) {
        val back = getCardBackground(bo)
        val useCompatPadding = (bo.cardView as CardView).useCompatPadding
        val preventCornerOverlap = bo.preventCornerOverlap()

        // Touches the drawable only when the radius, compat padding or corner-overlap setting
        // changed; bounds are recomputed before invalidation so the redraw uses the new geometry.
        if (radius != back.radius || back.useCompatPadding != useCompatPadding || back.preventCornerOverlap != preventCornerOverlap) {
            back.radius = radius
            back.useCompatPadding = useCompatPadding
            back.preventCornerOverlap = preventCornerOverlap
            back.updateBounds(null)
            back.invalidateSelf()
        }

        // Padding is set on every call, even when the drawable was left unchanged: zero without
        // compat padding, otherwise derived from the background.
        if (!(bo.cardView as CardView).useCompatPadding) {
            bo.setPadding(0, 0, 0, 0)
        } else {
            val drawable: Drawable = bo.background
            val background = drawable as CardBackground

            // This is the same drawable updated above, so its radius equals the requested one;
            // ceil rounds fractional padding up, so 3.2 px becomes 4.
            val radius = background.radius
            val shadowSize = background.shadowSize
            val hPadding: Int = ceil(CardMath.horizontalPadding(radius, shadowSize, bo.preventCornerOverlap())).toInt()
            val vPadding: Int = ceil(CardMath.verticalPadding(radius, shadowSize, bo.preventCornerOverlap())).toInt()

            bo.setPadding(hPadding, vPadding, hPadding, vPadding)
        }
    }

    companion object {
        const val DEFAULT_INT = 0

        @JvmField
        var cachedInstance: DisplayHelper? = null

        /**
         * Each constant is a distinct instance; since the class holds no state, they differ only
         * in identity.
         */
        @JvmField
        val OPEN_HELPER_FACTORY = DisplayHelper()

        @JvmField
        val VIEW_MODEL_FACTORY = DisplayHelper()

        @JvmField
        val FIRST_STRONG = DisplayHelper()

        @JvmField
        val TO_STRING = DisplayHelper()

        @JvmField
        val SYSTEM_DNS = DisplayHelper()

        @JvmField
        val CARD_VIEW_IMPL = DisplayHelper()

        @JvmField
        val WINDOW_METRICS = DisplayHelper()

        /**
         * Returns the window bounds in pixels, widened over the navigation bar and cutout when the
         * window otherwise nearly fills the screen; in multi-window mode no widening happens.
         */
        @JvmStatic
        fun getUsableDisplayRect(activity: Activity): Rect {
            val rect = Rect()
            val config = activity.resources.configuration

            try {
                // Reads the hidden windowConfiguration of the current Configuration: its full
                // bounds in multi-window mode, otherwise its app bounds.
                val windowConfiguration = Configuration::class.java.getDeclaredField("windowConfiguration")
                windowConfiguration.isAccessible = true
                val accessor = windowConfiguration[config]
                if (activity.isInMultiWindowMode) {
                    val getBounds = accessor.javaClass.getDeclaredMethod("getBounds")
                    rect.set(getBounds.invoke(accessor) as Rect)
                } else {
                    val getAppBounds = accessor.javaClass.getDeclaredMethod("getAppBounds")
                    rect.set(getAppBounds.invoke(accessor) as Rect)
                }
            } catch (e: NoSuchFieldException) {
                // On any reflection failure it logs a warning and falls back to the deprecated
                // display rect size, which places the rect at 0,0.
                Log.w("ra", e)
                @Suppress("DEPRECATION")
                activity.windowManager.defaultDisplay.getRectSize(rect)
            } catch (e: NoSuchMethodException) {
                Log.w("ra", e)
                @Suppress("DEPRECATION")
                activity.windowManager.defaultDisplay.getRectSize(rect)
            } catch (e: IllegalAccessException) {
                Log.w("ra", e)
                @Suppress("DEPRECATION")
                activity.windowManager.defaultDisplay.getRectSize(rect)
            } catch (e: InvocationTargetException) {
                Log.w("ra", e)
                @Suppress("DEPRECATION")
                activity.windowManager.defaultDisplay.getRectSize(rect)
            }

            @Suppress("DEPRECATION")
            val display = activity.windowManager.defaultDisplay
            val realSize = getRealDisplaySize(display)

            if (!activity.isInMultiWindowMode) {
                val navBarHeight = getNavigationBarHeight(activity)

                // Finds the bar's edge by whether adding its height reaches the real size: with
                // real height 2340, bottom 2214 and a 126 px bar, the bottom becomes 2340; a left
                // edge equal to the bar height resets left to 0.
                if (rect.bottom + navBarHeight == realSize.y) {
                    rect.bottom += navBarHeight
                } else if (rect.right + navBarHeight == realSize.x) {
                    rect.right += navBarHeight
                } else if (rect.left == navBarHeight) {
                    rect.left = 0
                }
            }

            // Returns early when the rect already covers the physical display or in multi-window
            // mode, so the cutout lookup runs only while a gap remains.
            if ((rect.width() >= realSize.x && rect.height() >= realSize.y) || activity.isInMultiWindowMode) {
                return rect
            }

            // Extract display cutout info from Android internal APIs.
            val displayCutout = run {
                // In some cases, display.getDisplayInfo might throw a reflection exception.
                try {
                    val dispInfo: Any
                    val arDispInfoArg = arrayOfNulls<Any>(1)
                    // Builds a hidden DisplayInfo, fills it through Display.getDisplayInfo and
                    // reads displayCutout; a value that is not a DisplayCutout, or any caught
                    // reflection failure, yields null.
                    val cDispInfo = Class.forName("android.view.DisplayInfo").getConstructor()
                    cDispInfo.isAccessible = true
                    dispInfo = cDispInfo.newInstance()
                    arDispInfoArg[0] = dispInfo

                    val getDispInfo = display.javaClass.getDeclaredMethod("getDisplayInfo", dispInfo.javaClass)
                    getDispInfo.isAccessible = true
                    getDispInfo.invoke(display, *arDispInfoArg)

                    val cutoutField = dispInfo.javaClass.getDeclaredField("displayCutout")
                    cutoutField.isAccessible = true
                    val cutoutObj = cutoutField.get(dispInfo)

                    if (cutoutObj is DisplayCutout) {
                        return@run cutoutObj
                    } else {
                        return@run null
                    }
                } catch (e: ClassNotFoundException) {
                    Log.w("ra", e)
                } catch (e: NoSuchMethodException) {
                    Log.w("ra", e)
                } catch (e: NoSuchFieldException) {
                    Log.w("ra", e)
                } catch (e: IllegalAccessException) {
                    Log.w("ra", e)
                } catch (e: InvocationTargetException) {
                    Log.w("ra", e)
                } catch (e: InstantiationException) {
                    Log.w("ra", e)
                }
                null
            }

            // An edge grows only when its gap equals that side's safe inset exactly: left 80 with
            // safeInsetLeft 80 becomes 0, and right 1000 on a 1080 px wide screen with
            // safeInsetRight 80 becomes 1080.
            if (displayCutout != null) {
                if (rect.left == displayCutout.safeInsetLeft) {
                    rect.left = 0
                }

                if (realSize.x - rect.right == displayCutout.safeInsetRight) {
                    rect.right += displayCutout.safeInsetRight
                }

                if (rect.top == displayCutout.safeInsetTop) {
                    rect.top = 0
                }

                if (realSize.y - rect.bottom == displayCutout.safeInsetBottom) {
                    rect.bottom += displayCutout.safeInsetBottom
                }
            }

            return rect
        }

        @JvmStatic
        fun getCardBackground(bo: CardHolder): CardBackground {
            // Fails with a cast exception unless the holder's background is a CardBackground.
            return (bo.background as Drawable) as CardBackground
        }

        @JvmStatic
        fun getNavigationBarHeight(context: Context): Int {
            val resources = context.resources
            // getIdentifier returns 0 when the platform dimension is missing, which yields a
            // height of 0.
            val resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android")
            return if (resourceId > 0) {
                resources.getDimensionPixelSize(resourceId)
            } else 0

        }

        /**
         * Gives the full physical display size, including the system bar areas, which the checks
         * above compare against.
         */
        @JvmStatic
        fun getRealDisplaySize(display: Display): Point =
                Point().also { display.getRealSize(it) }
    }
}
