/*
 * Lists topic tests by their subject-list name in the item_online_test row layout, the same layout
 * the other test lists use, and reports a tap as the row's index in the given list. The list is
 * kept by reference, so the caller's later changes appear once the adapter is notified.
 */
package com.jallavan.Adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jallavan.Models.TopicTestListModel;
import com.jallavan.R;

import java.util.ArrayList;

public class TopicTestListAdapter extends RecyclerView.Adapter<TopicTestListAdapter.MyViewHolder> {
    ArrayList<TopicTestListModel.TopicTest> testListModels;
    private Context context;

    private OnItemClickListener listener;

    public interface OnItemClickListener
    {
        void onClick(int position);
    }

    public TopicTestListAdapter(Context context, ArrayList<TopicTestListModel.TopicTest> testListModels, OnItemClickListener listener) {
        this.context = context;
        this.testListModels = testListModels;
        this.listener=listener;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view= LayoutInflater.from(context).inflate(R.layout.item_online_test,viewGroup,false);
        return new MyViewHolder(view);

    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder myViewHolder, final int position) {

        TopicTestListModel.TopicTest topicTestListModel=testListModels.get(position);

        // The row text is the subject-list name; tvTestName is only the text view id in the shared
        // row layout.
        myViewHolder.tvTestName.setText(topicTestListModel.getSubjectListName());

        myViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a null listener, taps on the row do nothing.
                if(listener!=null)
                {
                    listener.onClick(position);
                }
            }
        });


    }

    @Override
    public int getItemCount() {
        // The list passed in must not be null, as its size is read directly.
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
