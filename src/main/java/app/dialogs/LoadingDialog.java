package app.dialogs;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

/**
 * A progress spinner with a message, shown while a task or an ad loads. It cannot be cancelled by
 * the user; whoever shows it dismisses it.
 */
public class LoadingDialog extends DialogFragment {

    private static final String ARG_MESSAGE = "ARG_MESSAGE";

    public static LoadingDialog newInstance(String message) {
        LoadingDialog dialog = new LoadingDialog();
        Bundle args = new Bundle();
        args.putString(ARG_MESSAGE, message);
        dialog.setArguments(args);
        dialog.setCancelable(false);
        return dialog;
    }

    /**
     * Replaces the message, on screen too if the dialog is already showing.
     */
    public void setMessage(String message) {
        if (getArguments() != null) {
            getArguments().putString(ARG_MESSAGE, message);
        }
        if (getDialog() instanceof ProgressDialog) {
            ((ProgressDialog) getDialog()).setMessage(message);
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        ProgressDialog dialog = new ProgressDialog(requireContext());
        dialog.setIndeterminate(true);
        dialog.setMessage(getArguments() != null ? getArguments().getString(ARG_MESSAGE) : null);
        return dialog;
    }
}
