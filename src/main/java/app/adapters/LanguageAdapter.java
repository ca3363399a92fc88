/*
 * Shows a fixed list of fifteen languages, each row with a circle-cropped flag and a localized
 * name, and tracks which row is highlighted. Three parallel arrays built in initLanguages are
 * indexed by the same position, so each code, name and flag must stay in matching order. The
 * constructor picks the initial highlight by matching the given code, and setSelectedIndex moves
 * the highlight and rebinds every row. Row clicks report the clicked position to the registered
 * OnItemClickListener, and getSelectedCode turns the highlighted index back into a code.
 */
package app.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.renmevan.slovenskokviz.R;

import listeners.OnItemClickListener;

public class LanguageAdapter extends RecyclerView.Adapter<LanguageAdapter.LanguageViewHolder> {

    private OnItemClickListener itemClickListener;
    private String[] languageCodes;
    private String[] languageNames;
    private int[] languageFlags;
    /**
     * -1 means no row is highlighted. Binding compares this value with each position, so no row
     * matches it.
     */
    private int selectedIndex = -1;

    public LanguageAdapter(final Context context, final String selectedLang) {

        initLanguages(context);

        // Matching ignores case, so "EN" selects index 3. An empty, null or unknown code leaves
        // the index at -1.
        if (!TextUtils.isEmpty(selectedLang)) {
            for (int i = 0; i < languageCodes.length; i++) {
                if (languageCodes[i].equalsIgnoreCase(selectedLang)) {
                    selectedIndex = i;
                    break;
                }
            }
        } else selectedIndex = -1;
    }

    private void initLanguages(final Context context) {

        // Adding a language needs an entry at the same index in all three arrays. getItemCount
        // uses the length of this array, so a shorter names or flags array would throw during
        // bind.
        languageCodes = new String[]{
                "ar",
                "cs",
                "de",
                "en",
                "es",
                "fr",
                "it",
                "hu",
                "nl",
                "pl",
                "pt",
                "ru",
                "ro",
                "sk",
                "vi"
        };

        languageNames = new String[]{
                context.getResources().getString(R.string.menu_lang_ar),
                context.getResources().getString(R.string.menu_lang_cs),
                context.getResources().getString(R.string.menu_lang_de),
                context.getResources().getString(R.string.menu_lang_en),
                context.getResources().getString(R.string.menu_lang_es),
                context.getResources().getString(R.string.menu_lang_fr),
                context.getResources().getString(R.string.menu_lang_it),
                context.getResources().getString(R.string.menu_lang_hu),
                context.getResources().getString(R.string.menu_lang_nl),
                context.getResources().getString(R.string.menu_lang_pl),
                context.getResources().getString(R.string.menu_lang_pt),
                context.getResources().getString(R.string.menu_lang_ru),
                context.getResources().getString(R.string.menu_lang_ro),
                context.getResources().getString(R.string.menu_lang_sk),
                context.getResources().getString(R.string.menu_lang_vi)
        };

        languageFlags = new int[]{
                R.drawable.lang_ar,
                R.drawable.lang_cs,
                R.drawable.lang_de,
                R.drawable.lang_en,
                R.drawable.lang_es,
                R.drawable.lang_fr,
                R.drawable.lang_it,
                R.drawable.lang_hu,
                R.drawable.lang_nl,
                R.drawable.lang_pl,
                R.drawable.lang_pt,
                R.drawable.lang_ru,
                R.drawable.lang_ro,
                R.drawable.lang_sk,
                R.drawable.lang_vi
        };
    }

    private void onItemClicked(final LanguageViewHolder holder, final View view) {
        // The position is read from the holder at click time, not captured at bind time. The
        // callback is skipped when the holder is no longer bound to a position.
        int position = holder.getAdapterPosition();
        if (itemClickListener != null && position != RecyclerView.NO_POSITION)
            itemClickListener.onItemClick(position);
    }

    public void setItemClickListener(final OnItemClickListener listener) {
        itemClickListener = listener;
    }

    public void setSelectedIndex(int index) {
        // The value is stored without a range check. notifyDataSetChanged then rebinds every row,
        // which clears the old highlight and draws the new one. An index outside 0 to 14
        // highlights nothing.
        this.selectedIndex = index;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return languageCodes != null ? languageCodes.length : 0;
    }

    public String getSelectedCode() {
        // If selectedIndex is -1 or out of range, this throws ArrayIndexOutOfBoundsException, so
        // call it only once a valid selection exists.
        return languageCodes[selectedIndex];
    }

    @Override
    public void onBindViewHolder(final LanguageViewHolder holder, int position) {

        holder.nameText.setText(languageNames[position]);
        // Glide loads the flag drawable into the image view and crops it to a circle. A later
        // into() call on the same view replaces the earlier request when the row is recycled.
        Glide
                .with(holder.flagImage)
                .load(languageFlags[position])
                .apply(com.bumptech.glide.request.RequestOptions.circleCropTransform())

                .into(holder.flagImage);

        // Both branches set the text color and the background, so a recycled row never keeps the
        // highlight from its previous position.
        if (selectedIndex == position) {
            holder.nameText.setTextColor(holder.itemView.getResources().getColor(R.color.splash_text_selected));
            holder.rootView.setBackgroundResource(R.drawable.splash_highlight_center);
        } else {
            holder.nameText.setTextColor(holder.itemView.getResources().getColor(R.color.splash_text_normal));
            holder.rootView.setBackgroundResource(R.drawable.splash_normal_center);
        }

        // The divider is hidden only on the last row, so separators appear only between rows.
        if (position == languageCodes.length - 1)
            holder.dividerView.setVisibility(View.GONE);
        else
            holder.dividerView.setVisibility(View.VISIBLE);

        // A new listener is set on each bind. It captures the holder rather than the position, for
        // the reason given in onItemClicked.
        holder.rootView.setOnClickListener(view -> onItemClicked(holder, view));
    }

    @Override
    public LanguageViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {

        View rootView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_lang, parent, false);
        return new LanguageViewHolder(rootView);
    }

    public static class LanguageViewHolder extends RecyclerView.ViewHolder {

        public ViewGroup rootView;
        public TextView nameText;
        public AppCompatImageView flagImage;
        public View dividerView;

        LanguageViewHolder(View itemView) {
            super(itemView);
            rootView = itemView.findViewById(R.id.ltRoot);
            nameText = itemView.findViewById(R.id.txtLang);
            flagImage = itemView.findViewById(R.id.imgLang);
            dividerView = itemView.findViewById(R.id.delimiter);
        }
    }
}
