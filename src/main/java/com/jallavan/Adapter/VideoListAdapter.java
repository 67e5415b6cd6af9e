/*
 * Lists videos by title, marks each one playable or locked, and hands a tapped video's URL and
 * subject name to the listener. A video whose isFree is "0" is gated by has_permision. With
 * permission it looks and behaves like a free video. Without it the title turns red, a lock icon
 * shows, and a tap opens a popup whose buy link starts an ACTION_VIEW intent instead of calling
 * the listener.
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

import com.jallavan.Models.VideoListModel;
import com.jallavan.R;

import java.util.List;

public class VideoListAdapter extends RecyclerView.Adapter<VideoListAdapter.MyViewHolder>   {


    private Context context;
    private onItemClickListener listener;

    List<VideoListModel> videoListModels;
    /**
     * Set once by the constructor; only videos with isFree "0" consult it.
     */
    boolean has_permision;
    private int row_index;


    public interface onItemClickListener {

        void videoUrl(String URL,String subjectName);

    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates from the parent's context; the color lookups and the popup use the
        // constructor's context.
        View itemView =
                LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.list_video_online_class_single_item, parent, false);
        return new MyViewHolder(itemView);

    }

    public VideoListAdapter(Context context, boolean has_permision , List<VideoListModel> videoListModels, onItemClickListener listener) {
        this.context = context;
        this.listener = listener;
        this.videoListModels = videoListModels;
        this.has_permision = has_permision;

    }



    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, final  int position) {


        // Every branch sets both the icon and the title color, so a recycled holder never keeps
        // the lock or red text of an earlier row. getIsFree must be non-null.
        if(videoListModels.get(position).getIsFree().equals("0"))
        {
            if(has_permision)
            {
                holder.tvVideoName.setTextColor(context.getResources().getColor(R.color.app_color));

                holder.ivActive.setImageResource(R.drawable.ic_play_button);
            }
            else {

                holder.tvVideoName.setTextColor(Color.RED);
                holder.ivActive.setImageResource(R.drawable.ic_lock_black_24dp);
            }
        }
        else {
            holder.ivActive.setImageResource(R.drawable.ic_play_button);
            holder.tvVideoName.setTextColor(context.getResources().getColor(R.color.app_color));
        }


        holder.tvVideoName.setText(videoListModels.get(position).getVideoTitle());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                // At tap time the check is repeated against the list's current entry at the
                // captured position.
                if(videoListModels.get(position).getIsFree().equals("0"))
                {
                    if(has_permision)
                    {

                        String URL = videoListModels.get(position).getVideoURL();
                        // The listener is called directly, so it must be non-null for playable
                        // taps.
                        listener.videoUrl(URL,videoListModels.get(position).getSubjectName());

                    }
                    else {

                        // A new popup is built on each tap; setCancelable(true) lets the back key
                        // dismiss it.
                        final Dialog settingsdialog = new Dialog(context);
                        settingsdialog.setContentView(R.layout.lock_msg_popup);
                        settingsdialog.setCancelable(true);
                        TextView tvBuy = (TextView) settingsdialog.findViewById(R.id.tvBuy);

                        tvBuy.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://coaching-site.example/plans.php"));
                                // Opens the plans link through whichever app handles ACTION_VIEW,
                                // started from the constructor's context.
                                context.startActivity(browserIntent);
                            }
                        });
                        settingsdialog.show();

                    }
                }
                else {

                    String URL = videoListModels.get(position).getVideoURL();
                    listener.videoUrl(URL,videoListModels.get(position).getSubjectName());

                }

            }
        });
    }



    @Override
    public int getItemCount() {
        return videoListModels.size();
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
}
