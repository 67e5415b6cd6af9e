/*
 * Draws the question-number palette of a solution view. Each cell shows its 1-based number on a
 * background chosen from the question's status string. The cell at
 * OnlineTestSolutionActivity.currentSolutionPosition, a static value shared with that activity,
 * gets the ques_solution_* drawables, and every other cell gets the plain ques_* ones. That field
 * is read only when a row is bound, so the highlight moves only when rows are rebound after it
 * changes. Taps pass the tapped view and its position to onItemClick.
 */
package com.jallavan.Adapter;

import android.content.Context;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jallavan.Activities.OnlineTestSolutionActivity;
import com.jallavan.Models.TestSolutionModel;
import com.jallavan.R;

import java.util.ArrayList;

public class TestSolutionAdapter extends RecyclerView.Adapter<TestSolutionAdapter.MyViewHolder> {


    private Context context;
    /**
     * Filled in onCreateViewHolder before its first use; it always holds
     * LayoutInflater.from(context).
     */
    private LayoutInflater inflater;
    private ArrayList<TestSolutionModel> solutionModelArrayList;
    OnAdapterItemClick onAdapterItemClickListener;


    public TestSolutionAdapter(Context context, ArrayList<TestSolutionModel> solutionModelArrayList, OnAdapterItemClick onAdapterItemClickListener) {
        this.context = context;
        this.solutionModelArrayList = solutionModelArrayList;
        this.onAdapterItemClickListener=onAdapterItemClickListener;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.item_question_no, viewGroup, false);
        return new MyViewHolder(view);
    }

    /**
     * context.getColor exists from API 23 (M) on, which the annotation declares for this method.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public void onBindViewHolder(@NonNull MyViewHolder myViewHolder, final int position) {
        TestSolutionModel testSolutionModel = solutionModelArrayList.get(position);
        // Concatenating with "" makes the int text, since setText(int) would treat it as a
        // resource id. Position 0 shows "1".
        myViewHolder.tv_ques_no.setText("" + (position + 1));
        // A reused holder may carry the not-visited black text, so the layout's white comes first.
        myViewHolder.tv_ques_no.setTextColor(context.getColor(R.color.white));

        // getQuestionStatus must be non-null. Checks ignore case and run in order, and the
        // current-position branches come first so they win over the plain ones. "reset" is drawn
        // like "notAnswered", and an empty status like "notVisited".
        if (OnlineTestSolutionActivity.currentSolutionPosition == position && testSolutionModel.getQuestionStatus().equalsIgnoreCase("visited")) {
            myViewHolder.tv_ques_no.setBackgroundResource(R.drawable.ques_solution_visited);

        } else if (OnlineTestSolutionActivity.currentSolutionPosition == position && testSolutionModel.getQuestionStatus().equalsIgnoreCase("notAnswered")) {
            myViewHolder.tv_ques_no.setBackgroundResource(R.drawable.ques_solution_not_answer);

        } else if (OnlineTestSolutionActivity.currentSolutionPosition == position && testSolutionModel.getQuestionStatus().equalsIgnoreCase("answered")) {
            myViewHolder.tv_ques_no.setBackgroundResource(R.drawable.ques_solution_answer);

        } else if (OnlineTestSolutionActivity.currentSolutionPosition == position && testSolutionModel.getQuestionStatus().equalsIgnoreCase("marked")) {
            myViewHolder.tv_ques_no.setBackgroundResource(R.drawable.ques_solution_review_answer);

        }  else if (OnlineTestSolutionActivity.currentSolutionPosition == position && testSolutionModel.getQuestionStatus().equalsIgnoreCase("reset")) {
            myViewHolder.tv_ques_no.setBackgroundResource(R.drawable.ques_solution_not_answer);

        } else if (OnlineTestSolutionActivity.currentSolutionPosition == position && testSolutionModel.getQuestionStatus().equalsIgnoreCase("notVisited")) {
            myViewHolder.tv_ques_no.setBackgroundResource(R.drawable.ques_solution_not_visited);
            // Black text on the not-visited states; the others keep the layout's white.
            myViewHolder.tv_ques_no.setTextColor(context.getColor(android.R.color.black));

        } else if (OnlineTestSolutionActivity.currentSolutionPosition == position && testSolutionModel.getQuestionStatus().equalsIgnoreCase("")) {
            myViewHolder.tv_ques_no.setBackgroundResource(R.drawable.ques_solution_not_visited);
            myViewHolder.tv_ques_no.setTextColor(context.getColor(android.R.color.black));

        } else if (testSolutionModel.getQuestionStatus().equalsIgnoreCase("visited")) {
            // From here on the cell is not the current one, and the same statuses map to the plain
            // ques_* drawables.
            myViewHolder.tv_ques_no.setBackgroundResource(R.drawable.ques_visited);

        } else if (testSolutionModel.getQuestionStatus().equalsIgnoreCase("notAnswered")) {
            myViewHolder.tv_ques_no.setBackgroundResource(R.drawable.ques_not_answer);

        } else if (testSolutionModel.getQuestionStatus().equalsIgnoreCase("answered")) {
            myViewHolder.tv_ques_no.setBackgroundResource(R.drawable.ques_answer);

        } else if (testSolutionModel.getQuestionStatus().equalsIgnoreCase("marked")) {
            myViewHolder.tv_ques_no.setBackgroundResource(R.drawable.ques_review_answer);

        } else if (testSolutionModel.getQuestionStatus().equalsIgnoreCase("reset")) {
            myViewHolder.tv_ques_no.setBackgroundResource(R.drawable.ques_not_answer);

        } else {
            // Any status not matched above lands here, including "notVisited", "" and unknown
            // values, so each gets the not-visited look with black text.
            myViewHolder.tv_ques_no.setBackgroundResource(R.drawable.ques_not_visited);
            myViewHolder.tv_ques_no.setTextColor(context.getColor(android.R.color.black));

        }
        // Captures the bound position; the listener receives the tapped view and that index, and
        // does nothing if it is null.
        myViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onAdapterItemClickListener != null) {
                    onAdapterItemClickListener.onItemClick(v, position);
                }
            }

        });
    }

    @Override
    public int getItemCount() {
        return solutionModelArrayList.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_ques_no;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);

            tv_ques_no = itemView.findViewById(R.id.tv_ques_no);
        }
    }
}
