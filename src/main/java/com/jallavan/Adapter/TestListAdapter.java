/*
 * Lists test categories, but only the entry named "Topic Tests" (matched ignoring case) is shown;
 * every other entry stays in the adapter as a zero-size, hidden row. Taps report the row's index
 * in the full list, hidden rows included. For example, with entries [Mock, Topic Tests], tapping
 * the visible row reports 1. The list is kept by reference, as in the other list adapters here.
 */
package com.jallavan.Adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jallavan.Models.TestListModel;
import com.jallavan.R;

import java.util.ArrayList;

public class TestListAdapter extends RecyclerView.Adapter<TestListAdapter.MyViewHolder> {

    ArrayList<TestListModel.TestList> testListModels;
    private Context context;
    private TestListAdapter.OnItemClickListener listener;


    public interface OnItemClickListener
    {
        void onClick(int position);
    }

    public TestListAdapter(Context context, ArrayList<TestListModel.TestList> testListModels, OnItemClickListener listener) {
        this.context = context;
        this.testListModels = testListModels;
        this.listener=listener;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view=LayoutInflater.from(context).inflate(R.layout.item_online_test,viewGroup,false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder myViewHolder, final int position) {

        // getTestName must not return null, because equalsIgnoreCase is called on its result.
        TestListModel.TestList testListModel=testListModels.get(position);

        // Only the "Topic Tests" entry is shown; the others are collapsed
        if(testListModel.getTestName().equalsIgnoreCase("Topic Tests"))
        {
            myViewHolder.itemView.setVisibility(View.VISIBLE);
            // Full-width, wrap-height params are set again because a recycled holder may still
            // carry the 0-by-0 params of a hidden row.
            myViewHolder.itemView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));

        } else {
            myViewHolder.itemView.setVisibility(View.GONE);
            // Together with GONE, zero width and height leave no gap where the hidden row would
            // sit.
            myViewHolder.itemView.setLayoutParams(new RecyclerView.LayoutParams(0, 0));

        }
        myViewHolder.tvTestName.setText(testListModel.getTestName());
        myViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener!=null)
                {
                    // The index passed on counts hidden rows, so the caller must look it up in the
                    // same full list.
                    listener.onClick(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // Counts hidden rows too, since they are only collapsed and never removed.
        return testListModels.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tvTestName;
        public MyViewHolder(View itemView) {
            super(itemView);
            tvTestName=itemView.findViewById(R.id.tvTestName);

        }
    }
}
