package app.core;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatImageView;

import com.bumptech.glide.Glide;
import com.renmevan.slovenskokviz.R;
import com.renmevan.slovenskokviz.models.ModelPromo;
import com.renmevan.slovenskokviz.models.ModelPromoText;

import java.util.TimerTask;

import app.promo.PromoLoader;

/*
 * Utility class that loads the promo data and shows it
 * inside the activity.
 */
public class PromoHelper {


    /**
     * Check if promo should be shown. Load promo data and pass it on to be shown
     *
     * @param activity    Android activity which is mostly considered a single screen in the app
     * @param preferences Cache with app configurations
     */
    public static void showPromoIfNeeded(final Activity activity, final AppPreferences preferences) {

        if (NetworkUtils.isConnected(activity) && preferences.getLaunchCount() >= 2) {
            if (!preferences.isPromoShown() || preferences.isPromoDue()) {
                try {
                    PromoLoader promoLoader = new PromoLoader(activity, promo -> showPromoDelayed(activity, preferences, promo));
                    promoLoader.execute();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        preferences.incrementLaunchCount();
    }


    /**
     * Show promo dialog with download button
     *
     * @param activity    Android activity which is mostly considered a single screen in the app
     * @param preferences Cache with app configurations
     * @param promo       Promotion data to show inside dialog
     */
    public static void showPromo(Activity activity, AppPreferences preferences, ModelPromo promo) {
        if (activity == null || promo == null || !promo.isValid() || activity.isFinishing()) {
            return;
        }
        try {
            View dialog_layout = LayoutInflater.from(activity).inflate(R.layout.dialog_promo, null);
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setView(dialog_layout);
            FrameLayout ltHeader = dialog_layout.findViewById(R.id.ltHeader);
            AppCompatImageView imgApp = dialog_layout.findViewById(R.id.imgApp);
            TextView txtTitle = dialog_layout.findViewById(R.id.txtTitle);
            TextView txtDesc = dialog_layout.findViewById(R.id.txtDesc);
            TextView txtOk = dialog_layout.findViewById(R.id.txtOk);
            TextView txtCancel = dialog_layout.findViewById(R.id.txtCancel);
            if (promo.hasValidColor()) {
                ltHeader.setBackgroundColor(Color.parseColor(promo.getColor()));
                txtOk.setTextColor(Color.parseColor(promo.getColor()));
            }
            ModelPromoText promoText = promo.getText(preferences.getLanguage());
            if (promoText != null) {
                Glide.with(activity).load(promoText.getIconUrl()).transform(new com.bumptech.glide.load.MultiTransformation<>(new com.bumptech.glide.load.resource.bitmap.CircleCrop()))
                        .apply(com.bumptech.glide.request.RequestOptions.circleCropTransform()).into(imgApp);
                txtTitle.setText(promoText.getTitle());
                txtDesc.setText(Html.fromHtml(promoText.getDescription()));
                txtCancel.setText(promoText.getBtnCancel());
                txtOk.setText(promoText.getBtnDownload());

                builder.setCancelable(false);
                final AlertDialog dialog = builder.create();


                dialog.show();
                txtCancel.setOnClickListener(view -> onPromoCancel(preferences, dialog, view));
                txtOk.setOnClickListener(view -> onPromoDownload(preferences, activity, promo, dialog, view));
            }
        } catch (Exception ignored) {
        }
    }

    // Shows the promo after a two second delay
    private static void showPromoDelayed(final Activity activity, final AppPreferences preferences, final ModelPromo promo) {
        if (promo == null || !promo.isValid()) {
            return;
        }
        new Handler().postDelayed(new TimerTask() {
            @Override
            public void run() {
                showPromo(activity, preferences, promo);
            }
        }, 2000);
    }


    // Update the promo state and hide the promo
    private static void onPromoCancel(AppPreferences preferences, AlertDialog dialog, View v) {
        preferences.savePromoDate();
        preferences.resetLaunchCount();
        preferences.setPromoShown(true);
        dialog.dismiss();
    }

    // Update the promo state, open the promo link and hide the promo
    private static void onPromoDownload(AppPreferences preferences, Activity activity, ModelPromo promo, AlertDialog dialog, View v) {
        preferences.savePromoDate();
        preferences.resetLaunchCount();
        preferences.setPromoShown(true);
        openUrl(activity, promo.getUrl());
        dialog.dismiss();
    }

    //Open intent for browser to the promo URL
    public static void openUrl(Context context, String url) {
        try {
            if (TextUtils.isEmpty(url)) {
                return;
            }
            Intent myIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            context.startActivity(myIntent);
        } catch (ActivityNotFoundException ignored) {
        }
    }

}
