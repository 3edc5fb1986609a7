/*
 * Walks the app's screens. start opens the launch intent, reads the intent that screen started
 * next, and repeats up to six times. The OOBE legal screen gets special handling: its button opens
 * the permission screen for a result, and that result is fed back to it. open resolves an intent
 * to its activity class and runs the full lifecycle. It then drains the main looper and prints the
 * title, plus every visible text through printTexts for a screen that stays open. The walk ends at
 * a null intent or at the first non-OOBE screen that does not finish.
 */
package com.samsung.android.service.health.app;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.samsung.android.service.health.R;
import com.samsung.android.service.health.mobile.oobe.OobeLegalActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part of the start command (README.md, "Start the app"). Robolectric has made
 * ShsApplication from the manifest and run its onCreate; this opens the launcher screen as the
 * launcher does, follows each screen it hands on to, and prints what each one shows. On the OOBE
 * screens it presses what a user presses, and the permission dialog allows what is asked.
 */
@RunWith(RobolectricTestRunner.class)
public class StartShs {
    @Test
    public void start() {
        // The runner has already created this application and run its onCreate before the test
        // body starts.
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("started " + app.getClass().getName());
        // getLaunchIntentForPackage returns null when no activity is a launcher entry; the loop
        // body then never runs.
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Six bounds a chain of screens that keep handing on, so a cycle of redirects cannot loop
        // forever.
        for (int i = 0; i < 6 && intent != null; i++) {
            Activity screen = open(app, intent);
            // For a screen that finished and handed on, this intent is the next one to follow;
            // null ends the loop.
            intent = shadowOf(screen).getNextStartedActivity();
            if (screen instanceof OobeLegalActivity) {
                // The click is expected to start the permission screen for a result, which
                // Robolectric records instead of launching.
                screen.findViewById(R.id.oobe_legal_bottom_button).performClick();
                ShadowActivity.IntentForResult step = shadowOf(screen).getNextStartedActivityForResult();
                Activity permission = open(app, step.intent);
                // Pressing the permission screen's single button makes it request runtime
                // permissions; Robolectric records the request and shows no dialog.
                permission.findViewById(R.id.oobe_permission_one_button).performClick();
                ShadowActivity.PermissionsRequest asked = shadowOf(permission).getLastRequestedPermission();
                // asked is null when the screen requested nothing, and then nothing is granted or
                // called back.
                if (asked != null) {
                    System.out.println("   allowed: " + String.join(", ", asked.requestedPermissions));
                    // Granting comes before the callback so checks made inside
                    // onRequestPermissionsResult already see the grant. The new int[] holds zeros,
                    // and 0 is PackageManager.PERMISSION_GRANTED, so every requested permission
                    // reports granted.
                    shadowOf(app).grantPermissions(asked.requestedPermissions);
                    permission.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                            new int[asked.requestedPermissions.length]);
                }
                // Hands the permission screen's result code and data back to the legal screen's
                // onActivityResult, matched by the intent it started.
                shadowOf(screen).receiveResult(step.intent, shadowOf(permission).getResultCode(),
                        shadowOf(permission).getResultIntent());
                // Runs what the result handling posted to the main looper before reading where the
                // legal screen went next.
                ShadowLooper.idleMainLooper();
                // Replaces the intent read before the click, so the loop follows the screen
                // started after the OOBE result.
                intent = shadowOf(screen).getNextStartedActivity();
            } else if (!screen.isFinishing()) {
                break; // the screen the launcher shows
            }
        }
    }

    static Activity open(Application app, Intent intent) {
        // The package manager maps explicit and implicit intents alike to an activity declared in
        // the manifest.
        ResolveInfo target = app.getPackageManager().resolveActivity(intent, 0);
        Activity screen;
        try {
            // setup() drives create, start, postCreate, resume and visible; building with the
            // intent makes getIntent return it inside onCreate.
            screen = Robolectric.buildActivity(Class.forName(target.activityInfo.name).asSubclass(Activity.class), intent)
                    .setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        // Drains work posted during the lifecycle, such as a delayed finish or start, so
        // isFinishing and the next started activity reflect it.
        ShadowLooper.idleMainLooper();
        ActionBar bar = screen instanceof AppCompatActivity ? ((AppCompatActivity) screen).getSupportActionBar() : null;
        // Uses the AppCompat action bar title when there is one with a title; otherwise it uses
        // the activity title.
        CharSequence title = bar != null && bar.getTitle() != null ? bar.getTitle() : screen.getTitle();
        System.out.println("== " + screen.getClass().getSimpleName() + ": " + title
                + (screen.isFinishing() ? " (finished, hands on)" : ""));
        // A finishing screen only hands on, so its views are not printed.
        if (!screen.isFinishing()) {
            printTexts(screen.findViewById(android.R.id.content));
        }
        return screen;
    }

    /**
     * Depth-first walk that prints the non-empty text of each visible TextView (Buttons included,
     * as they extend TextView). A view that is not VISIBLE hides its whole subtree.
     */
    static void printTexts(View view) {
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            if (((TextView) view).getText().length() > 0) {
                System.out.println("   " + ((TextView) view).getText());
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
