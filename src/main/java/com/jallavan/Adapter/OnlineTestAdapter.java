/*
 * Draws the numbered question palette for a test, one cell per QuestionDetailsModel. Each cell's
 * background reflects the question's status string. The exception is the cell at
 * OnlineTestActivity.currentPosition, a static field read at bind time. The activity must update
 * that field and refresh the adapter to move the highlight. Taps are forwarded, with the view and
 * position, through OnAdapterItemClick when one was supplied.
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

import com.jallavan.Activities.OnlineTestActivity;
import com.jallavan.Models.QuestionDetailsModel;
import com.jallavan.R;

import java.util.ArrayList;

public class OnlineTestAdapter extends RecyclerView.Adapter<OnlineTestAdapter.MyViewHolder> {

    private Context context;
    private ArrayList<QuestionDetailsModel> questionDetailsModelList;
    /**
     * Set in onCreateViewHolder from the stored context rather than from the parent's context.
     */
    private LayoutInflater inflater;
    OnAdapterItemClick onAdapterItemClickListener;

    public OnlineTestAdapter(Context context, ArrayList<QuestionDetailsModel> questionDetailsModelList, OnAdapterItemClick onAdapterItemClick) {
        this.context = context;
        this.questionDetailsModelList = questionDetailsModelList;
        this.onAdapterItemClickListener = onAdapterItemClick;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.item_question_no, viewGroup, false);
        return new MyViewHolder(view);
    }

    /**
     * Needed because Context.getColor, used for the not-visited text color, exists only from API
     * level 23.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public void onBindViewHolder(@NonNull MyViewHolder myViewHolder, final int position) {
        QuestionDetailsModel questionDetailsModel = questionDetailsModelList.get(position);
        // Numbers are one-based for display: position 0 shows "1".
        myViewHolder.tv_ques_no.setText(""+(position+1));

        // Background reflects the question's status; the current question is always shown as visited
        if(OnlineTestActivity.currentPosition == position)
            myViewHolder.tv_ques_no.setBackgroundResource(R.drawable.ques_visited);
        else {
            // Status matching ignores case. "notAnswered" and "reset" both map to the not-answered
            // drawable, and any unrecognised value falls through to not visited.
            if (questionDetailsModel.getQuestionStatus().equalsIgnoreCase("visited"))
                myViewHolder.tv_ques_no.setBackgroundResource(R.drawable.ques_visited);
            else if (questionDetailsModel.getQuestionStatus().equalsIgnoreCase("notAnswered"))
                myViewHolder.tv_ques_no.setBackgroundResource(R.drawable.ques_not_answer);
            else if (questionDetailsModel.getQuestionStatus().equalsIgnoreCase("answered"))
                myViewHolder.tv_ques_no.setBackgroundResource(R.drawable.ques_answer);
            else if (questionDetailsModel.getQuestionStatus().equalsIgnoreCase("marked"))
                myViewHolder.tv_ques_no.setBackgroundResource(R.drawable.ques_review_answer);
            else if (questionDetailsModel.getQuestionStatus().equalsIgnoreCase("reset"))
                myViewHolder.tv_ques_no.setBackgroundResource(R.drawable.ques_not_answer);
            else {
                myViewHolder.tv_ques_no.setBackgroundResource(R.drawable.ques_not_visited);
                // Only this branch sets a text color. It relies on getItemViewType to stop this
                // holder from being rebound at a different position.
                myViewHolder.tv_ques_no.setTextColor(context.getColor(android.R.color.black));
            }
        }

        myViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is optional; when it is null, taps do nothing.
                if (onAdapterItemClickListener!=null)
                    onAdapterItemClickListener.onItemClick(v,position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return questionDetailsModelList.size();
    }

    /**
     * Returning the position gives every row its own view type. RecyclerView therefore only
     * rebinds a holder at the position it was created for.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_ques_no;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            tv_ques_no = itemView.findViewById(R.id.tv_ques_no);
        }
    }
}
