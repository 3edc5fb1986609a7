/*
 * Serves as a base activity that sets the support action bar up for the up button, takes its title
 * from the activity's manifest metadata, and tints the action bar overflow icon with the theme's
 * primary dark color. onCreate builds a global layout listener and stores it in mViewTreeObserver.
 * onResume attaches that listener to the decor view and onPause detaches it, and the listener also
 * removes itself once it finds the overflow view. For the menu item logged as the up key, the
 * target is chosen from mUpIntent, then from the parent_activity extra kept by onCreate and
 * onNewIntent, then from the manifest parent, and the activity then finishes.
 */
package com.samsung.android.service.health.app;

import android.app.TaskStackBuilder;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ActionMenuView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.NavUtils;

import com.samsung.android.service.health.base.util.LOG;
import com.samsung.android.service.health.mobile.settings.R;

import java.util.ArrayList;

public class BaseActivity extends AppCompatActivity {
    /**
     * Built in onCreate, added in onResume and removed in onPause, so it is not left attached to
     * the decor view while the activity is paused.
     */
    public ViewTreeObserver.OnGlobalLayoutListener mViewTreeObserver;
    /**
     * Resolved once in onCreate from the theme's colorPrimaryDark attribute, and read by the
     * layout listener each time it tints.
     */
    public int mColorPrimaryDark;

    /**
     * getClass() puts the concrete subclass in the tag; for example, a subclass named Foo logs as
     * SHS#BaseActivity_Foo.
     */
    public final String mTag = "SHS#" + BaseActivity.class.getSimpleName() + "_" + getClass().getSimpleName();

    public boolean mShouldStop = false;

    /**
     * Cached up target, filled on the first up press and reused on later presses.
     */
    public Intent mUpIntent = null;
    /**
     * Read from the parent_activity extra. onNewIntent overwrites it, and a new intent without
     * that extra sets it back to null.
     */
    public Intent mParentIntent = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setDisplayHomeAsUpEnabled(true);
            supportActionBar.setDisplayShowHomeEnabled(false);
            supportActionBar.setHomeButtonEnabled(true);

            View supportActionbarView = getSupportActionbarView();
            if (supportActionbarView != null) {
                // Keeps the start, top and end padding and sets the bottom padding to 0. This only
                // happens when getSupportActionbarView finds the container.
                supportActionbarView.setPaddingRelative(
                        supportActionbarView.getPaddingStart(), supportActionbarView.getPaddingTop(), supportActionbarView.getPaddingEnd(), 0
                );
            }
        }
        if (getIntent() != null) {
            this.mParentIntent = getIntent().getParcelableExtra("parent_activity");
        }
        try {
            // Reads this activity's own manifest metadata. A NameNotFoundException is only logged,
            // and the default title stays.
            Bundle bundle = getPackageManager().getActivityInfo(getComponentName(), PackageManager.GET_META_DATA).metaData;
            if (bundle != null) {
                // Only a non-null activity_title string replaces the title.
                String activityTitle = bundle.getString("activity_title", null);
                if (activityTitle != null) {
                    LOG.d(mTag, "activityTitle : " + activityTitle);
                    setTitle(activityTitle);
                }
            }
        } catch (PackageManager.NameNotFoundException unused) {
            LOG.e(mTag, "onCreate(), NameNotFoundException occurred.");
        }
        TypedValue typedValue = new TypedValue();
        // With resolveRefs set to true, references are followed, so typedValue.data holds the
        // resolved value and not a reference.
        getTheme().resolveAttribute(R.attr.colorPrimaryDark, typedValue, true);
        mColorPrimaryDark = typedValue.data;
        // Only builds the listener; onResume attaches it.
        createViewTreeObserver();
        getWindow().addFlags(Integer.MIN_VALUE);
    }

    @Override
    public void setRequestedOrientation(int requestedOrientation) {
        try {
            // Any IllegalStateException thrown here is ignored, so callers never receive it from
            // this method.
            super.setRequestedOrientation(requestedOrientation);
        } catch (IllegalStateException unused) {
        }

    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null) {
            this.mParentIntent = intent.getParcelableExtra("parent_activity");
        }
    }

    // Tints the action bar overflow icon with the theme's primary dark color once it is laid out.
    public final void createViewTreeObserver() {
        this.mViewTreeObserver = new ViewTreeObserver.OnGlobalLayoutListener() {
            public void onGlobalLayout() {
                // Searches the whole decor view for views that match the overflow description
                // string.
                String string = BaseActivity.this.getString(R.string.abc_action_menu_overflow_description);
                ArrayList<View> arrayList = new ArrayList<>();
                BaseActivity baseActivity = BaseActivity.this;
                baseActivity.getWindow().getDecorView().findViewsWithText(arrayList, string, 2);
                if (!arrayList.isEmpty()) {
                    // Only the first match is tinted, and only if it is a TextView. Each of its
                    // non-null compound drawables gets an SRC_ATOP filter with mColorPrimaryDark.
                    if (arrayList.get(0) instanceof TextView) {
                        TextView textView = (TextView) arrayList.get(0);
                        if (textView.getCompoundDrawables().length > 0) {
                            for (Drawable drawable : textView.getCompoundDrawables()) {
                                if (drawable != null) {
                                    drawable.setColorFilter(BaseActivity.this.mColorPrimaryDark, PorterDuff.Mode.SRC_ATOP);
                                }
                            }
                        }
                    }
                    // Once any view matches, the listener removes itself even if nothing was
                    // tinted, so later layout passes do not search again.
                    BaseActivity.this.getWindow().getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    return;
                }
                // Fallback when nothing matched: look up the platform action_bar id and tint the
                // overflow icon of its first ActionMenuView child.
                Resources resources = BaseActivity.this.getResources();
                int identifier = resources.getIdentifier("action_bar", "id", "android");
                ViewGroup viewGroup = null;
                // getIdentifier returns 0 for an unknown id, and in that case the view lookup is
                // skipped.
                if (identifier != 0) {
                    viewGroup = (ViewGroup) BaseActivity.this.findViewById(identifier);
                }
                if (viewGroup != null) {
                    int i = 0;
                    while (true) {
                        if (i >= viewGroup.getChildCount()) {
                            break;
                        } else if (viewGroup.getChildAt(i) instanceof ActionMenuView) {
                            ActionMenuView actionMenuView = (ActionMenuView) viewGroup.getChildAt(i);
                            if (actionMenuView.getOverflowIcon() != null) {
                                actionMenuView.getOverflowIcon().setColorFilter(BaseActivity.this.mColorPrimaryDark, PorterDuff.Mode.SRC_ATOP);
                            }
                            // The listener is removed after the first ActionMenuView, whether or
                            // not it had an icon. If no such child exists, the listener stays and
                            // tries again on the next layout pass.
                            BaseActivity.this.getWindow().getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            return;
                        } else {
                            i++;
                        }
                    }
                }
            }
        };
    }

    public void onResume() {
        super.onResume();
        // The listener is attached again on every resume, so tinting runs again after a return
        // even if the listener had removed itself earlier.
        ViewTreeObserver.OnGlobalLayoutListener onGlobalLayoutListener = this.mViewTreeObserver;
        if (onGlobalLayoutListener != null) {
            getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(onGlobalLayoutListener);
        }
    }

    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // Every other item goes to the superclass. The item with this id is handled below, and
        // handling it always ends in finish() and a return of true.
        if (menuItem.getItemId() != 16908332) {
            return super.onOptionsItemSelected(menuItem);
        }
        LOG.d(mTag, "onOptionsItemSelected, up key, mUpIntent " + this.mUpIntent);
        // Resolution order is the cached intent, then mParentIntent, then the parent that NavUtils
        // reads from the manifest. The result is cached, so a later parent_activity extra does not
        // change a target that was already chosen.
        if (this.mUpIntent == null) {
            Intent intent = this.mParentIntent;
            if (intent != null) {
                this.mUpIntent = intent;
            } else {
                this.mUpIntent = NavUtils.getParentActivityIntent(this);
            }
        }
        Intent intent2 = this.mUpIntent;
        if (intent2 != null) {
            // When NavUtils reports that the task must be recreated, the parent stack is built
            // again with TaskStackBuilder instead of reusing this task.
            if (NavUtils.shouldUpRecreateTask(this, intent2)) {
                LOG.d(mTag, "shouldUpRecreateTask");
                TaskStackBuilder.create(this).addNextIntentWithParentStack(this.mUpIntent).startActivities();
            } else {
                LOG.d(mTag, "using current task. upIntent: " + this.mUpIntent);
                // setFlags replaces every existing flag on the cached intent with this single
                // value before the intent is started.
                this.mUpIntent.setFlags(67108864);
                // A failed start is only logged, and finish() below still runs.
                try {
                    startActivity(this.mUpIntent);
                } catch (Exception e) {
                    LOG.e(mTag, "error occurred to start up intent: " + e);
                }
            }
        }
        // Runs even when no up intent could be resolved, so this item always closes the activity.
        finish();
        return true;
    }

    public void onPause() {
        super.onPause();
        ViewTreeObserver.OnGlobalLayoutListener onGlobalLayoutListener = this.mViewTreeObserver;
        if (onGlobalLayoutListener != null) {
            getWindow().getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(onGlobalLayoutListener);
        }
    }

    /**
     * Returns mShouldStop. This class only initialises that field to false.
     */
    public boolean shouldStop() {
        return this.mShouldStop;
    }

    public View getSupportActionbarView() {
        Resources resources = getResources();
        // Looks up action_bar_container in a fixed package. Returns null when the id resolves to 0
        // or the view is not in this layout, and onCreate then skips the padding change.
        int identifier = resources.getIdentifier("action_bar_container", "id", "com.samsung.android.service.health");
        if (identifier == 0) {
            LOG.d(mTag, "getDefaultActionbarView()  resource id is 0");
            return null;
        }
        View findViewById = findViewById(identifier);
        if (findViewById != null) {
            return findViewById;
        }
        LOG.d(mTag, "getDefaultActionbarView()  actionbar is null");
        return null;
    }
}
