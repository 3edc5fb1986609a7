/*
 * Builds a debug screen that shows one collapsible section for each non-empty feature group from
 * mFeatureManager, with one row per feature styled by its type. Each row's listener reads the
 * feature key from the view's tag, writes the new value back through mFeatureManager, records the
 * key in changedKeys and calls markChanged. Once anything has changed, leaving the screen opens
 * this app's system details page. Helper methods switch big logcat on or off in shared
 * preferences, clearing stored log files, and merge partial log files into one file that is copied
 * to external storage.
 */
package com.samsung.android.service.health.base.config;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.samsung.android.service.health.R;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import android.view.View;
import android.widget.CompoundButton;

import com.samsung.android.service.health.base.contract.GlobalFeature;
import com.samsung.android.service.health.base.util.LOG;

import java.nio.file.StandardCopyOption;
import java.nio.file.StandardOpenOption;
import java.util.function.Consumer;

public class FeatureListActivity extends Hilt_FeatureListActivity {
    public static final int DEFAULT_STATE = 0;
    /**
     * Source and sink of every feature value; onCreate and all listeners read it, so it must be
     * non-null before onCreate runs.
     */
    public GlobalFeature mFeatureManager;
    /**
     * Keys changed on this screen, each held once, in order of first change; only addChangedKey
     * adds to it.
     */
    public final ArrayList changedKeys = new ArrayList<>();
    /**
     * Set by markChanged and never cleared here; onBackPressed reads it to decide whether to open
     * the app details page.
     */
    public boolean changed = false;
    /** A boolean feature's check box: the new value is stored. */
    public final CompoundButton.OnCheckedChangeListener defaultListener = (button, isChecked) -> {
        // The check box's tag holds the feature key, and the new value is written at once, with no
        // confirmation.
        String key = (String) button.getTag();
        mFeatureManager.setBooleanValue(key, isChecked);
        addChangedKey(key);
        markChanged();
    };
    /** An int feature's row: a dialog asks for the new number. */
    public final View.OnClickListener textValueListener = view -> {
        String key = (String) view.getTag();
        // The dialog opens with the current int as text and can be cancelled, which leaves the
        // value untouched.
        showInputDialog(key, "Enter a number", String.valueOf(mFeatureManager.getIntValue(key)), input -> {
            // Input is trimmed before parsing, so " 42 " stores 42, while "4.2", an empty string
            // or "3000000000" (above Integer.MAX_VALUE) throw NumberFormatException.
            try {
                mFeatureManager.setIntValue(key, Integer.parseInt(input.trim()));
            } catch (NumberFormatException e) {
                // On bad input only a toast shows: nothing is stored, the row text stays the same
                // and the key is not recorded.
                Toast.makeText(this, "Wrong format", 0).show();
                return;
            }
            ((TextView) view).setText(mFeatureManager.getName(key) + ": " + mFeatureManager.getIntValue(key));
            addChangedKey(key);
            markChanged();
        }, true);
    };
    /** A string feature's row: a dialog asks for the new text. */
    public final View.OnClickListener labelValueListener = view -> {
        String key = (String) view.getTag();
        showInputDialog(key, "Enter a value", mFeatureManager.getStringValue(key), input -> {
            // Any text is stored as typed, including an empty string, with no trimming.
            mFeatureManager.setStringValue(key, input);
            ((TextView) view).setText(mFeatureManager.getName(key) + ": " + mFeatureManager.getStringValue(key));
            addChangedKey(key);
            markChanged();
        }, true);
    };
    /** A choice feature's group: the checked candidate's key (the button's tag) is stored. */
    public final RadioGroup.OnCheckedChangeListener radioCheckListener = (group, checkedId) -> {
        // findViewById returns null when checkedId matches no child, as when the group is cleared,
        // and the null test skips that case.
        RadioButton button = group.findViewById(checkedId);
        String key = (String) group.getTag();
        // A candidate whose tag equals the group's key is the editable one that radioClickListener
        // handles, so checking it stores nothing here; its value comes from the dialog.
        if (button != null && button.isChecked() && !key.equals(button.getTag())) {
            mFeatureManager.setStringValue(key, (String) button.getTag());
            addChangedKey(key);
            markChanged();
        }
    };
    /** A choice feature's editable candidate: a dialog asks for the free value. */
    public final View.OnClickListener radioClickListener = view -> {
        String key = (String) view.getTag();
        // Unlike the other dialogs, this one is not cancelable, so it has no CANCEL button and
        // only OK closes it.
        showInputDialog(key, "Enter a value", mFeatureManager.getStringValue(key), input -> {
            mFeatureManager.setStringValue(key, input);
            ((RadioButton) view).setText(input);
            addChangedKey(key);
            markChanged();
        }, false);
    };

    /**
     * Keeps changedKeys free of duplicates by doing a linear contains check before each add.
     */
    public final void addChangedKey(String key) {
        ArrayList list = this.changedKeys;
        if (!list.contains(key)) {
            list.add(key);
        }
    }

    @Override
    public final void onBackPressed() {
        // The superclass call runs first, so the screen is already closing when the details page
        // opens.
        super.onBackPressed();
        LOG.d("SHS#HomeFeatureActivity", "onBackPressed");
        // Nothing happens beyond the log line unless markChanged ran while this screen was open.
        if (this.changed) {
            Toast.makeText(this, "Feature is changed. Do restart app", 0).show();
            try {
                Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                intent.setFlags(268468224);
                // The data URI names this app's own package, so the details page shows this app.
                intent.setData(Uri.parse("package:" + getPackageName()));
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                LOG.e("SHS#HomeFeatureActivity", "onBackPressed: fail to move app info");
            }
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.feature_list_activity);
        LinearLayout linearLayout = (LinearLayout) findViewById(R.id.feature_layout);
        // Each group yields a header, a body holding its rows and a divider line; a group with no
        // features adds nothing.
        for (Feature.Group group : mFeatureManager.getGroups()) {
            ArrayList<Feature> items = group.getFeatures();
            String name = group.getName();
            if (items.isEmpty()) {
                LOG.d("SHS#HomeFeatureActivity", "onCreate: no feature in group: " + name);
                continue;
            }
            TextView textView = (TextView) getLayoutInflater().inflate(R.layout.feature_list_group_textview, linearLayout, false);
            textView.setText(name);
            linearLayout.addView(textView);
            LinearLayout linearLayout2 = new LinearLayout(this);
            linearLayout2.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
            linearLayout2.setOrientation(1);
            // Bottom padding of 16, scaled by applyDimension with the display metrics, separates
            // the body from the divider.
            linearLayout2.setPadding(0, 0, 0, (int) TypedValue.applyDimension(1, 16.0f, getResources().getDisplayMetrics()));
            linearLayout.addView(linearLayout2);
            // The header shows or hides this group's body.
            textView.setOnClickListener(view -> linearLayout2.setVisibility(linearLayout2.getVisibility() == 0 ? 8 : 0));
            // The widget is given this group's body, so the rows it builds go into that body.
            FeatureWidget featureWidget = new FeatureWidget(this.mFeatureManager, getLayoutInflater(), linearLayout2);
            for (Feature item : items) {
                // Each type picks a row style.
                switch (item.getType()) {
                    case BOOLEAN:
                        featureWidget.showBooleanFeature(item, this.defaultListener);
                        break;
                    case INT:
                        featureWidget.showIntFeature(item, this.textValueListener);
                        break;
                    case STRING:
                        featureWidget.showStringFeature(item, this.labelValueListener);
                        break;
                    case CHOICE:
                        // A choice feature needs two listeners: one for the group's selection and
                        // one for clicks on the editable candidate.
                        featureWidget.showChoiceFeature(item, this.radioCheckListener, this.radioClickListener);
                        break;
                }
            }
            // Bodies start hidden, and the header's click listener reveals them.
            linearLayout2.setVisibility(8);
            linearLayout.addView(getLayoutInflater().inflate(R.layout.feature_list_line, (ViewGroup) linearLayout, false));
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        LOG.d("SHS#HomeFeatureActivity", "onDestroy");
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 1024 is handled; any other result returns right after the superclass
        // call.
        if (requestCode != 1024) {
            return;
        }
        int length = permissions.length;
        // An empty permissions array, as from an interrupted request, skips all updates.
        if (length > 0) {
            for (int result : grantResults) {
                // Each grant result is handled on its own: a denial turns test_biglogcat off
                // without marking a change, and a grant turns it on and calls setBigLogcat, which
                // marks the change and clears stored logs.
                if (result == -1) {
                    Log.i("SHS#HomeFeatureActivity", "onRequestPermissionsResult : permission denied");
                    Toast.makeText(this, "Please grant permission for storage", 0).show();
                    this.mFeatureManager.setBooleanValue("test_biglogcat", false);
                } else {
                    Log.i("SHS#HomeFeatureActivity", "onRequestPermissionsResult : permission accepted");
                    this.mFeatureManager.setBooleanValue("test_biglogcat", true);
                    setBigLogcat("test_biglogcat", true);
                }
            }
        }
    }

    public final void deleteLogFiles() throws IOException {
        // listFiles returns null when the log directory is missing or unreadable, and then nothing
        // is deleted.
        File[] listFiles = new File(getFilesDir().getAbsolutePath() + "/log/").listFiles();
        if (listFiles != null) {
            for (File file : listFiles) {
                // Every entry is deleted, not only log files; a non-empty subdirectory makes
                // deleteIfExists throw, which ends the loop and passes the exception to the
                // caller.
                Files.deleteIfExists(file.toPath());
                LOG.d("SHS#HomeFeatureActivity", "delete ${file.name}, ${Files.deleteIfExists(file.toPath())}");
            }
        }
    }

    public final void exportLogcat() throws IOException {
        String mergedPath = getFilesDir().getAbsolutePath() + "/log/hsp_watch_log.txt";
        LOG.d("SHS#HomeFeatureActivity", "merge logcat file");
        // Partial files are those whose names start with hsp_watch_log, except the merged file, so
        // the merged file is never merged into itself.
        File[] listFiles = new File(getFilesDir().getAbsolutePath() + "/log/").listFiles(file -> file.getName().startsWith("hsp_watch_log") && !file.getName().equals("hsp_watch_log.txt"));
        if (listFiles == null || listFiles.length == 0) {
            Log.w("SHS#HomeFeatureActivity", "Partial logcat file is not exist");
        } else {
            // Files compare by path name, so the reverse sort handles names in descending order:
            // hsp_watch_log_2 is taken before hsp_watch_log_1.
            Arrays.sort(listFiles, Collections.reverseOrder());
            File mergedLog = new File(mergedPath);
            for (File file : listFiles) {
                LOG.i("SHS#HomeFeatureActivity", "Partial logcat file : " + file.getName());
                try {
                    // The first partial file is copied to create the merged file and each later
                    // one is appended; if a merged file is left over from before, every partial
                    // file is appended to it.
                    if (mergedLog.exists()) {
                        Files.write(mergedLog.toPath(), Files.readAllBytes(file.toPath()), StandardOpenOption.APPEND);
                    } else {
                        Files.copy(file.toPath(), mergedLog.toPath());
                    }
                } catch (IOException e) {
                    String message = "Failed to merge the logcat file, " + e.getMessage();
                    Log.w("SHS#HomeFeatureActivity", message);
                }
            }
        }
        LOG.d("SHS#HomeFeatureActivity", "export logcat file");
        // Same path as mergedPath; if there were no partial files and no leftover merged file, the
        // copy below throws and the export stops.
        String internalLogcatPath = getFilesDir().getAbsolutePath() + "/log/hsp_watch_log.txt";
        LOG.d("SHS#HomeFeatureActivity", "internalLogcatPath " + internalLogcatPath);
        File fileSrc = new File(internalLogcatPath);
        LOG.d("SHS#HomeFeatureActivity", "internalLogcatPath " + fileSrc);
        StringBuilder sb = new StringBuilder();
        File externalFilesDir = getExternalFilesDir(null);
        // Without an external files directory the method throws an unchecked exception before
        // copying anything.
        if (externalFilesDir == null) {
            throw new IllegalStateException("Can't get external files directory");
        }
        String path = externalFilesDir.getAbsolutePath();
        sb.append(path);
        sb.append("/dump_logcat/");
        String dir = sb.toString();
        File externalDirectory = new File(dir);
        // A failed mkdirs is only logged, after which the copy below throws.
        if (!externalDirectory.exists() && !externalDirectory.mkdirs()) {
            LOG.e("FileUtil", "failed to make directory : ".concat(dir));
        }
        File fileDest = new File(dir, "hsp_watch_log.txt");
        // REPLACE_EXISTING lets each export overwrite the file from the previous export.
        Files.copy(fileSrc.toPath(), fileDest.toPath(), StandardCopyOption.REPLACE_EXISTING);
        LOG.d("SHS#HomeFeatureActivity", "logcat export completed from $internalLogcatPath to $externalLogcatPath");
        Toast.makeText(this, "Logcat export completed", 0).show();
        String logcatPath = fileDest.getAbsolutePath();
        // Passing false as ownerOnly gives execute and read permission to all users, not only the
        // owner.
        new File(logcatPath).setExecutable(true, false);
        new File(logcatPath).setReadable(true, false);
        String command = "chmod -R 777 ".concat(logcatPath);
        try {
            // exec starts the command without waiting for it to finish, so only a failure to
            // launch it is caught.
            Runtime.getRuntime().exec(command);
            Log.i("LogUtil", logcatPath + " file changed permission, command : " + command);
        } catch (IllegalArgumentException | IOException e) {
            String message = logcatPath + " file change permission failed, command : " + command + ", " + e.getMessage();
            Log.w("LogUtil", message);
        }
        // The merged internal file is removed after export, so the next export rebuilds it from
        // the partial files, which stay in place.
        Files.delete(Paths.get(getFilesDir().getAbsolutePath() + "/log/hsp_watch_log.txt"));
    }

    public final void setBigLogcat(String key, boolean enabled) {
        // The flag is kept in the hsp.main preferences, and apply writes it asynchronously.
        SharedPreferences.Editor editor = getSharedPreferences("hsp.main", 0).edit();
        editor.putBoolean("is_big_logcat_preferences", enabled);
        editor.apply();
        // The key is recorded and the screen marked changed whether the flag is turned on or off.
        addChangedKey(key);
        markChanged();
        // If deletion throws, the stack trace is only printed.
        try {
            deleteLogFiles();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public final void markChanged() {
        // Stays true while the screen is open, and setResult gives the caller result code -1.
        this.changed = true;
        setResult(-1);
    }

    /**
     * The tag must name a feature of mFeatureManager, because its name becomes the dialog
     * title.
     */
    public final void showInputDialog(String tag, String inputName, String value, Consumer<String> inputCallback, boolean cancelable) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        EditText editText = new EditText(this);
        editText.setText(value);
        builder.setTitle(this.mFeatureManager.getName(tag));
        builder.setMessage(inputName);
        builder.setView(editText);
        builder.setCancelable(cancelable);
        // The field's text is read when OK is pressed and passed to the callback, which does the
        // storing.
        builder.setPositiveButton("OK", (dialog, which) -> inputCallback.accept(editText.getText().toString()));
        if (cancelable) {
            // Without this button, and with setCancelable(false), neither back presses nor taps
            // outside close the dialog.
            builder.setNegativeButton("CANCEL", (dialog, which) -> dialog.cancel());
        }
        builder.show();
    }
}
