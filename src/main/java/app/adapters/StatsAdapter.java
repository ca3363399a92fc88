/*
 * Shows one card per Statistics record, with its date and time, play duration, points, answer
 * count, and a question with the player's and the correct answer. Labels are read from resources
 * once in the constructor. One SimpleDateFormat pair and one mutable Date are reused across binds,
 * so binding must stay on a single thread. Rows are numbered in reverse of their list position,
 * and the last row swaps its divider for a spacer.
 */
package app.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renmevan.slovenskokviz.R;
import com.renmevan.slovenskokviz.models.Statistics;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class StatsAdapter extends RecyclerView.Adapter<StatsAdapter.StatsViewHolder> {

    /**
     * Holds the caller's list by reference, so changes to it show only after a notify call.
     */
    private final ArrayList<Statistics> statistics;
    private final SimpleDateFormat dateFormat;
    private final SimpleDateFormat timeFormat;
    private final String gameLabel;
    private final String minutesLabel;
    private final String secondsLabel;

    /**
     * One Date is reused for every bind instead of creating one per row.
     */
    private final Date date;

    public StatsAdapter(Context context, ArrayList<Statistics> statistics) {
        this.statistics = statistics;
        // Formats the day, full month name and year separated by dots, using the default locale as
        // it was when the adapter was built.
        dateFormat = new SimpleDateFormat("dd.MMMM.yyyy", Locale.getDefault());
        timeFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());

        gameLabel = context.getResources().getString(R.string.stats_time_game);
        minutesLabel = context.getResources().getString(R.string.stats_time_min);
        secondsLabel = context.getResources().getString(R.string.stats_time_sec);

        date = new Date();
    }

    /**
     * Splits seconds into whole minutes and the remainder. For example, 125 gives 2 and 5, so "2
     * min 5 sec" with the resource labels, while 45 gives minutes 0 and only "45 sec". A negative
     * value such as -5 leaves minutes at 0 and shows "-5 sec".
     */
    private String formatWaitingTime(int waitingTime) {
        int minutes = waitingTime / 60;
        int seconds = waitingTime % 60;

        if (minutes > 0) return minutes + " " + minutesLabel + " " + seconds + " " + secondsLabel;
        else return seconds + " " + secondsLabel;
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows rather than failing.
        return statistics != null ? statistics.size() : 0;
    }

    @Override
    public void onBindViewHolder(StatsViewHolder holder, int position) {
        Statistics stats = statistics.get(position);

        // Any exception from reading or formatting the date is only logged. The game number, date
        // and time views then keep what a recycled holder showed before, while the remaining
        // fields still bind.
        try {
            date.setTime(stats.getDate());
            // Numbers count down from the list size. With 5 records, position 0 shows "5." and
            // position 4 shows "1.".
            holder.gameView.setText(statistics.size() - position + ". " + gameLabel);
            holder.dateTitle.setText(dateFormat.format(date));
            holder.timeTitle.setText(timeFormat.format(date));
        } catch (Exception e) {
            e.printStackTrace();
        }
        holder.playedTimeTitle.setText( formatWaitingTime(stats.getWaitingTime()) );
        holder.pointsTitle.setText(String.valueOf(stats.getPoints()));
        holder.successTitle.setText(String.valueOf(stats.getAnswers()));
        holder.questionView.setText(stats.getLastQuestion());

        // An empty answer or a "-" hides the player's answer line entirely; VISIBLE is restored in
        // the other branch because holders are recycled.
        if (TextUtils.isEmpty(stats.getYourAnswer()) || stats.getYourAnswer().equalsIgnoreCase("-")) {
            holder.yourAnswerView.setVisibility(View.GONE);
        } else {
            holder.yourAnswerView.setVisibility(View.VISIBLE);
            // Prefixes a bullet character (U+2022) to the answer text.
            holder.yourAnswerView.setText("\u2022 " + stats.getYourAnswer());
        }
        holder.correctAnswerView.setText("\u2022 " + stats.getCorrectAnswer());

        // Only the final row shows the spacer and hides the divider.
        if (position == statistics.size() - 1) {
            holder.spacer.setVisibility(View.VISIBLE);
            holder.divider.setVisibility(View.GONE);
        } else {
            holder.spacer.setVisibility(View.GONE);
            holder.divider.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public StatsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_stats, parent, false);
        return new StatsViewHolder(v);
    }

    @Override
    public void onViewDetachedFromWindow(StatsViewHolder holder) {
        // Stops any animation on the card before it leaves the window, so a recycled view does not
        // carry it on.
        holder.clearRootAnimation();
        super.onViewDetachedFromWindow(holder);
    }

    public static class StatsViewHolder extends RecyclerView.ViewHolder {

        public ViewGroup root;
        public TextView gameView;
        public TextView playedTimeTitle;
        public TextView pointsTitle;
        public TextView successTitle;
        public TextView dateTitle;
        public TextView timeTitle;
        public TextView questionView;
        public TextView yourAnswerView;
        public TextView correctAnswerView;
        public View divider;
        public Space spacer;

        StatsViewHolder(View itemView) {
            super(itemView);

            // ltRoot in item_stats must be a LinearLayout, or this line throws when the holder is
            // created.
            root = itemView.findViewById(R.id.ltRoot);
            gameView = itemView.findViewById(R.id.txtGame);
            playedTimeTitle = itemView.findViewById(R.id.txtTitlePlayedTime);
            pointsTitle = itemView.findViewById(R.id.txtTitlePoints);
            successTitle = itemView.findViewById(R.id.txtTitleSuccess);
            dateTitle = itemView.findViewById(R.id.txtTitleDate);
            timeTitle = itemView.findViewById(R.id.txtTitleTime);
            questionView = itemView.findViewById(R.id.txtQuestion);
            yourAnswerView = itemView.findViewById(R.id.txtYourAnswer);
            correctAnswerView = itemView.findViewById(R.id.txtCorrectAnswer);
            divider = itemView.findViewById(R.id.line);
            spacer = itemView.findViewById(R.id.space);
        }

        void clearRootAnimation() {
            root.clearAnimation();
        }
    }
}
