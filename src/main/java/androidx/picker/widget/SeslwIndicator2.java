/*
 * Draws a fan of rounded bars around the display centre, each bar growing inward from the right
 * edge by an animated length, and later retracts them all. animateTo sets the fan's rotation and
 * starts one ValueAnimator per item. Each animator frame stores its value in its IndicatorItem,
 * and a shared listener invalidates the view, so onDraw repaints from those stored values. Each
 * animateTo call also reposts a single ResetTask, which after delayMillis animates every bar back
 * to zero over fadeDuration.
 */
package androidx.picker.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import anim.InterpolatorRes;
import compat.ColorResolver;
import resources.ColorRes;
import resources.DimenRes;
import resources.IntegerRes;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SeslwIndicator2 extends View {

    /**
     * Nineteen items built by initItems and drawn in list order; animateTo reads each item's
     * neighbour at index i + 1, so their order matters.
     */
    public final ArrayList<IndicatorItem> items;

    /**
     * Subtracted from the target in animateTo, so a target of 90 without showAll puts the middle
     * item at zero canvas rotation, on the right of the pivot.
     */
    public final float baseAngle = 90F;

    /**
     * Degrees the canvas turns between consecutive items in onDraw.
     */
    public final int angleStep;

    public final int fadeDuration;

    public final int animationDuration;

    /**
     * Wait before ResetTask runs, counted from the latest animateTo call.
     */
    public final int delayMillis;

    public final int cornerRadius;

    /**
     * Canvas rotation in degrees at which the middle item is drawn, set by animateTo.
     */
    public float rotationAngle;

    /**
     * Drawing uses the display size, not the view's own bounds, so the pivot is the display
     * centre.
     */
    public final int screenWidth;
    public final int screenHeight;
    public final float density;

    /**
     * Dimension divided by density, subtracted from the right edge so each bar ends that far in
     * from it.
     */
    public float indicatorWidth;

    public Paint paint;

    public ResetTask resetTask;

    /**
     * Preset bar styles. create passes strokeWidth as the item's drawn thickness and sizeDp as the
     * full length its animator reaches, so xsmall gives a bar 2 thick that grows to 12.
     */
    public enum IndicatorSize implements ItemFactory {
        xsmall(12, 2, ColorRes.indicatorSmall),
        small(16, 3, ColorRes.indicatorSmall),
        medium(20, 4, ColorRes.indicatorMedium),
        large(28, 6, ColorRes.indicatorLarge),
        xlarge(36, 6, ColorRes.indicatorXlarge);

        public final int sizeDp;
        public final int colorRes;
        public final int strokeWidth;

        @Override
        public IndicatorItem create(Context context) {
            return new IndicatorItem(this.strokeWidth, this.sizeDp, ColorResolver.getColor(context, this.colorRes));
        }

        IndicatorSize(int dp, int stroke, int color) {
            this.sizeDp = dp;
            this.strokeWidth = stroke;
            this.colorRes = color;
        }
    }

    public interface ItemFactory {
        IndicatorItem create(Context context);
    }

    /**
     * One bar: offset is its full length, size is its thickness, and animatedValue is the current
     * length that onDraw reads.
     */
    public static class IndicatorItem implements ValueAnimator.AnimatorUpdateListener {
        public final ValueAnimator animator = new ValueAnimator();
        public final float offset;
        public final int color;

        public float size;
        public float animatedValue = 0f;

        public IndicatorItem(float size, float offset, int color) {
            this.size = size;
            this.color = color;
            this.offset = offset;

            animator.setInterpolator(InterpolatorRes.indicatorInterpolator);
            animator.addUpdateListener(this);
        }

        /**
         * Cancels any run in progress first, so a call mid-animation restarts from the given start
         * value instead of stacking runs.
         */
        public IndicatorItem animateBetween(ValueAnimator animator, float from, float to) {
            animator.cancel();
            animator.setFloatValues(from, to);
            animator.start();

            return this;
        }

        public util.FloatConsumer<Float> listener;

        public void setListener(util.FloatConsumer<Float> listener) {
            this.listener = listener;
        }

        @Override
        public void onAnimationUpdate(ValueAnimator animator) {
            // Ignores updates from other animators. The stored value is then handed to the
            // listener, which in this view triggers a redraw.
            if (animator == this.animator) {
                animatedValue = (Float) this.animator.getAnimatedValue();

                if (listener != null) {
                    listener.accept(animatedValue);
                }
            }
        }

        public static int getColor(IndicatorItem item) {
            return item.color;
        }

        public float getSize() {
            return size;
        }

        public ValueAnimator getAnimator() {
            return animator;
        }

        public static float getOffset(IndicatorItem item) { return item.offset; }

        public float getAnimatedValue() {
            return animatedValue;
        }

        /**
         * Returns this so ResetTask can chain it with animateBetween. The duration stays set for
         * later runs until it is changed again.
         */
        public IndicatorItem setDuration(long duration) {
            animator.setDuration(duration);
            return this;
        }
    }

    public SeslwIndicator2(Context context, AttributeSet attrs) {
        super(context, attrs, 0);


        angleStep = getResources().getInteger(IntegerRes.angleStep);
        fadeDuration = getResources().getInteger(IntegerRes.fadeDuration);
        animationDuration = getResources().getInteger(IntegerRes.animationDuration);
        delayMillis = getResources().getInteger(IntegerRes.delayMillis);
        cornerRadius = getResources().getInteger(IntegerRes.cornerRadius);
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        screenHeight = getResources().getDisplayMetrics().heightPixels;
        density = getResources().getDisplayMetrics().density;
        rotationAngle = 0f;

        this.items = new ArrayList<>();

        initItems();
    }

    /**
     * Builds the list as 6 xsmall, then the seven sizes rising to xlarge and back, then 6 xsmall.
     * That makes 19 items with the largest at index 9, the centre that onDraw aligns to
     * rotationAngle.
     */
    public final void initItems() {
        indicatorWidth = getResources().getDimension(DimenRes.indicatorWidth) / density;

        List<ItemFactory> sizeList = new ArrayList<>();

        for (int i = 0; i < 6; i++) {
           sizeList.add(IndicatorSize.xsmall);
        }

        sizeList.addAll(Arrays.asList(
                IndicatorSize.small,
                IndicatorSize.medium,
                IndicatorSize.large,
                IndicatorSize.xlarge,
                IndicatorSize.large,
                IndicatorSize.medium,
                IndicatorSize.small
        ));

        for (int i = 0; i < 6; i++) {
            sizeList.add(IndicatorSize.xsmall);
        }

        // One listener shared by all items, so any item's animation frame repaints the whole view.
        util.FloatConsumer<Float> listener = new util.FloatConsumer<Float>() {
            @Override
            public void accept(Float aFloat) {
                invalidate();
            }
        };

        for (ItemFactory itemFactory : sizeList) {
            IndicatorItem item = itemFactory.create(getContext());
            item.setListener(listener);
            this.items.add(item);
        }

        paint = new Paint();
        paint.setAntiAlias(true);

        setFocusable(true);
        requestFocus();
    }

    public void animateTo(float target, boolean showAll) {
        // showAll adds 10 degrees; for example, target 30 without showAll gives a rotation of -60.
        rotationAngle = (showAll ? target + 10 : target)  - baseAngle;

        int itemCount = items.size();

        for (int i = 0; i < itemCount; i++) {
            float startAnimatedValue = 0f;
            float endAnimatedValue = 0f;

            IndicatorItem item = items.get(i);

            ValueAnimator animator = item.getAnimator();

            // With showAll the first item retracts and the last grows; otherwise the reverse.
            // Middle items grow to their own offset from the next item's current length, which is
            // read before that item is restarted later in this loop.
            if (showAll) {
                if (i != 0) {
                    if (i == itemCount - 1) {
                        startAnimatedValue = 0f;
                        endAnimatedValue = IndicatorItem.getOffset(item);
                    }
                    else {
                        startAnimatedValue = items.get(i + 1).getAnimatedValue();
                        endAnimatedValue = IndicatorItem.getOffset(item);
                    }
                }
                else {
                    startAnimatedValue = IndicatorItem.getOffset(item);
                    endAnimatedValue = 0f;
                }

            }
            else {
                if (i == 0) {
                    startAnimatedValue = 0f;
                    endAnimatedValue = IndicatorItem.getOffset(item);
                }
                else {
                    if (i == (itemCount - 1)) {
                        startAnimatedValue = IndicatorItem.getOffset(item);
                        endAnimatedValue = 0f;
                    }
                    else {
                        startAnimatedValue = items.get(i + 1).getAnimatedValue();
                        endAnimatedValue = IndicatorItem.getOffset(item);
                    }
                }
            }

            // Only a run already in progress is switched to animationDuration. An idle animator
            // keeps its last duration, which after a reset is fadeDuration.
            if (animator.isRunning()) {
                item.setDuration(animationDuration);
            }

            item.animateBetween(animator, startAnimatedValue, endAnimatedValue);
        }

        // Removing the pending task before reposting keeps a single reset, delayMillis after the
        // most recent call.
        if (resetTask == null) {
            resetTask = new ResetTask();
        }
        else {
            removeCallbacks(resetTask);
        }

        postDelayed(resetTask, delayMillis);

        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int size = items.size();
        float pivotX = screenWidth / 2f;
        float pivotY = screenHeight / 2f;

        // Starts half the list's steps back, so after i rotations item i sits at rotationAngle +
        // angleStep * (i - 9) for 19 items. The rotations accumulate on the canvas through the
        // loop.
        canvas.rotate(rotationAngle + (-angleStep * (size / 2)), pivotX, pivotY);

        for(int i = 0; i < size; i++) {
            IndicatorItem item = items.get(i);

             int color = IndicatorItem.getColor(item);

             // The bar extends leftward from screenWidth - indicatorWidth by its current length
             // and is centred vertically, with its thickness as height; a length of 0 gives zero
             // width.
             float left = screenWidth - item.getAnimatedValue() - indicatorWidth;
            float top = screenHeight / 2 - item.getSize() / 2;
            float right = screenWidth - indicatorWidth;
            float bottom = screenHeight / 2 + item.getSize() / 2;

            paint.setColor(color);
            canvas.drawRoundRect(left, top, right, bottom, cornerRadius, cornerRadius, paint);
            canvas.rotate(angleStep, screenWidth / 2 , screenHeight / 2);
        }
    }

    // Shrinks every item back to zero once the delay has passed.
    public class ResetTask implements Runnable {

        @Override
        public void run() {
            // Animates each bar from its current length to 0 over fadeDuration, leaving that
            // duration set on each animator.
            for(IndicatorItem items : (ArrayList<IndicatorItem>) getItems(SeslwIndicator2.this)) {
                items
                        .setDuration(getFadeDuration(SeslwIndicator2.this))
                        .animateBetween(items.getAnimator(),
                                items.getAnimatedValue(), 0);
            }
        }
    }

    public static ArrayList getItems(SeslwIndicator2 indicator) {
        return indicator.items;
    }

    public static int getFadeDuration(SeslwIndicator2 indicator) {
        return indicator.fadeDuration;
    }
}
