/*
 * Shows an alert dialog whose title, text or custom content, button layout and colours arrive
 * through the arguments bundle that Builder fills in; listeners go straight to the fragment's
 * setters. onCreateView inflates the layout, then getInfoFromBundle fills title and content and
 * records the button type, then setButtonType shows zero, one or two buttons, then initListeners
 * wires the clicks. For two-button dialogs, layout callbacks watch for ellipsized labels and swap
 * in a vertical button layout once per showing. onDismiss re-arms that swap, and the destroy
 * callbacks release the content view, buttons and listeners.
 */
package com.samsung.android.service.health.mobile.widget.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Layout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.samsung.android.service.health.base.util.LOG;
import com.samsung.android.service.health.mobile.settings.R;
import com.samsung.android.service.health.widget.HTextButton;
import com.samsung.android.service.health.mobile.widget.dialog.listener.ContentInitializationListener;
import com.samsung.android.service.health.mobile.widget.dialog.listener.OnBackPressedListener;
import com.samsung.android.service.health.mobile.widget.dialog.listener.OnDialogDismissListener;
import com.samsung.android.service.health.mobile.widget.dialog.listener.OnNegativeButtonClickListener;
import com.samsung.android.service.health.mobile.widget.dialog.listener.OnPositiveButtonClickListener;

public class SAlertDlgFragment extends BaseDialogFragment {
    public static final String TAG = ("SHS#" + SAlertDlgFragment.class.getSimpleName());
    public FrameLayout mButtonContainer;
    public ContentInitializationListener mContentInitialListener;
    public View mContentView;
    /**
     * 0 hides all buttons, 1 shows positive only, 2 shows negative only, 3 shows both. The value
     * is replaced from the "type" argument before setButtonType reads it.
     */
    public int mButtonType = 3;
    public OnDialogDismissListener mOnDialogDismissListener;
    public OnNegativeButtonClickListener mOnNegativeClickListener;
    public OnPositiveButtonClickListener mOnPositiveClickListener;
    /**
     * Created only when a custom content view and an initialization listener are both present. It
     * is pointed at the new positive button after the vertical swap.
     */
    public OKButtonHandler mOkButtonHandler;
    public HTextButton mPositiveButton;
    public HTextButton mNegativeButton;
    public HTextButton mNeutralButton;
    /**
     * The labels are kept so the vertical layout can re-label the newly inflated buttons.
     */
    public String mPositiveText;
    public String mNegativeText;
    /**
     * Limits the vertical swap to once per showing; onDismiss resets it.
     */
    public boolean mIsShowingVerticalButton = false;

    @Override // androidx.fragment.app.DialogFragment, androidx.fragment.app.Fragment
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Style 2 is DialogFragment.STYLE_NO_FRAME. Retaining the instance keeps the listener
        // fields, which are not in the arguments, across configuration changes.
        setStyle(2, R.style.SAlertDialogTheme);
        setRetainInstance(true);
    }

    @Override // androidx.fragment.app.Fragment
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.common_alert_dialog, container, false);
        this.mButtonContainer = (FrameLayout) view.findViewById(R.id.buttons_container);
        this.mPositiveButton = (HTextButton) view.findViewById(R.id.positive_button);
        this.mNegativeButton = (HTextButton) view.findViewById(R.id.negative_button);
        Bundle initialBundle = getArguments();
        // This must run before setButtonType, because it is the step that stores mButtonType.
        getInfoFromBundle(initialBundle, view, inflater);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(getDialog().getWindow().getAttributes());
        getDialog().getWindow().setAttributes(lp);
        setButtonType(initialBundle, view);
        initListeners(initialBundle);
        return view;
    }

    public final void getInfoFromBundle(Bundle bundle, View view, LayoutInflater inflater) {
        FrameLayout alertTitleContainer = (FrameLayout) view.findViewById(R.id.alert_title_container);
        TextView alertTitle = (TextView) view.findViewById(R.id.title);
        ScrollView contentContainer = (ScrollView) view.findViewById(R.id.content_container);
        TextView alertTextView = (TextView) view.findViewById(R.id.alert_text);
        // Defaults to true when the key is absent.
        getDialog().setCanceledOnTouchOutside(bundle.getBoolean("is_canceled_on_touch_outside", true));
        // A title resource wins over title text, and Builder writes -1 when none was given. For
        // example, Builder(ctx, "Hi", 3) stores title_res_id -1 and title_text "Hi", so the title
        // becomes "Hi".
        if (bundle.getInt("title_res_id") != -1) {
            alertTitle.setText(getString(bundle.getInt("title_res_id")));
        } else if (bundle.getString("title_text") != null) {
            alertTitle.setText(bundle.getString("title_text"));
        }
        if (bundle.getBoolean("is_hide_title", false)) {
            // 8 is View.GONE and 0 is View.VISIBLE.
            alertTitleContainer.setVisibility(8);
        } else {
            alertTitleContainer.setVisibility(0);
        }
        // Same precedence as the title: a content resource id other than -1 beats content_text.
        if (bundle.getInt("content_res_id") != -1) {
            alertTextView.setText(getString(bundle.getInt("content_res_id")));
        } else if (bundle.getCharSequence("content_text") != null) {
            alertTextView.setText(bundle.getCharSequence("content_text"));
        }
        if (bundle.getString("content_description") != null) {
            alertTextView.setContentDescription(bundle.getString("content_description"));
        }
        // A custom layout replaces the plain text. The text view is hidden and the custom view
        // fills the width of the ScrollView with wrap-content height.
        if (bundle.getInt("content_view_id") != -1) {
            alertTextView.setVisibility(8);
            FrameLayout.LayoutParams contentParams = new FrameLayout.LayoutParams(-1, -2);
            try {
                // Inflating with no parent drops the root's layout attributes, so explicit
                // LayoutParams are passed to addView instead.
                this.mContentView = inflater.inflate(bundle.getInt("content_view_id"), (ViewGroup) null);
                // A ScrollView accepts only one direct child, so any existing child is cleared
                // before the custom view is added.
                contentContainer.removeAllViews();
                contentContainer.addView(this.mContentView, contentParams);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The initialization listener runs only in this custom-content branch. It receives the
            // content view, activity, dialog, arguments and the OK-button handler.
            if (this.mContentInitialListener != null) {
                this.mOkButtonHandler = new OKButtonHandler(view.findViewById(R.id.positive_button));
                this.mContentInitialListener.onContentInitialization(this.mContentView, getActivity(), getDialog(), getArguments(), this.mOkButtonHandler);
            }
        }
        this.mButtonType = bundle.getInt("type");
    }

    public final void setButtonType(Bundle bundle, View view) {
        View buttonDivider = view.findViewById(R.id.button_divider);
        int buttonType = this.mButtonType;
        // The nested checks map types 0 to 3 onto the four layouts below; any other value leaves
        // the layout's buttons as inflated.
        if (buttonType != 0) {
            if (buttonType != 1) {
                if (buttonType != 2) {
                    if (buttonType == 3) {
                        try {
                            // getString throws for an id that does not resolve. If the negative id
                            // is still 0 because Builder never set it, the exception hits here
                            // before either label is set, and the catch below only logs.
                            this.mPositiveText = getString(bundle.getInt("positive_text_id"));
                            this.mNegativeText = getString(bundle.getInt("negative_text_id"));
                            this.mPositiveButton.setText(this.mPositiveText);
                            this.mNegativeButton.setText(this.mNegativeText);
                            buttonDivider.setVisibility(0);
                            // Positive colour precedence is an explicit colour int, then a
                            // colour-state-list resource, then the layout's own colour. Builder
                            // leaves both at -1, so by default the layout colour stays.
                            if (bundle.getInt("positive_text_color") != -1) {
                                this.mPositiveButton.setTextColor(bundle.getInt("positive_text_color"));
                            } else if (bundle.getInt("positive_text_color_list") != -1) {
                                this.mPositiveButton.setTextColor(getResources().getColorStateList(bundle.getInt("positive_text_color_list")));
                            }
                            // The negative colour is always applied; Builder fills it from
                            // R.color.common_text.
                            this.mNegativeButton.setTextColor(bundle.getInt("negative_text_color"));
                        } catch (Exception e) {
                            LOG.d(TAG, "onCreateView() - Exception for TYPE_P_N_BUTTON");
                        }
                        // These run on every global layout pass of each button, so the
                        // mIsShowingVerticalButton flag is what keeps the swap to a single time.
                        this.mPositiveButton.getViewTreeObserver().addOnGlobalLayoutListener(this::checkPositiveButtonEllipsized);
                        this.mNegativeButton.getViewTreeObserver().addOnGlobalLayoutListener(this::checkNegativeButtonEllipsized);
                    }
                } else {
                    try {
                        // Negative only: the positive button and divider are hidden, so the single
                        // button stands alone.
                        this.mNegativeText = getString(bundle.getInt("negative_text_id"));
                        this.mPositiveButton.setVisibility(8);
                        buttonDivider.setVisibility(8);
                        this.mNegativeButton.setText(this.mNegativeText);
                        this.mNegativeButton.setTextColor(bundle.getInt("negative_text_color"));
                    } catch (Exception e2) {
                        LOG.d(TAG, "onCreateView() - Exception for TYPE_N_BUTTON");
                    }
                }
            } else {
                try {
                    // Positive only: the same colour precedence as in the two-button case applies.
                    this.mPositiveText = getString(bundle.getInt("positive_text_id"));
                    this.mNegativeButton.setVisibility(8);
                    buttonDivider.setVisibility(8);
                    this.mPositiveButton.setText(this.mPositiveText);
                    if (bundle.getInt("positive_text_color") != -1) {
                        this.mPositiveButton.setTextColor(bundle.getInt("positive_text_color"));
                    } else if (bundle.getInt("positive_text_color_list") != -1) {
                        this.mPositiveButton.setTextColor(getResources().getColorStateList(bundle.getInt("positive_text_color_list")));
                    }
                } catch (Exception e3) {
                    LOG.d(TAG, "onCreateView() - Exception for TYPE_P_BUTTON");
                }
            }
        } else {
            // With no buttons, the whole container is hidden, divider included.
            this.mButtonContainer.setVisibility(8);
        }
    }

    // Switches to the vertical button layout when the positive label is ellipsized.
    private void checkPositiveButtonEllipsized() {
        // getLayout is null until the text has been laid out, so the check just logs and waits for
        // a later layout pass.
        Layout layout = this.mPositiveButton.getLayout();
        if (layout != null) {
            int lineCount = layout.getLineCount();
            // Only the last line is checked. A label that fits gives an ellipsis count of 0 and
            // changes nothing; a cut-off label gives a count above 0 and triggers the vertical
            // layout.
            if (lineCount > 0 && layout.getEllipsisCount(lineCount - 1) > 0) {
                LOG.d(TAG, "mPositiveButton is ellipsized.");
                showVerticalButtonLayout(3);
                return;
            }
            return;
        }
        LOG.d(TAG, "mPositiveButton.getLayout is null.");
    }

    // Switches to the vertical button layout when the negative label is ellipsized.
    private void checkNegativeButtonEllipsized() {
        Layout layout = this.mNegativeButton.getLayout();
        if (layout != null) {
            int lineCount = layout.getLineCount();
            if (lineCount > 0 && layout.getEllipsisCount(lineCount - 1) > 0) {
                LOG.d(TAG, "mNegativeButton is ellipsized.");
                showVerticalButtonLayout(3);
                return;
            }
            return;
        }
        LOG.d(TAG, "mNegativeButton.getLayout is null.");
    }

    public final void initListeners(Bundle bundle) {
        // Defaults to true. The lambdas capture the value, so it is fixed for these two listeners.
        boolean autoDismiss = bundle.getBoolean("is_auto_dismiss", true);
        this.mPositiveButton.setOnClickListener(view -> onPositiveButtonClick(autoDismiss, view));
        this.mNegativeButton.setOnClickListener(view -> onNegativeButtonClick(autoDismiss, view));
    }

    private void onPositiveButtonClick(boolean autoDismiss, View v) {
        // With no listener set, a click does nothing, not even auto-dismiss.
        if (this.mOnPositiveClickListener != null) {
            this.mOnPositiveClickListener.onClick(v);
            if (autoDismiss) {
                // dismissAllowingStateLoss lets the dialog close even after the host has saved its
                // state.
                dismissAllowingStateLoss();
            }
        }
    }

    private void onNegativeButtonClick(boolean autoDismiss, View v) {
        if (this.mOnNegativeClickListener != null) {
            this.mOnNegativeClickListener.onClick(v);
            if (autoDismiss) {
                dismissAllowingStateLoss();
            }
        }
    }

    public final void showVerticalButtonLayout(int type) {
        if (!this.mIsShowingVerticalButton) {
            this.mIsShowingVerticalButton = true;
            // The horizontal buttons are removed here, and the fields are pointed at the new ones
            // below.
            this.mButtonContainer.removeAllViews();
            Activity activity = getActivity();
            // Without an activity there is no inflater, so the container is hidden. The flag stays
            // set, so nothing is retried until the next dismissal.
            if (activity == null) {
                this.mButtonContainer.setVisibility(8);
                return;
            }
            // "layout_inflater" is Context.LAYOUT_INFLATER_SERVICE.
            LayoutInflater inflater = (LayoutInflater) activity.getSystemService("layout_inflater");
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(-1, -2);
            // Only type 3 has a vertical layout, and both ellipsis checks pass 3; any other type
            // hides the container.
            if (type == 3) {
                View view = inflater.inflate(R.layout.common_dialog_button_vertical_view, (ViewGroup) this.mButtonContainer, false);
                this.mButtonContainer.addView(view, lp);
                this.mPositiveButton = (HTextButton) view.findViewById(R.id.positive_button);
                this.mNegativeButton = (HTextButton) view.findViewById(R.id.negative_button);
                this.mPositiveButton.setText(this.mPositiveText);
                this.mNegativeButton.setText(this.mNegativeText);
                OKButtonHandler okButtonHandler = this.mOkButtonHandler;
                if (okButtonHandler != null) {
                    okButtonHandler.setButton(this.mPositiveButton);
                }
                Bundle initArgs = getArguments();
                // With no arguments, auto-dismiss defaults to true, matching initListeners.
                boolean autoDismiss = initArgs == null || initArgs.getBoolean("is_auto_dismiss", true);
                // The new buttons come from a different layout, so the colours from the bundle are
                // applied to them again, with the same precedence.
                if (initArgs != null) {
                    if (initArgs.getInt("positive_text_color") != -1) {
                        this.mPositiveButton.setTextColor(initArgs.getInt("positive_text_color"));
                    } else if (initArgs.getInt("positive_text_color_list") != -1) {
                        this.mPositiveButton.setTextColor(getResources().getColorStateList(initArgs.getInt("positive_text_color_list")));
                    }
                    this.mNegativeButton.setTextColor(initArgs.getInt("negative_text_color"));
                    Button neutralButton = this.mNeutralButton;
                    if (neutralButton != null) {
                        neutralButton.setTextColor(initArgs.getInt("neutral_text_color"));
                    }
                }
                // These click handlers work like onPositiveButtonClick and onNegativeButtonClick:
                // they do nothing without a listener, and dismiss only when auto-dismiss is on.
                this.mPositiveButton.setOnClickListener(new View.OnClickListener() {

                    public void onClick(View v) {
                        if (SAlertDlgFragment.this.mOnPositiveClickListener != null) {
                            SAlertDlgFragment.this.mOnPositiveClickListener.onClick(v);
                            if (autoDismiss) {
                                SAlertDlgFragment.this.dismissAllowingStateLoss();
                            }
                        }
                    }
                });
                this.mNegativeButton.setOnClickListener(new View.OnClickListener() {

                    public void onClick(View v) {
                        if (SAlertDlgFragment.this.mOnNegativeClickListener != null) {
                            SAlertDlgFragment.this.mOnNegativeClickListener.onClick(v);
                            if (autoDismiss) {
                                SAlertDlgFragment.this.dismissAllowingStateLoss();
                            }
                        }
                    }
                });
                return;
            }
            this.mButtonContainer.setVisibility(8);
        }
    }

    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Clearing the flag lets the vertical swap happen again the next time the dialog is shown.
        this.mIsShowingVerticalButton = false;
        OnDialogDismissListener onDialogDismissListener = this.mOnDialogDismissListener;
        if (onDialogDismissListener != null) {
            // getActivity may return null here if the fragment is already detached.
            onDialogDismissListener.onDismiss(getActivity());
        }
    }

    public void onDestroyView() {
        // The content view field survives with the retained instance, so it is detached from its
        // container before the view hierarchy is torn down.
        View view = this.mContentView;
        if (view != null) {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(this.mContentView);
            }
        }
        super.onDestroyView();
    }

    public void onDestroy() {
        super.onDestroy();
        // Drops the references to views and callbacks so they are not kept alive with the
        // fragment.
        this.mPositiveButton = null;
        this.mNegativeButton = null;
        this.mNeutralButton = null;
        this.mOnNegativeClickListener = null;
        this.mOnPositiveClickListener = null;
    }

    public final void setPositiveButtonClickListener(OnPositiveButtonClickListener listener) {
        this.mOnPositiveClickListener = listener;
    }

    public final void setNegativeButtonClickListener(OnNegativeButtonClickListener listener) {
        this.mOnNegativeClickListener = listener;
    }

    public final void setDialogDismissListener(OnDialogDismissListener listener) {
        this.mOnDialogDismissListener = listener;
    }

    public final void setContentInitializationListener(ContentInitializationListener initialListener) {
        this.mContentInitialListener = initialListener;
    }

    /**
     * Collects dialog options. initDialog turns the plain values into argument keys and hands the
     * listeners to the fragment's setters. The negative and neutral colours are resolved once,
     * from the application context, when the Builder is created.
     */
    public static class Builder {
        public final int negativeBtnTextColor;
        public final int neutralBtnTextColor;
        public CharSequence contentText;
        public ContentInitializationListener contentInitialListener;
        public int negativeBtnTextResId;
        public OnBackPressedListener onBackPressedListener;
        public OnDialogDismissListener onDismissListener;
        public OnNegativeButtonClickListener onNegativeClickListener;
        public OnPositiveButtonClickListener onPositiveClickListener;
        public int positiveBtnTextResId;
        public int buttonType = 3;
        public int titleResId = -1;
        public String titleText = null;
        public int contentResId = -1;
        public int contentViewId = -1;
        public boolean isCanceledOnTouchOutside = true;
        public boolean isHideTitle = false;
        public boolean isAutoDismiss = true;
        public boolean isFillScreenWidth = false;
        public int positiveBtnTextColor = -1;
        public int positiveBtnTextColorList = -1;
        public boolean isSwitchChecked = false;

        /**
         * Title from a resource; titleText stays null.
         */
        public Builder(Context context, int titleResId, int buttonType) {
            this.titleResId = titleResId;
            this.buttonType = buttonType;
            Context appContext = context.getApplicationContext();
            this.negativeBtnTextColor = ContextCompat.getColor(appContext, R.color.common_text);
            this.neutralBtnTextColor = ContextCompat.getColor(appContext, R.color.common_text);
        }

        /**
         * Title from a string; titleResId stays -1, so the text is used.
         */
        public Builder(Context context, String titleText, int buttonType) {
            this.titleText = titleText;
            this.buttonType = buttonType;
            Context appContext = context.getApplicationContext();
            this.negativeBtnTextColor = ContextCompat.getColor(appContext, R.color.common_text);
            this.neutralBtnTextColor = ContextCompat.getColor(appContext, R.color.common_text);
        }

        public Builder setHideTitle(boolean isHide) {
            this.isHideTitle = isHide;
            return this;
        }

        public Builder setCanceledOnTouchOutside(boolean isCancelable) {
            this.isCanceledOnTouchOutside = isCancelable;
            return this;
        }

        /**
         * If both overloads are used, the resource id wins over the string in getInfoFromBundle.
         */
        public Builder setContentText(int resId) {
            this.contentResId = resId;
            return this;
        }

        public Builder setContentText(String text) {
            this.contentText = text;
            return this;
        }

        /**
         * A non-(-1) layout id replaces the text content. The listener is called after inflation
         * to set up the view.
         */
        public Builder setContent(int resId, ContentInitializationListener initializationListener) {
            this.contentViewId = resId;
            this.contentInitialListener = initializationListener;
            return this;
        }

        /**
         * The id becomes the button label and must resolve for types 1 and 3.
         */
        public Builder setPositiveButtonClickListener(int positiveBtnTextResId, OnPositiveButtonClickListener onPositiveClickListener) {
            this.positiveBtnTextResId = positiveBtnTextResId;
            this.onPositiveClickListener = onPositiveClickListener;
            return this;
        }

        /**
         * The id becomes the label and must resolve for types 2 and 3.
         */
        public Builder setNegativeButtonClickListener(int negativeBtnTextResId, OnNegativeButtonClickListener onNegativeClickListener) {
            this.negativeBtnTextResId = negativeBtnTextResId;
            this.onNegativeClickListener = onNegativeClickListener;
            return this;
        }

        public Builder setDialogDismissListener(OnDialogDismissListener onDismissListener) {
            this.onDismissListener = onDismissListener;
            return this;
        }

        public Builder setBackPressedListener(OnBackPressedListener onBackPressedListener) {
            this.onBackPressedListener = onBackPressedListener;
            return this;
        }

        public SAlertDlgFragment build() {
            SAlertDlgFragment dlg = new SAlertDlgFragment();
            initDialog(dlg);
            return dlg;
        }

        /**
         * An existing arguments bundle is reused and its keys are overwritten, so the same dialog
         * can be reconfigured. Only ints, strings, booleans and the content text go into the
         * bundle; listeners are set directly on the fragment.
         */
        public SAlertDlgFragment initDialog(SAlertDlgFragment dlg) {
            Bundle args = dlg.getArguments();
            if (args == null) {
                args = new Bundle();
            }
            args.putInt("title_res_id", this.titleResId);
            args.putString("title_text", this.titleText);
            args.putBoolean("is_hide_title", this.isHideTitle);
            args.putInt("type", this.buttonType);
            args.putInt("positive_text_id", this.positiveBtnTextResId);
            args.putInt("negative_text_id", this.negativeBtnTextResId);
            args.putInt("positive_text_color", this.positiveBtnTextColor);
            args.putInt("positive_text_color_list", this.positiveBtnTextColorList);
            args.putInt("negative_text_color", this.negativeBtnTextColor);
            args.putInt("neutral_text_color", this.neutralBtnTextColor);
            args.putInt("content_res_id", this.contentResId);
            args.putInt("content_view_id", this.contentViewId);
            args.putCharSequence("content_text", this.contentText);
            args.putBoolean("is_canceled_on_touch_outside", this.isCanceledOnTouchOutside);
            args.putBoolean("is_switch_checked", this.isSwitchChecked);
            args.putBoolean("is_auto_dismiss", this.isAutoDismiss);
            args.putBoolean("is_fill_screen_width", this.isFillScreenWidth);
            dlg.setArguments(args);
            dlg.setPositiveButtonClickListener(this.onPositiveClickListener);
            dlg.setNegativeButtonClickListener(this.onNegativeClickListener);
            dlg.setDialogDismissListener(this.onDismissListener);
            dlg.setBackPressedListener(this.onBackPressedListener);
            dlg.setContentInitializationListener(this.contentInitialListener);
            return dlg;
        }
    }

    public static class OKButtonHandler {
        public OKButtonHandler(View okButton) {
        }

        public final void setButton(View okButton) {
        }
    }
}
