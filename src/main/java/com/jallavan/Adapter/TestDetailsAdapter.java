/*
 * Shows each test's name in a RecyclerView row and reports a tap as that row's position in the
 * list. The constructor keeps the caller's list itself, and every bind and size query reads that
 * same list. Changes the caller makes to it therefore appear once the adapter is notified. Each
 * holder looks up its tvTestName view once, when it is created.
 */
package com.jallavan.Adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jallavan.Models.TestDetailsModel;
import com.jallavan.R;

import java.util.List;

public class TestDetailsAdapter extends RecyclerView.Adapter<TestDetailsAdapter.MyViewHolder> {

    /**
     * The caller's list, read directly by getItemCount and onBindViewHolder, so it must not be
     * null.
     */
    List<TestDetailsModel.TestDetails> testDetailsModels;
    private Context context;

    private OnItemClickListener listener;

    public interface OnItemClickListener {

        void onClick(int position);

    }

    public TestDetailsAdapter(Context context, List<TestDetailsModel.TestDetails> testDetailsModels,
                              OnItemClickListener listener) {
        this.context = context;
        this.testDetailsModels = testDetailsModels;
        this.listener = listener;

    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // attachToRoot is false so the RecyclerView attaches the row itself while the parent's
        // layout params still apply.
        View view=LayoutInflater.from(context).inflate(R.layout.item_online_test,viewGroup,false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder myViewHolder, final int position) {

        TestDetailsModel.TestDetails testDetailsModel=testDetailsModels.get(position);

        myViewHolder.tvTestName.setText(testDetailsModel.getTestName());

        // The click captures the position this row was bound at; the callback receives that index
        // into testDetailsModels.
        myViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener!=null)
                {
                    listener.onClick(position);
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return testDetailsModels.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        TextView tvTestName;

        public MyViewHolder(View itemView) {
            super(itemView);

            tvTestName=itemView.findViewById(R.id.tvTestName);
        }
    }
}
