/*
 * Text view that, when applyUpToLarge is set in XML and the text size is given in sp, keeps that
 * XML size. On every measure it re-applies that size in dp as computed by DimenUtils, so the
 * system font scale reaches it only through that helper. Setting a size in any other unit later
 * switches the mode off.
 */
package com.samsung.android.service.health.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.Pair;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatTextView;

import com.samsung.android.service.health.base.util.DimenUtils;
import com.samsung.android.service.health.mobile.settings.R;

/**
 * HTextView displays BaseUI TextView layout.
 *
 * <p>Xml usage :
 *
 * <pre>
 * {@code
 * <declare-styleable name="common_text_view">
 * <attr name="applyUpToLarge" format="boolean" />
 * </declare-styleable>
 * }
 * </pre>
 */
public class HTextView extends AppCompatTextView {
    /** To keep original textSize, TextSize that is set using XML. */
    public float mTextSize = -1;
    /** To check whether applyUpToLarge is enable or disable.*/
    public boolean mIsApplyUpToLarge = false;

    public HTextView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        setTextSizeFromAttribute(attributeSet);
    }

    @SuppressLint("CustomViewStyleable")
    private void setTextSizeFromAttribute(AttributeSet attributeSet) {
        if (attributeSet == null) {
            return;
        }

        TypedArray typedArray =
                getContext()
                        .obtainStyledAttributes(
                                attributeSet, R.styleable.common_text_view, 0 /*defStyleAttr*/, 0 /*defStyleRes*/);

        mIsApplyUpToLarge = typedArray.getBoolean(R.styleable.common_text_view_applyUpToLarge, false);
        typedArray.recycle();

        if (!mIsApplyUpToLarge) {
            return;
        }

        Pair<Float, Integer> originalPair = DimenUtils.getTextSize(getContext(), attributeSet);
        // The mode survives only if the size's unit is sp; a dp or px size clears it, though the
        // value is still stored.
        mIsApplyUpToLarge = mIsApplyUpToLarge && originalPair.second == TypedValue.COMPLEX_UNIT_SP;
        mTextSize = originalPair.first;
    }

    @Override
    public void setTextSize(int unit, float size) {
        // An sp call ignores size and re-applies the stored XML value in dp; onMeasure later sets
        // the up-to-large size.
        if (mIsApplyUpToLarge && unit == TypedValue.COMPLEX_UNIT_SP) {
            setTextSizeInternal(mTextSize);
        } else {
            // A size set at run-time in another unit turns the up-to-large scaling off.
            mTextSize = -1;
            mIsApplyUpToLarge = false;
            super.setTextSize(unit, size);
        }
    }

    @Override
    public void setTextSize(float size) {
        if (mIsApplyUpToLarge) {
            setTextSizeInternal(size);
        } else {
            super.setTextSize(size);
        }
    }

    private void setTextSizeInternal(float size) {
        // Goes to super so that a dp size does not turn the mode off through the override.
        super.setTextSize(TypedValue.COMPLEX_UNIT_DIP, size);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Runs before super.onMeasure so the text is measured at the adjusted size.
        applyUpToLargeLevel();
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public final void applyUpToLargeLevel() {
        if (mIsApplyUpToLarge && mTextSize != -1) {
            setTextSizeInternal(DimenUtils.getApplyUpToLargeTextSizeByDp(getContext(), mTextSize));
        }
    }
}
