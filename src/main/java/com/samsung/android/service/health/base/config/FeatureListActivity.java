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

import unnamed.LogFileUtil;
import unnamed.FeatureItem;
import unnamed.CommonUtils;
import unnamed.BaseActivity;
import unnamed.RadioOption;
import unnamed.ClickActionListener;
import unnamed.FeatureGroup;
import unnamed.FeatureClickListener;
import unnamed.FeatureActionListener;
import unnamed.FeatureCheckListener;
import unnamed.Logger;
import unnamed.LogFileFilter;
import unnamed.EditTextConfirmListener;
import unnamed.CancelDialogListener;
import unnamed.InputCallback;
import unnamed.FeatureManager;
import unnamed.FeatureViewBuilder;

/**
 * Debug screen that lists feature groups from the FeatureManager config and lets the user change
 * their values; changes take effect only after an app restart.
 */
public class FeatureListActivity extends BaseActivity {
    public static final int DEFAULT_STATE = 0;
    public FeatureManager featureManager;
    /**
     * Holds each changed key once; addChangedKey keeps it free of duplicates.
     */
    public final ArrayList changedKeys = new ArrayList<>();
    public final FeatureClickListener buttonListener = new FeatureClickListener(this, 0);
    public boolean changed = false;
    public final FeatureActionListener defaultListener = new FeatureActionListener(this, 0);
    public final FeatureActionListener actionListener = new FeatureActionListener(this, 1);
    public final FeatureClickListener textValueListener = new FeatureClickListener(this, 1);
    public final FeatureClickListener labelValueListener = new FeatureClickListener(this, 2);
    public final FeatureCheckListener radioCheckListener = new FeatureCheckListener(this);
    public final FeatureClickListener radioClickListener = new FeatureClickListener(this, 3);

    public FeatureListActivity() {
        super(1);
    }

    /**
     * A linear contains check keeps the list duplicate-free, so a key changed twice is recorded
     * once.
     */
    public final void addChangedKey(String key) {
        ArrayList list = this.changedKeys;
        if (!list.contains(key)) {
            list.add(key);
        }
    }

    @Override
    public final void onBackPressed() {
        // The screen closes first; the toast and the settings screen come after, and only when
        // something was changed.
        super.onBackPressed();
        Logger.debug("SHS#HomeFeatureActivity", "onBackPressed");
        if (this.changed) {
            Toast.makeText(this, "Feature is changed. Do restart app", 0).show();
            // Opens the app details screen so the user can restart the app; a missing settings
            // activity is only logged.
            try {
                Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                intent.setFlags(268468224);
                intent.setData(Uri.parse("package:" + getPackageName()));
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                Logger.error("SHS#HomeFeatureActivity", "onBackPressed: fail to move app info");
            }
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.feature_list_activity);
        LinearLayout linearLayout = (LinearLayout) findViewById(R.id.feature_layout);
        FeatureManager manager = this.featureManager;
        // The group list is built once and cached in the manager
        if (manager.groups == null) {
            manager.groups = new ArrayList<>(manager.config.getGroupList());
        }
        for (FeatureGroup group : (ArrayList<FeatureGroup>) manager.groups) {
            ArrayList<FeatureItem> items = (ArrayList<FeatureItem>) group.items;
            // Only the count matters; an empty group gets no header, body or divider.
            int size = 0;
            for (FeatureItem featureItem : items) {
                size++;
            }
            String name = group.name;
            if (size == 0) {
                Logger.debug("SHS#HomeFeatureActivity", "onCreate: no feature in group: " + name);
                continue;
            }
            TextView textView = (TextView) getLayoutInflater().inflate(R.layout.feature_list_group_textview, linearLayout, false);
            textView.setText(name);
            linearLayout.addView(textView);
            LinearLayout linearLayout2 = new LinearLayout(this);
            linearLayout2.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
            linearLayout2.setOrientation(1);
            // Bottom padding of 16 dp converted to pixels, for example 32 px at density 2.0.
            linearLayout2.setPadding(0, 0, 0, (int) TypedValue.applyDimension(1, 16.0f, getResources().getDisplayMetrics()));
            linearLayout.addView(linearLayout2);
            // The header gets a listener bound to this group's body.
            textView.setOnClickListener(new ClickActionListener(1, linearLayout2));
            FeatureViewBuilder featureViewBuilder = new FeatureViewBuilder(this.featureManager, getLayoutInflater(), linearLayout2);
            for (FeatureItem item : items) {
                // Each type ordinal picks a row style; an ordinal not listed adds no view.
                switch (CommonUtils.ordinal(item.type)) {
                    case 0:
                        featureViewBuilder.addItem(item, this.defaultListener);
                        break;
                    case 1: {
                        TextView textView2 = (TextView) featureViewBuilder.inflater.inflate(R.layout.feature_list_textview, featureViewBuilder.container, false);
                        textView2.setText(CommonUtils.startBuilder(item.title, ": ").append(featureViewBuilder.manager.getValue(item.key)).toString());
                        // The tag carries the key, so one shared listener can tell which item was
                        // clicked.
                        textView2.setTag(item.key);
                        // A disabled item is still shown, but greyed out and without a listener.
                        if (item.disabled || this.textValueListener == null) {
                            textView2.setEnabled(false);
                        } else {
                            textView2.setClickable(true);
                            textView2.setOnClickListener(this.textValueListener);
                        }
                        featureViewBuilder.container.addView(textView2);
                        break;
                    }
                    case 2: {
                        TextView textView3 = (TextView) featureViewBuilder.inflater.inflate(R.layout.feature_list_textview, featureViewBuilder.container, false);
                        textView3.setText(CommonUtils.startBuilder(item.title, ": ").append(featureViewBuilder.manager.getStringValue(item.key)).toString());
                        textView3.setTag(item.key);
                        if (item.disabled || this.labelValueListener == null) {
                            textView3.setEnabled(false);
                        } else {
                            textView3.setClickable(true);
                            textView3.setOnClickListener(this.labelValueListener);
                        }
                        featureViewBuilder.container.addView(textView3);
                        break;
                    }
                    case 3: {
                        TextView textView4 = (TextView) featureViewBuilder.inflater.inflate(R.layout.feature_list_textview, featureViewBuilder.container, false);
                        textView4.setText(item.title);
                        featureViewBuilder.container.addView(textView4);
                        RadioOption[] options = item.options;
                        RadioGroup radioGroup = (RadioGroup) featureViewBuilder.inflater.inflate(R.layout.feature_list_radiogroup, featureViewBuilder.container, false);
                        int length = options.length;
                        int id = 0;
                        int inputId = -1;
                        FeatureCheckListener checkListener = this.radioCheckListener;
                        for (int i = 0; i < length; i++) {
                            RadioOption option = options[i];
                            RadioButton radioButton = (RadioButton) featureViewBuilder.inflater.inflate(R.layout.feature_list_radiobutton, featureViewBuilder.container, false);
                            // The stored value is read again for every option, and an option is
                            // checked when its value equals it.
                            String stringValue = featureViewBuilder.manager.getStringValue(item.key);
                            boolean hasInput = option.hasInput;
                            // Options with free input also show the current value
                            String suffix = hasInput ? ": " + stringValue : "";
                            radioButton.setText(option.label + suffix);
                            radioButton.setChecked(option.value.equals(stringValue));
                            // Ids run from 0 to n-1 in insertion order, so an id equals the child
                            // index that getChildAt uses in the fallback below.
                            radioButton.setId(id);
                            radioButton.setTag(option.savedValue);
                            radioButton.setEnabled(!item.disabled && checkListener != null);
                            radioGroup.addView(radioButton);
                            if (hasInput) {
                                // When several options take input, only the last one is used for
                                // the fallback.
                                inputId = radioButton.getId();
                                // The input option's saved value tag is replaced by the item key,
                                // which the click listener reads.
                                radioButton.setTag(item.key);
                                radioButton.setOnClickListener(this.radioClickListener);
                            }
                            id++;
                        }
                        // Fall back to the input option when no stored value matches
                        if (radioGroup.getCheckedRadioButtonId() == -1 && inputId != -1) {
                            ((RadioButton) radioGroup.getChildAt(inputId)).setChecked(true);
                        }
                        // Disabling a RadioGroup does not disable its buttons, so each button was
                        // already disabled on its own above.
                        if (item.disabled || checkListener == null) {
                            radioGroup.setEnabled(false);
                        } else {
                            radioGroup.setTag(item.key);
                            radioGroup.setOnCheckedChangeListener(checkListener);
                        }
                        featureViewBuilder.container.addView(radioGroup);
                        break;
                    }
                    case 4: {
                        Button button = (Button) featureViewBuilder.inflater.inflate(R.layout.feature_list_button, featureViewBuilder.container, false);
                        button.setText(item.title);
                        button.setTag(item.key);
                        if (item.disabled || this.buttonListener == null) {
                            button.setEnabled(false);
                        } else {
                            button.setClickable(true);
                            button.setOnClickListener(this.buttonListener);
                        }
                        featureViewBuilder.container.addView(button);
                        break;
                    }
                    case 5:
                        featureViewBuilder.addItem(item, this.actionListener);
                        break;
                }
            }
            // The body starts hidden (GONE) after it is filled; a divider line follows each group.
            linearLayout2.setVisibility(8);
            linearLayout.addView(getLayoutInflater().inflate(R.layout.feature_list_line, (ViewGroup) linearLayout, false));
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        Logger.debug("SHS#HomeFeatureActivity", "onDestroy");
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 1024 is handled here.
        if (requestCode != 1024) {
            return;
        }
        int length = permissions.length;
        // An empty result, as when the request is cancelled, changes nothing. Each result
        // overwrites the same flag, so the last one wins, and every granted result runs
        // setBigLogcat again.
        if (length > 0) {
            for (int result : grantResults) {
                if (result == -1) {
                    Log.i("SHS#HomeFeatureActivity", "onRequestPermissionsResult : permission denied");
                    Toast.makeText(this, "Please grant permission for storage", 0).show();
                    this.featureManager.setBoolean("test_biglogcat", false);
                } else {
                    Log.i("SHS#HomeFeatureActivity", "onRequestPermissionsResult : permission accepted");
                    this.featureManager.setBoolean("test_biglogcat", true);
                    setBigLogcat("test_biglogcat", true);
                }
            }
        }
    }

    public final void deleteLogFiles() throws IOException {
        // A missing log directory makes listFiles return null, and then nothing is deleted.
        File[] listFiles = new File(getFilesDir().getAbsolutePath() + "/log/").listFiles();
        if (listFiles != null) {
            for (File file : listFiles) {
                Files.deleteIfExists(file.toPath());
                Logger.debug("SHS#HomeFeatureActivity", "delete ${file.name}, ${Files.deleteIfExists(file.toPath())}");
            }
        }
    }

    /**
     * Merges the partial log files into one internal file, copies it to external storage, widens
     * its permissions and then deletes the internal merge.
     */
    public final void exportLogcat() throws IOException {
        String mergedPath = getFilesDir().getAbsolutePath() + "/log/hsp_watch_log.txt";
        Logger.debug("SHS#HomeFeatureActivity", "merge logcat file");
        File[] listFiles = new File(getFilesDir().getAbsolutePath() + "/log/").listFiles(new LogFileFilter());
        if (listFiles == null || listFiles.length == 0) {
            // Warnings are skipped when the logger level is 11.
            switch (Logger.settings.level) {
                case 11:
                    break;
                default:
                    Log.w("SHS#HomeFeatureActivity", "Partial logcat file is not exist");
                    break;
            }
        } else {
            // Files are merged in reverse name order: the first is copied to create the merged
            // file and the rest are appended.
            Arrays.sort(listFiles, Collections.reverseOrder());
            File mergedLog = new File(mergedPath);
            for (File file : listFiles) {
                Logger.info("SHS#HomeFeatureActivity", "Partial logcat file : " + file.getName());
                try {
                    if (mergedLog.exists()) {
                        LogFileUtil.append(file, mergedLog);
                    } else {
                        LogFileUtil.copy(file, mergedLog);
                    }
                } catch (IOException e) {
                    String message = "Failed to merge the logcat file, " + e.getMessage();
                    switch (Logger.settings.level) {
                        case 11:
                            break;
                        default:
                            Log.w("SHS#HomeFeatureActivity", message);
                            break;
                    }
                }
            }
        }
        Logger.debug("SHS#HomeFeatureActivity", "export logcat file");
        String internalLogcatPath = getFilesDir().getAbsolutePath() + "/log/hsp_watch_log.txt";
        Logger.debug("SHS#HomeFeatureActivity", "internalLogcatPath " + internalLogcatPath);
        File fileSrc = new File(internalLogcatPath);
        Logger.debug("SHS#HomeFeatureActivity", "internalLogcatPath " + fileSrc);
        StringBuilder sb = new StringBuilder();
        File externalFilesDir = getExternalFilesDir(null);
        // No external files directory means no export; this throws before anything is copied.
        if (externalFilesDir == null) {
            throw new IllegalStateException("Can't get external files directory");
        }
        String path = externalFilesDir.getAbsolutePath();
        sb.append(path);
        sb.append("/dump_logcat/");
        String dir = sb.toString();
        File externalDirectory = new File(dir);
        // A failed mkdirs is only logged, and the copy below is still attempted.
        if (!externalDirectory.exists() && !externalDirectory.mkdirs()) {
            Logger.error("FileUtil", "failed to make directory : ".concat(dir));
        }
        File fileDest = new File(dir, "hsp_watch_log.txt");
        LogFileUtil.copy(fileSrc, fileDest);
        Logger.debug("SHS#HomeFeatureActivity", "logcat export completed from $internalLogcatPath to $externalLogcatPath");
        Toast.makeText(this, "Logcat export completed", 0).show();
        String logcatPath = fileDest.getAbsolutePath();
        // The exported file is made readable and executable for all users, and then chmod is run
        // on it as well.
        new File(logcatPath).setExecutable(true, false);
        new File(logcatPath).setReadable(true, false);
        String command = "chmod -R 777 ".concat(logcatPath);
        try {
            Runtime.getRuntime().exec(command);
            Log.i("LogUtil", logcatPath + " file changed permission, command : " + command);
        } catch (IllegalArgumentException e) {
            String message = logcatPath + " file change permission failed, command : " + command + ", " + e.getMessage();
            switch (Logger.settings.level) {
                case 11:
                    break;
                default:
                    Log.w("LogUtil", message);
                    break;
            }
        }
        // Removing the merged file makes the next export start from a new copy instead of
        // appending the parts again; Files.delete throws if the file is missing.
        Files.delete(Paths.get(getFilesDir().getAbsolutePath() + "/log/hsp_watch_log.txt"));
    }

    /**
     * Stores the big-logcat choice, marks the screen changed, then clears old logs and restarts
     * the logger.
     */
    public final void setBigLogcat(String key, boolean enabled) {
        SharedPreferences.Editor editor = getSharedPreferences("hsp.main", 0).edit();
        editor.putBoolean("is_big_logcat_preferences", enabled);
        // apply writes in the background; the new value is read at the next start of the logger or
        // app.
        editor.apply();
        addChangedKey(key);
        markChanged();
        // If deletion throws, Logger.init is skipped and the stack trace is only printed.
        try {
            deleteLogFiles();
            Logger.init(this);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * The result is set to RESULT_OK so the caller sees that something changed; the flag also
     * triggers the restart prompt on back.
     */
    public final void markChanged() {
        this.changed = true;
        setResult(-1);
    }

    /**
     * The tag must name an item in featureManager.items, because its title becomes the dialog
     * title.
     */
    public final void showInputDialog(String tag, String inputName, String value, InputCallback inputCallback, boolean cancelable) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        EditText editText = new EditText(this);
        editText.setText(value);
        builder.setTitle(((FeatureItem) this.featureManager.items.get(tag)).title);
        builder.setMessage(inputName);
        builder.setView(editText);
        builder.setCancelable(cancelable);
        builder.setPositiveButton("OK", new EditTextConfirmListener(editText, inputCallback));
        // A non-cancelable dialog has only the OK button and cannot be dismissed with back.
        if (cancelable) {
            builder.setNegativeButton("CANCEL", new CancelDialogListener());
        }
        builder.show();
    }
}
