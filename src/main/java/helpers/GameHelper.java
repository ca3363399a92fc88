package helpers;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.appcompat.app.AlertDialog;

import com.renmevan.slovenskokviz.R;

import app.core.AppPreferences;
import app.model.RateDialogStep;

/**
 * After every second finished game it asks whether the player enjoys the app, then either to rate
 * it on the store or to send feedback. Once the player has rated or declined it asks no more.
 */
public class GameHelper {

    private static final String KEY_RATE_TURN = "rate_turn";
    private static final String KEY_RATE_DONE = "rate_done";

    public interface ActivityProvider {
        Activity get();
    }

    private final Context context;
    private final AppPreferences prefs;
    private final ActivityProvider activityProvider;

    public GameHelper(Context context, AppPreferences prefs, ActivityProvider activityProvider) {
        this.context = context;
        this.prefs = prefs;
        this.activityProvider = activityProvider;
    }

    public void onGameOver(AppPreferences prefs) {
        boolean askNow = prefs.getBoolean(KEY_RATE_TURN, false);
        prefs.setBoolean(KEY_RATE_TURN, !askNow);
        if (askNow && !prefs.getBoolean(KEY_RATE_DONE, false)) {
            showStep(RateDialogStep.Enjoy);
        }
    }

    /**
     * The step's question is the entry of dialog_rate_steps at the step's ordinal.
     */
    private void showStep(RateDialogStep step) {
        new AlertDialog.Builder(activityProvider.get())
                .setTitle(R.string.dialog_rate_title)
                .setMessage(context.getResources().getStringArray(R.array.dialog_rate_steps)[step.ordinal()])
                .setPositiveButton(android.R.string.ok, (dialog, which) -> onAnswer(step, true))
                .setNegativeButton(android.R.string.cancel, (dialog, which) -> onAnswer(step, false))
                .show();
    }

    private void onAnswer(RateDialogStep step, boolean yes) {
        if (step == RateDialogStep.Enjoy) {
            showStep(yes ? RateDialogStep.Rate : RateDialogStep.Feedback);
            return;
        }
        if (step == RateDialogStep.Rate || !yes) {
            prefs.setBoolean(KEY_RATE_DONE, true);
        }
        if (yes && step == RateDialogStep.Rate) {
            // The store page, as the settings' rate row opens it.
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName())));
        } else if (yes) {
            context.startActivity(new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"))
                    .putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.app_name)));
        }
    }
}
