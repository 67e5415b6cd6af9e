/*
 * Lists subjects from a caller-supplied list of SubjectTestListModel, showing each subject's name
 * and reporting its subject id when the row is tapped. The list is kept by reference rather than
 * copied, so the caller must call the adapter's notify methods after changing it for rows to
 * refresh.
 */
package com.jallavan.Adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jallavan.Models.SubjectTestListModel;
import com.jallavan.R;

import java.util.List;

public class ConceptAdapter extends RecyclerView.Adapter<ConceptAdapter.MyViewHolder> {

    private Context context;
    private ConceptAdapter.onItemClickListener listener;
    private int row_index;
    /**
     * Shared with the caller. Its size drives getItemCount and each index drives one row.
     */
    List<SubjectTestListModel> subjectTestListModel;

    @NonNull
    @Override
    public ConceptAdapter.MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.concept_read_single_item, parent, false);
        return new ConceptAdapter.MyViewHolder(v);
    }

    public ConceptAdapter(Context context,List<SubjectTestListModel> subjectTestListModel, ConceptAdapter.onItemClickListener listener) {
        this.context = context;
        this.listener = listener;
        this.subjectTestListModel = subjectTestListModel;
    }

    @Override
    public void onBindViewHolder(@NonNull ConceptAdapter.MyViewHolder holder, final int position) {
        holder.tvSubjectName.setText(subjectTestListModel.get(position).getSubjectName());

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the model's subject id rather than the position, so the host can look the
                // subject up by id. The list lookup happens at tap time, using the position
                // captured when the row was bound.
                listener.subject_id(subjectTestListModel.get(position).getSubjectId());
            }
        });
    }

    @Override
    public int getItemCount() {
        return subjectTestListModel.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tvSubjectName;

        public MyViewHolder(View itemView) {
            super(itemView);
            tvSubjectName = itemView.findViewById(R.id.tvSubjectName);
        }
    }

    /**
     * Callback the host implements. It receives the tapped subject's id.
     */
    public interface onItemClickListener {
        void subject_id(String id);
    }
}
