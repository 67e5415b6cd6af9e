/*
 * Shows one score card per TestResult in a caller-supplied list, copying the model's counts into
 * text views. The final score is computed here rather than read from the model: total marks minus
 * total negative marks, both parsed from strings. The section label is cleared to an empty string
 * on every bind.
 */
package com.jallavan.Adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jallavan.Models.StudentTestResultModel;
import com.jallavan.R;

import java.util.ArrayList;

public class StudentTestResultAdapter extends RecyclerView.Adapter<StudentTestResultAdapter.MyViewHolder> {

    private Context context;
    /**
     * Caller-owned list; its size is the row count.
     */
    private ArrayList<StudentTestResultModel.TestResult> testResultArrayList;

    public StudentTestResultAdapter(Context context, ArrayList<StudentTestResultModel.TestResult> testResultArrayList) {
        this.context = context;
        this.testResultArrayList = testResultArrayList;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Inflates with the stored context and does not attach to the parent, so RecyclerView can
        // add the row itself.
        View view = LayoutInflater.from(context).inflate(R.layout.item_test_scorecard, viewGroup, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder myViewHolder, int i) {

        StudentTestResultModel.TestResult testResult = testResultArrayList.get(i);

        // Cleared on every bind so a recycled card shows no leftover section text.
        myViewHolder.tv_test_section.setText("");
        // These getters are passed straight to setText, so each count is shown exactly as the
        // model holds it.
        myViewHolder.tv_total_question.setText(testResult.getTotalQuestion());
        myViewHolder.tv_total_answered.setText(testResult.getTotalAnswered());
        myViewHolder.tv_total_correct.setText(testResult.getTotalCorrect());
        myViewHolder.tv_total_incorrect.setText(testResult.getTotalIncorrect());
        myViewHolder.tv_total_marks.setText(testResult.getTotalMarks());
        myViewHolder.tv_negative_marks.setText(testResult.getTotalNegativeMarks());

        // Both values must parse as integers or parseInt throws NumberFormatException. For
        // example, marks "40" and negative marks "5" give 35, and "3" with "5" gives -2.
        final int final_marks =Integer.parseInt(testResult.getTotalMarks())-Integer.parseInt(testResult.getTotalNegativeMarks());
        myViewHolder.tv_final_marks.setText(String.valueOf(final_marks));

    }

    @Override
    public int getItemCount() {
        return testResultArrayList.size();

    }

    public class MyViewHolder extends RecyclerView.ViewHolder{


        /**
         * Found once in the constructor, so each bind only sets text.
         */
        private TextView tv_test_section,tv_total_question,tv_total_answered,tv_total_correct,tv_total_incorrect,tv_total_marks,tv_negative_marks,
                tv_final_marks;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);

            tv_test_section = itemView.findViewById(R.id.tv_test_section);
            tv_total_question = itemView.findViewById(R.id.tv_total_question);
            tv_total_answered = itemView.findViewById(R.id.tv_total_answered);
            tv_total_correct = itemView.findViewById(R.id.tv_total_correct);
            tv_total_incorrect = itemView.findViewById(R.id.tv_total_incorrect);
            tv_total_marks = itemView.findViewById(R.id.tv_total_marks);
            tv_negative_marks = itemView.findViewById(R.id.tv_negative_marks);
            tv_final_marks = itemView.findViewById(R.id.tv_final_marks);


        }
    }
}
