/*
 * Shows a fixed list of nine settings rows, each a title string and an icon drawable read from
 * resources, and passes row clicks to an OnItemClickListener by position. loadItems fills two
 * parallel arrays whose indices must line up, and only the first row's title and icon depend on
 * AppPreferences.isSoundOn. After that preference changes, calling reload rebuilds both arrays and
 * redraws the list so the sound row shows the new state. A click is resolved from the holder's
 * adapter position at click time, not from the position it was bound at.
 */
package app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.renmevan.slovenskokviz.R;

import app.core.AppPreferences;
import listeners.OnItemClickListener;

public class SettingsAdapter extends RecyclerView.Adapter<SettingsAdapter.SettingsViewHolder> {

    /**
     * Stays null until setListener is called; until then clicks are ignored.
     */
    private OnItemClickListener listener;
    private String [] titles;
    private int [] icons;
    private final AppPreferences settings;

    public SettingsAdapter(Context context, AppPreferences settings) {
        this.settings = settings;
        loadItems(context);
    }

    private void loadItems(Context context) {
        boolean isSoundOn = this.settings.isSoundOn();
        // The array order is the contract with the listener: position 0 is the sound row and
        // position 8 the apps row. Titles and icons must keep the same order and length.
        titles = new String[] {
            context.getResources().getString(isSoundOn ? R.string.menu_sett_sound_on : R.string.menu_sett_sound_off),
            context.getResources().getString(R.string.menu_sett_stats),
            context.getResources().getString(R.string.menu_sett_buy),
            context.getResources().getString(R.string.menu_lang),
            context.getResources().getString(R.string.menu_sett_update),
            context.getResources().getString(R.string.dialog_rate_title),
            context.getResources().getString(R.string.menu_sett_about),
            context.getResources().getString(R.string.menu_sett_games),
            context.getResources().getString(R.string.menu_sett_apps)
        };
        icons = new int[] {
            isSoundOn ? R.drawable.menu_sett_sound_on : R.drawable.menu_sett_sound_off,
            R.drawable.menu_sett_stats,
            R.drawable.menu_sett_buy,
            R.drawable.menu_sett_lang_questions,
            R.drawable.menu_sett_update,
            R.drawable.menu_sett_rate,
            R.drawable.menu_sett_about,
            R.drawable.menu_sett_games,
            R.drawable.menu_sett_apps
        };
    }

    /**
     * getAdapterPosition returns NO_POSITION when the holder has been removed or a layout is
     * pending, and the click is dropped rather than reported with a stale index.
     */
    private void handleItemClick(SettingsViewHolder vh, View v) {
        int position = vh.getAdapterPosition();
        if (listener == null || position == RecyclerView.NO_POSITION) return;
        listener.onItemClick(position);
    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public void reload(Context context) {
        loadItems(context);
        // Both arrays are replaced outright, so every row is rebound.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // The row count comes from titles alone, so icons must have at least as many entries or
        // onBindViewHolder fails on the later rows.
        return titles != null ? titles.length : 0;
    }

    @Override
    public void onBindViewHolder(SettingsViewHolder holder, int position) {
        holder.titleView.setText(titles[position]);
        holder.iconView.setImageResource(icons[position]);

        // Colour and background are set on every bind so a recycled holder always starts from the
        // normal look.
        holder.titleView.setTextColor(holder.itemView.getResources().getColor(R.color.splash_text_normal));
        holder.root.setBackgroundResource(R.drawable.splash_normal_center);

        // Only the last row, position 8 with nine titles, hides its divider; VISIBLE must be
        // restored for the other rows because holders are recycled.
        if(position == titles.length - 1) {
            holder.divider.setVisibility(View.GONE);
        } else {
            holder.divider.setVisibility(View.VISIBLE);
        }

        // The lambda captures the holder, not the position, so a row that later moves still
        // reports its current index.
        holder.root.setOnClickListener(v -> handleItemClick(holder, v));
    }

    @Override
    public SettingsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_setting, parent, false);
        return new SettingsViewHolder(v);
    }

    @Override
    public void onViewDetachedFromWindow(SettingsViewHolder holder) {
        // Stops any animation running on the row before it leaves the window, so a recycled view
        // does not carry it on.
        holder.clearRootAnimation();
        super.onViewDetachedFromWindow(holder);
    }

    public static class SettingsViewHolder extends RecyclerView.ViewHolder {

        public ViewGroup root;
        public TextView titleView;
        public AppCompatImageView iconView;
        public View divider;

        SettingsViewHolder(View itemView) {
            super(itemView);
            root = itemView.findViewById(R.id.ltRoot);
            titleView = itemView.findViewById(R.id.txtSett);
            iconView = itemView.findViewById(R.id.imgIcon);
            divider = itemView.findViewById(R.id.delimiter);
        }

        void clearRootAnimation() {
            root.clearAnimation();
        }
    }
}
