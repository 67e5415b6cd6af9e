/*
 * Lists the online-class videos inside one OnlineClassModel response and marks each as playable or
 * locked. An entry is locked when its isFree flag is "0" and the response-wide permission flag is
 * false. Locked rows get red text and a lock icon; all others get the app color and a play icon.
 * Tapping a playable row hands its video URL and subject name to the listener, while tapping a
 * locked row opens a dialog whose buy link opens the plans page in a browser. The same two checks
 * run at bind time and at click time, so styling and behaviour always agree.
 */
package com.jallavan.Adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jallavan.Models.OnlineClassModel;
import com.jallavan.R;

public class OnlineClassListAdapter extends RecyclerView.Adapter<OnlineClassListAdapter.MyViewHolder> {

    private Context context;
    private onItemClickListener listener;
    private int row_index;
    /**
     * A single response object. Rows come from its getData().getOnlineClasses() list and the
     * permission flag from getData(), so both must be non-null before the list is bound or
     * counted.
     */
    OnlineClassModel videoListModels;

    public OnlineClassListAdapter(Context context, OnlineClassModel videoListModels,onItemClickListener listener) {
        this.context = context;
        this.listener = listener;
        this.videoListModels = videoListModels;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_video_online_class_single_item, parent, false);
        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder holder, final int position) {

            // Declared final so the click listener below reads the same entry that was styled.
            final OnlineClassModel.DataBean.OnlineClassesBean onlineClassesBean = videoListModels.getData().getOnlineClasses().get(position);

        // Paid videos are locked unless the user has permission
        if (onlineClassesBean.getIsFree().equals("0")){
            // Permission applies to the whole list, not to each video. A video with isFree "0" and
            // permission true is styled exactly like a free one.
            if (videoListModels.getData().isHasPermission()){
                // Every branch sets both color and icon, because a recycled holder may still carry
                // the previous row's locked styling.
                holder.tvVideoName.setTextColor(context.getResources().getColor(R.color.app_color));
                holder.ivActive.setImageResource(R.drawable.ic_play_button);
            }else {
                holder.tvVideoName.setTextColor(Color.RED);
                holder.ivActive.setImageResource(R.drawable.ic_lock_black_24dp);
            }
        }else {
            holder.tvVideoName.setTextColor(context.getResources().getColor(R.color.app_color));
            holder.ivActive.setImageResource(R.drawable.ic_play_button);
        }

            holder.tvVideoName.setText(onlineClassesBean.getVideoTitle());

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String URL;
                if (onlineClassesBean.getIsFree().equals("0")){
                    if (videoListModels.getData().isHasPermission()){
                        URL =onlineClassesBean.getVideoURL();
                        listener.videoUrl(URL,onlineClassesBean.getSubjectName());
                    }else {
                        // A new dialog is built on each locked tap. setCancelable(true) lets the
                        // back key dismiss it.
                        final Dialog settingsdialog = new Dialog(context);
                        settingsdialog.setContentView(R.layout.lock_msg_popup);
                        settingsdialog.setCancelable(true);

                        TextView tvBuy =  (TextView) settingsdialog.findViewById(R.id.tvBuy);
                        tvBuy.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Opens the plans page through ACTION_VIEW and leaves the choice
                                // of app to the system.
                                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://coaching-site.example/plans.php"));
                                context.startActivity(browserIntent);
                            }
                        });
                        settingsdialog.show();
                    }
                }else {
                    // Free entries skip the permission check entirely.
                    URL =onlineClassesBean.getVideoURL();
                    listener.videoUrl(URL,onlineClassesBean.getSubjectName());
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return videoListModels.getData().getOnlineClasses().size();
    }


    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tvVideoName;
        ImageView ivActive;

        public MyViewHolder(View itemView) {
            super(itemView);
            tvVideoName = itemView.findViewById(R.id.tvVideoName);
            ivActive = itemView.findViewById(R.id.ivActive);
        }
    }

    public interface onItemClickListener {
        void videoUrl(String url,String name);
    }
}
