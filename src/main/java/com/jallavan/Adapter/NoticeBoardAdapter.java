/*
 * Renders notices from a caller-supplied list of NoticeListModel. Each row shows the notice's
 * subject as a header, its description and its creation date. Binding only sets text; no click
 * handler is attached to the rows.
 */
package com.jallavan.Adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jallavan.Models.NoticeListModel;
import com.jallavan.R;

import java.util.List;

public class NoticeBoardAdapter extends RecyclerView.Adapter<NoticeBoardAdapter.MyViewHolder> {

    private Context context;
    private onItemClickListener listener;
    private int row_index;
    /**
     * Caller-owned list. getItemCount returns its size, and a change to it needs a notify call
     * before it shows on screen.
     */
    List<NoticeListModel> noticeListModel;

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.notice_board_single_item, parent, false);
        return new NoticeBoardAdapter.MyViewHolder(v);
    }

    public NoticeBoardAdapter(Context context, List<NoticeListModel> noticeListModel, onItemClickListener listener) {
        this.context = context;
        this.listener = listener;
        this.noticeListModel = noticeListModel;
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, final int position) {

        // Three fields of the same model fill the three text views. The date is shown exactly as
        // the string the model returns, with no formatting here.
        holder.tvNoticeHeader.setText(noticeListModel.get(position).getNoticeSubject());
        holder.tvNoticeDescription.setText(noticeListModel.get(position).getDescription());
        holder.tvNoticeData.setText(noticeListModel.get(position).getCreateDate());

    }

    @Override
    public int getItemCount() {
        return noticeListModel.size();
    }


    public class MyViewHolder extends RecyclerView.ViewHolder {
        /**
         * Looked up once per inflated row, so rebinding a recycled row only sets text.
         */
        TextView tvNoticeHeader,tvNoticeData,tvNoticeDescription;

        public MyViewHolder(View itemView) {
            super(itemView);
            tvNoticeHeader = itemView.findViewById(R.id.tvNoticeHeader);
            tvNoticeData = itemView.findViewById(R.id.tvNoticeData);
            tvNoticeDescription = itemView.findViewById(R.id.tvNoticeDescription);
        }
    }

    public interface onItemClickListener {
        void service_id(String service_id, String state_id);
    }
}
