/*
 * Handles clicks for several screens through a single listener that picks its behaviour from the
 * integer given at construction and casts the stored target to the type that branch expects. One
 * branch checks a code typed into a feature screen and closes it with a result. Another shows or
 * hides a layout. A third completes the legal-consent setup: it saves preferences, refreshes the
 * setup state under a lock, may broadcast completion, then opens the next screen and closes the
 * host activity. Any other value opens a settings menu item's intent.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.samsung.android.service.health.R;
import com.samsung.android.service.health.base.config.FeatureEnterActivity;
import com.samsung.android.service.health.base.config.FeatureListActivity;
import com.samsung.android.service.health.mobile.oobe.OobeLegalViewModel;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public final class ClickActionListener implements View.OnClickListener {
    /**
     * Selects the branch in onClick: 0, 1 and 2 have their own branches, and every other value
     * falls to the menu-item branch.
     */
    public final int kind;
    /**
     * Its runtime type must match the branch chosen by kind, or the casts in onClick throw
     * ClassCastException.
     */
    public final Object target;

    public ClickActionListener(int i, Object obj) {
        this.kind = i;
        this.target = obj;
    }

    @Override
    public final void onClick(View view) {
        String str;
        int i = this.kind;
        Object obj = this.target;
        switch (i) {
            case 0:
                int i2 = FeatureEnterActivity.DEFAULT_RESULT_CODE;
                Intrinsics.checkNotNullParameter(obj, "this$0");
                View findViewById = ((FeatureEnterActivity) obj).findViewById(R.id.feature_edit_text);
                Intrinsics.checkNotNullExpressionValue(findViewById, "findViewById(R.id.feature_edit_text)");
                String input = ((EditText) findViewById).getText().toString();
                // Only an exact match with the fixed code gives result -1 (Activity.RESULT_OK);
                // anything else, including empty input, gives 0 (RESULT_CANCELED).
                if (Intrinsics.areEqual(input, "160503000")) {
                    Logger.info("SHS#FeatureEnterActivity", "OnClick: move to feature list");
                    ((FeatureEnterActivity) obj).setResult(-1);
                } else {
                    Logger.info("SHS#FeatureEnterActivity", "OnClick: failed: ".concat(input));
                    ((FeatureEnterActivity) obj).setResult(0);
                }
                ((FeatureEnterActivity) obj).finish();
                return;
            case 1:
                int i3 = FeatureListActivity.DEFAULT_MODE;
                LinearLayout linearLayout = (LinearLayout) obj;
                // Visibility 0 is VISIBLE and 8 is GONE, so a visible layout collapses and any
                // other state, including INVISIBLE, becomes visible.
                if (linearLayout.getVisibility() == 0) {
                    linearLayout.setVisibility(8);
                    return;
                } else {
                    linearLayout.setVisibility(0);
                    return;
                }
            case 2:
                int i4 = OobeLegalFragment.REQUEST_CODE;
                Intrinsics.checkNotNullParameter(obj, "this$0");
                Logger.info("SHS#OobeLegalFragment", "okButton.OnClick: OOBE");
                OobeLegalViewModel oobeLegalViewModel = ((OobeLegalFragment) obj).viewModel;
                // An uninitialized viewModel aborts the click with an exception before anything is
                // saved.
                if (oobeLegalViewModel == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                    throw null;
                }
                // The host activity is taken now because the final steps start the next screen
                // from it and then finish it.
                Activity activity = ((OobeLegalFragment) obj).getHostActivity();
                boolean chinaUseNetwork = oobeLegalViewModel.chinaUseNetwork;
                // The flag is written only when it is true, so this path never stores false.
                if (chinaUseNetwork) {
                    Context appContext = oobeLegalViewModel.appContext;
                    Intrinsics.checkNotNullParameter(appContext, "context");
                    Logger.info("SHS#AppStateHelper", "setValue: china_use_network: " + chinaUseNetwork);
                    SharedPreferences sharedPreferences = appContext.getApplicationContext()
                            .getSharedPreferences("state_shared_pref", 0);
                    Intrinsics.checkNotNullExpressionValue(sharedPreferences, "context.applicationConte\u2026ME, Context.MODE_PRIVATE)");
                    // If all five commit attempts fail, the flow continues without raising an
                    // error.
                    SharedPreferences.Editor editor = sharedPreferences.edit().putBoolean("china_use_network", chinaUseNetwork);
                    Intrinsics.checkNotNullExpressionValue(editor, "editor");
                    // Retry the commit up to five times.
                    for (int attempt = 0; attempt < 5 && !editor.commit(); attempt++) {}
                    Logger.info("SHS#OobeLegalViewModel", "completeOobeSteps: china network: " + oobeLegalViewModel.chinaUseNetwork);
                }
                StringBuilder builder = new StringBuilder("saveOptionValues: ");
                HashMap map = new HashMap<>();
                Iterator iterator = oobeLegalViewModel.options.iterator();
                if (iterator.hasNext()) {
                    Util.failCast(iterator.next());
                    throw null;
                }
                if (!map.isEmpty()) {
                    Context context = oobeLegalViewModel.context;
                    Intrinsics.checkNotNullParameter(context, "context");
                    Logger.info("SHS#AppStateHelper", "setBooleanValues: " + map.size());
                    SharedPreferences sharedPreferences = context.getApplicationContext()
                            .getSharedPreferences("state_shared_pref", 0);
                    Intrinsics.checkNotNullExpressionValue(sharedPreferences, "context.applicationConte\u2026ME, Context.MODE_PRIVATE)");
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    // Each entry is put as a boolean under its own key in the same private
                    // preferences file, then committed with the same five-try loop.
                    for (Map.Entry entry : (Set<Map.Entry>) map.entrySet()) {
                        String key = (String) entry.getKey();
                        Object value = entry.getValue();
                        Intrinsics.checkNotNullExpressionValue(value, "entry.value");
                        editor.putBoolean(key, (Boolean) value);
                    }
                    Intrinsics.checkNotNullExpressionValue(editor, "editor");
                    for (int attempt = 0; attempt < 5 && !editor.commit(); attempt++) {}
                }
                Logger.info("SHS#OobeLegalViewModelBase", builder.toString());
                OobeManager oobeManager = oobeLegalViewModel.oobeManager;
                Logger.debug("SHS#OOBEManager", "doneOobe");
                // Holding the manager's monitor makes the state refresh, the read and any
                // completion broadcast a single step for other code that locks the same object.
                synchronized (oobeManager) {
                    Logger.info("SHS#OOBEManager", "setState");
                    OobeStateHelper.update(oobeManager.context);
                    int state = oobeManager.getState();
                    // Only state 1 sends the completion broadcast and event; any other state is
                    // just logged.
                    if (state == 1) {
                        Logger.info("SHS#OOBEManager", "setState: send BR for OOBE_COMPLETE");
                        Context managerContext = oobeManager.context;
                        Logger.info("SHS#OOBEManager",
                                "sendBroadcast: com.samsung.android.service.health.intent.action.OOBE_COMPLETED");
                        Intent intent = new Intent("com.samsung.android.service.health.intent.action.OOBE_COMPLETED");
                        // Setting the package limits delivery of the broadcast to receivers in
                        // this app.
                        intent.setPackage(managerContext.getPackageName());
                        managerContext.sendBroadcast(intent);
                        ((LazyProvider) oobeManager.eventSender).get().send(new OobeCompletedEvent());
                    }
                    Logger.info("SHS#OOBEManager", "setState: OOBE state update to " + Util.stateName(state));
                }
                Intent targetIntent = oobeManager.targetIntent;
                // With no target intent, no new screen is started, but the host activity is still
                // finished below.
                if (targetIntent != null) {
                    Logger.info("SHS#OOBEManager", "moveToTargetView: from " + activity + " to " + targetIntent);
                    targetIntent.addFlags(637534208);
                    activity.startActivity(targetIntent);
                } else {
                    Logger.info("SHS#OOBEManager", "moveToTargetView: no target intent");
                }
                activity.finish();
                Logger.info("SHS#OobeLegalViewModel", "completeOobeSteps: finish");
                return;
            default:
                SimpleMenuItem simpleMenuItem = (SimpleMenuItem) obj;
                Intrinsics.checkNotNullParameter(simpleMenuItem, "this$0");
                String str2 = simpleMenuItem.title;
                // A null title is logged as the text "null", so logging never fails on it.
                if (str2 == null) {
                    str = "null";
                } else {
                    str = str2;
                }
                Logger.info("SHS#Settings.SimpleMenuItem", "onClick: ".concat(str));
                // The intent is started from the clicked view's context, not from the target.
                view.getContext().startActivity(simpleMenuItem.intent);
                return;
        }
    }
}
