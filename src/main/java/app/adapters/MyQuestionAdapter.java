/*
 * Displays a list of stored questions. Each row shows a count-down number with a label, the
 * question text, the answer and three other options as bullet lines, and a time and date. The list
 * is the caller's own instance, kept by reference, so later changes to it appear only after the
 * adapter is notified.
 */
package app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renmevan.slovenskokviz.R;
import com.renmevan.slovenskokviz.models.Question;

import java.util.ArrayList;

public class MyQuestionAdapter extends RecyclerView.Adapter<MyQuestionAdapter.MyQuestionViewHolder> {

    private final ArrayList<Question> questions;
    private final String questionLabel;

    public MyQuestionAdapter(final Context context, final ArrayList<Question> items) {
        super();

        questions = items;
        // The label is read once here and reused for every row.
        questionLabel = context.getResources().getString(R.string.question_1);
    }

    @Override
    public int getItemCount() {
        return questions != null ? questions.size() : 0;
    }

    @Override
    public void onBindViewHolder(final MyQuestionViewHolder holder, int position) {

        final Question item = questions.get(position);

        // Numbers count down from the top. With 5 questions, position 0 reads "5. " followed by
        // the label, and the last row reads "1. ".
        holder.gameText.setText(getItemCount() - position + ". " + questionLabel);
        holder.questionText.setText(item.getQuestion());
        holder.answerText.setText("\u2022 " + item.getAnswer());
        holder.option2Text.setText("\u2022 " + item.getOption2());
        holder.option3Text.setText("\u2022 " + item.getOption3());
        holder.option4Text.setText("\u2022 " + item.getOption4());

        // drop the seconds part of the time if present
        try {
            // Only the text after the last colon is dropped, so "14:05:33" becomes "14:05", while
            // a time with a single colon such as "14:05" becomes "14". A time with no colon gives
            // index -1, substring throws, and the catch shows the time unchanged.
            holder.dateText.setText(item.getTime().substring(0, item.getTime().lastIndexOf(':')) + ", " + item.getDate());
        } catch (Exception e) {
            holder.dateText.setText(item.getTime() + ", " + item.getDate());
        }

        // The divider is hidden on the final row, so lines appear only between questions.
        if (position == questions.size() - 1)
            holder.dividerView.setVisibility(View.GONE);
        else
            holder.dividerView.setVisibility(View.VISIBLE);
    }

    @Override
    public MyQuestionViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {

        View rootView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_my_question, parent, false);
        return new MyQuestionViewHolder(rootView);
    }

    @Override
    public void onViewDetachedFromWindow(MyQuestionViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
    }

    public static class MyQuestionViewHolder extends RecyclerView.ViewHolder {

        public ViewGroup rootView;
        public TextView gameText;
        public TextView questionText;
        public TextView answerText;
        public TextView option2Text;
        public TextView option3Text;
        public TextView option4Text;
        public TextView dateText;
        public View dividerView;

        MyQuestionViewHolder(View itemView) {
            super(itemView);
            rootView = itemView.findViewById(R.id.ltRoot);
            gameText = itemView.findViewById(R.id.txtGame);
            questionText = itemView.findViewById(R.id.txtQuestion);
            answerText = itemView.findViewById(R.id.txtAnswer);
            option2Text = itemView.findViewById(R.id.txtOption2);
            option3Text = itemView.findViewById(R.id.txtOption3);
            option4Text = itemView.findViewById(R.id.txtOption4);
            dateText = itemView.findViewById(R.id.txtDate);
            dividerView = itemView.findViewById(R.id.line);
        }
    }
}
