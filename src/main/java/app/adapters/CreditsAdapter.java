/*
 * Builds a fixed, ordered list of credits entries once, at construction, and feeds it to a
 * RecyclerView. The constructor reads string resources and the installed version name, wraps each
 * string in bold, italic or url markers, and appends the entries in display order. getItemViewType
 * marks the first and last positions as fullscreen items, which get their own layout and are never
 * bound. Every other position is bound in onBindViewHolder, which shows a spacer, a large image,
 * or a text line with an optional small image. Text rows receive the listener given to
 * setClickListener through their CreditsTextView.
 */
package app.adapters;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.renmevan.slovenskokviz.R;
import com.renmevan.slovenskokviz.models.CreditsModel;
import com.renmevan.slovenskokviz.views.CreditsTextView;

import listeners.CreditsLinkListener;
import text.CreditsMovementMethod;

import java.util.ArrayList;
import java.util.Locale;

public class CreditsAdapter extends RecyclerView.Adapter<CreditsAdapter.CreditsViewHolder> {

    /**
     * Entries in display order. Only the constructor adds to this list and no other method here
     * modifies it, so each position keeps the same entry for the adapter's life.
     */
    private final ArrayList<CreditsModel> items;
    /**
     * Null until setClickListener is called. It is handed to each text row at bind time, so set it
     * before the list is shown if every row should receive it.
     */
    private CreditsLinkListener clickListener;

    public CreditsAdapter(final Context context) {
        final Resources resources = context.getResources();
        String versionName;
        // If the package lookup fails, the stack trace is printed and "1.0" is used as the
        // version, so the version line below can still be formatted.
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            versionName = "1.0";
        }

        // empty spacer line reused between entries
        CreditsModel delimiter = new CreditsModel(wrapUrl(resources.getString(R.string.credits_empty)));

        // The single delimiter object is added at many positions below. Because every one of those
        // positions shares the same instance, any change to it would appear at all of them.
        items = new ArrayList<>();

        // header

        items.add(new CreditsModel(true));
        // The entry just above sits at position 0, which getItemViewType maps to the fullscreen
        // header, so its model is never read by onBindViewHolder. This launcher icon is the first
        // row that is actually bound.
        items.add(new CreditsModel(R.drawable.ic_launcher));
        items.add(new CreditsModel(wrapBold(resources.getString(R.string.app_name))));
        // credits_1 is used as a format pattern, and versionName is substituted into its
        // placeholder using the device's default locale before the result is wrapped in italic
        // markers.
        items.add(new CreditsModel(wrapItalic(String.format(Locale.getDefault(), resources.getString(R.string.credits_1), versionName))));
        items.add(new CreditsModel(wrapItalic(resources.getString(R.string.dialog_about_desc_1))));
        items.add(new CreditsModel(wrapItalic(resources.getString(R.string.dialog_about_desc_2))));
        items.add(new CreditsModel(wrapItalic(resources.getString(R.string.dialog_about_desc_3))));
        // This entry carries both text and a small image. onBindViewHolder shows the small image
        // beside the text because the image check happens inside the text branch.
        items.add(new CreditsModel(wrapItalic(resources.getString(R.string.dialog_about_desc_1_2)), R.drawable.icon_danka));
        items.add(new CreditsModel(true));

        // content

        items.add(new CreditsModel(wrapBold(resources.getString(R.string.author))));
        items.add(new CreditsModel(wrapItalic(resources.getString(R.string.menu_sett_apps))));
        items.add(new CreditsModel(wrapUrl("https://play.google.com/store/apps/developer?id=Sample+Developer")));
        items.add(delimiter);
        items.add(new CreditsModel(wrapItalic(resources.getString(R.string.menu_sett_games))));
        items.add(new CreditsModel(wrapUrl("https://play.google.com/store/apps/developer?id=Sample+Studio")));
        items.add(new CreditsModel(true));

        items.add(new CreditsModel(wrapBold(resources.getString(R.string.credits_permission))));
        items.add(new CreditsModel(wrapBold(resources.getString(R.string.credits_permission_1))));
        items.add(new CreditsModel(wrapItalic(resources.getString(R.string.credits_permission_1_desc))));
        items.add(delimiter);
        items.add(new CreditsModel(wrapBold(resources.getString(R.string.credits_permission_2))));
        items.add(new CreditsModel(wrapItalic(resources.getString(R.string.credits_permission_2_desc))));
        items.add(new CreditsModel(true));

        items.add(new CreditsModel(wrapBold(resources.getString(R.string.menu_sett_sound))));
        items.add(new CreditsModel(wrapItalic(resources.getString(R.string.credits_sounds_1_title))));
        items.add(new CreditsModel(wrapUrl(resources.getString(R.string.credits_sounds_1_url))));
        items.add(new CreditsModel(true));

        items.add(new CreditsModel(wrapBold(resources.getString(R.string.credits_icons))));
        items.add(new CreditsModel(wrapItalic(resources.getString(R.string.credits_icons_1_title))));
        items.add(new CreditsModel(wrapUrl(resources.getString(R.string.credits_icons_1_url))));
        items.add(new CreditsModel(true));

        items.add(new CreditsModel(wrapBold(resources.getString(R.string.credits_3))));

        // From here on, each credit follows the same three-entry pattern: an italic title, a url
        // line, then the shared delimiter. Adding a credit means appending those three entries
        // before the footer entry.
        items.add(new CreditsModel(wrapItalic(resources.getString(R.string.credits_4))));
        items.add(new CreditsModel(wrapUrl(resources.getString(R.string.credits_4_url))));
        items.add(delimiter);
        items.add(new CreditsModel(wrapItalic(resources.getString(R.string.credits_5))));
        items.add(new CreditsModel(wrapUrl(resources.getString(R.string.credits_5_url))));
        items.add(delimiter);
        items.add(new CreditsModel(wrapItalic(resources.getString(R.string.credits_6))));
        items.add(new CreditsModel(wrapUrl(resources.getString(R.string.credits_6_url))));
        items.add(delimiter);
        items.add(new CreditsModel(wrapItalic(resources.getString(R.string.credits_7))));
        items.add(new CreditsModel(wrapUrl(resources.getString(R.string.credits_7_url))));
        items.add(delimiter);
        items.add(new CreditsModel(wrapItalic(resources.getString(R.string.credits_8))));
        items.add(new CreditsModel(wrapUrl(resources.getString(R.string.credits_8_url))));
        items.add(delimiter);
        items.add(new CreditsModel(wrapItalic(resources.getString(R.string.credits_9))));
        items.add(new CreditsModel(wrapUrl(resources.getString(R.string.credits_9_url))));
        items.add(delimiter);
        items.add(new CreditsModel(wrapItalic(resources.getString(R.string.credits_10))));
        items.add(new CreditsModel(wrapUrl(resources.getString(R.string.credits_10_url))));
        items.add(delimiter);
        items.add(new CreditsModel(wrapItalic(resources.getString(R.string.credits_11))));
        items.add(new CreditsModel(wrapUrl(resources.getString(R.string.credits_11_url))));
        items.add(delimiter);
        items.add(new CreditsModel(wrapItalic(resources.getString(R.string.credits_12))));
        items.add(new CreditsModel(wrapUrl(resources.getString(R.string.credits_12_url))));
        items.add(delimiter);
        items.add(new CreditsModel(wrapItalic(resources.getString(R.string.credits_13))));
        items.add(new CreditsModel(wrapUrl(resources.getString(R.string.credits_13_url))));
        items.add(delimiter);
        items.add(new CreditsModel(wrapItalic(resources.getString(R.string.credits_14))));
        items.add(new CreditsModel(wrapUrl(resources.getString(R.string.credits_14_url))));
        items.add(delimiter);
        items.add(new CreditsModel(wrapItalic(resources.getString(R.string.credits_15))));
        items.add(new CreditsModel(wrapUrl(resources.getString(R.string.credits_15_url))));
        items.add(delimiter);
        items.add(new CreditsModel(wrapItalic(resources.getString(R.string.credits_16))));
        items.add(new CreditsModel(wrapUrl(resources.getString(R.string.credits_16_url))));
        items.add(delimiter);
        items.add(new CreditsModel(wrapItalic(resources.getString(R.string.credits_17))));
        items.add(new CreditsModel(wrapUrl(resources.getString(R.string.credits_17_url))));
        items.add(delimiter);
        items.add(new CreditsModel(wrapItalic(resources.getString(R.string.credits_18))));
        items.add(new CreditsModel(wrapUrl(resources.getString(R.string.credits_18_url))));
        items.add(delimiter);
        items.add(new CreditsModel(wrapItalic(resources.getString(R.string.credits_19))));
        items.add(new CreditsModel(wrapUrl(resources.getString(R.string.credits_19_url))));
        items.add(delimiter);
        items.add(new CreditsModel(wrapItalic(resources.getString(R.string.credits_20))));
        items.add(new CreditsModel(wrapUrl(resources.getString(R.string.credits_20_url))));
        items.add(delimiter);
        items.add(new CreditsModel(wrapItalic(resources.getString(R.string.credits_21))));
        items.add(new CreditsModel(wrapUrl(resources.getString(R.string.credits_21_url))));
        items.add(delimiter);
        items.add(new CreditsModel(wrapItalic(resources.getString(R.string.credits_22))));
        items.add(new CreditsModel(wrapUrl(resources.getString(R.string.credits_22_url))));
        // Whatever is appended after this point becomes the last position, so getItemViewType maps
        // it to the fullscreen footer. Appending anything after the footer entry would take over
        // that role and push the current footer into the regular, bound rows.
        items.add(delimiter);

        // footer

        items.add(new CreditsModel(true));
    }

    /**
     * The marker helpers only concatenate strings. For example, wrapBold("Abc") yields
     * "<bold>Abc</bold>". The wrapped strings go into CreditsModel and are later passed to
     * CreditsTextView.setCreditsText in onBindViewHolder.
     */
    private String wrapBold(String text) {
        return "<bold>" + text + "</bold>";
    }

    private String wrapItalic(String text) {
        return "<italic>" + text + "</italic>";
    }

    private String wrapUrl(String text) {
        return "<url>" + text + "</url>";
    }

    /**
     * This uses the live item count, so with 50 items position 49 is the last one.
     */
    private boolean isLastPosition(final int position) {
        return position == getItemCount() - 1;
    }

    private boolean isHeaderPosition(final int position) {
        return position == 0;
    }

    @Override
    public CreditsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View rootView;
        // Types 0 and 2 inflate the same fullscreen layout, and any other type inflates the
        // regular row. The viewType is also passed to the holder so it can skip the row view
        // lookups for the fullscreen types.
        if (viewType == 0)
            rootView =
                    LayoutInflater.from(parent.getContext()).
                            inflate(R.layout.item_credits_fullscreen, parent, false);
        else if (viewType == 2)
            rootView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_credits_fullscreen, parent, false);
        else
            rootView =
                    LayoutInflater.from(parent.getContext()).
                            inflate(R.layout.item_credits, parent, false);

        return new CreditsViewHolder(rootView, viewType);
    }

    public void setClickListener(final CreditsLinkListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    // 0 = fullscreen header, 2 = fullscreen footer, 1 = regular entry
    @Override
    public int getItemViewType(int position) {
        // The header test runs first, so with a single item position 0 gets type 0, not 2. With
        // exactly two items, position 0 is the header and position 1 the footer, which leaves no
        // regular rows.
        if (isHeaderPosition(position))
            return 0;
        else if (isLastPosition(position))
            return 2;
        else
            return 1;
    }

    @Override
    public void onBindViewHolder(CreditsViewHolder holder, final int position) {

        // The holder leaves its view fields null for types 0 and 2, so this early return is
        // required. Binding those rows would dereference the null fields.
        if (getItemViewType(position) == 0 || getItemViewType(position) == 2)
            return;

        final CreditsModel item = items.get(position);

        // hasDelimiter is checked before hasImg, so an item with both flags shows as a spacer.
        // Every branch sets the visibility of each view because holders are recycled across
        // positions. Without this, a row reused from an image entry would keep its image visible
        // under new text.
        if (item.hasDelimiter()) {

            holder.delimiterView.setVisibility(View.VISIBLE);
            holder.imageView.setVisibility(View.GONE);
            holder.smallImageView.setVisibility(View.GONE);
            holder.textView.setVisibility(View.GONE);
        }
        else if (item.hasImg()) {

            holder.delimiterView.setVisibility(View.GONE);
            holder.imageView.setVisibility(View.VISIBLE);
            holder.smallImageView.setVisibility(View.GONE);
            holder.textView.setVisibility(View.GONE);

            holder.imageView.setImageResource(item.getImgId());
        }
        else {

            holder.delimiterView.setVisibility(View.GONE);
            holder.imageView.setVisibility(View.GONE);
            holder.textView.setVisibility(View.VISIBLE);

            // The current listener and a new movement method are attached on every bind, so a
            // recycled text row always carries the listener that was set most recently.
            holder.textView.setListener(clickListener);
            holder.textView.setMovementMethod(new CreditsMovementMethod());
            holder.textView.setCreditsText(item.getText());

            // The small image is shown or hidden on every text bind, and the other branches hide
            // it too, so it never lingers from a previous position.
            if (item.hasImgSmall()) {
                holder.smallImageView.setVisibility(View.VISIBLE);
                holder.smallImageView.setImageResource(item.getImgSmallId());
            } else {
                holder.smallImageView.setVisibility(View.GONE);
            }
        }
    }

    public static class CreditsViewHolder extends RecyclerView.ViewHolder {

        protected CreditsTextView textView;
        protected ImageView imageView;
        protected ImageView smallImageView;
        protected View delimiterView;

        CreditsViewHolder(View itemView, int viewType) {
            super(itemView);

            // For fullscreen types, all four fields stay null. That is why onBindViewHolder
            // returns before touching them.
            if (viewType == 0 || viewType == 2)
                return;

            textView = itemView.findViewById(R.id.txtCredits);
            imageView = itemView.findViewById(R.id.img);
            smallImageView = itemView.findViewById(R.id.imgSmall);
            delimiterView = itemView.findViewById(R.id.delimiter);
        }
    }
}
