/*
 * Builds and shows two kinds of dialog. One is a non-cancelable advertisement prompt whose two
 * buttons report the user's choice to an AdCallback. The other is a LoadingDialog fragment shown
 * through a FragmentManager.
 */
package app.core;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentManager;

import com.renmevan.slovenskokviz.R;

import callbacks.AdCallback;
import app.dialogs.LoadingDialog;

public class DialogHelper {

    public static AlertDialog showAdvertisementDialog(Context context, final AdCallback callback){
        View dialog_layout = LayoutInflater.from(context).inflate(R.layout.dialog_advertisement, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setView(dialog_layout);

        View btnCancel = dialog_layout.findViewById(R.id.txtCancel);
        View btnContinue = dialog_layout.findViewById(R.id.txtContinue);

        // With cancel disabled, the user must press one of the two buttons, though the caller can
        // still dismiss the returned dialog.
        builder.setCancelable(false);
        final AlertDialog dialog = builder.create();

        dialog.show();
        btnCancel.setOnClickListener(view -> onCancelClick(callback, dialog, view));
        btnContinue.setOnClickListener(view -> onContinueClick(callback, dialog, view));

        return dialog;
    }

    public static LoadingDialog showProgressDialog(FragmentManager fragmentManager, String message){
        try {
            LoadingDialog loading = LoadingDialog.newInstance(message);
            // Any exception from creating or showing the fragment is printed and null is returned,
            // so callers must check the result.
            loading.show(fragmentManager, "fragment_progress");

            return loading;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private static void onCancelClick(AdCallback callback, AlertDialog dialog, View v) {
        // The callback runs before the dialog is dismissed.
        callback.onCancel();
        dialog.dismiss();
    }

    private static void onContinueClick(AdCallback callback, AlertDialog dialog, View v) {
        callback.onContinue();
        dialog.dismiss();
    }
}
