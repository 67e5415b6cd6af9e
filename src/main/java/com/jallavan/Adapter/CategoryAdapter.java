/*
 * Shows a fixed list of categories whose names and images come from parallel arrays in Constants,
 * indexed by adapter position. The row count depends on a stored preference value, so the final
 * category is withheld unless that value is "Premium". A tap passes the row's position, as a
 * string, to the listener supplied by the host, which decides what the category means.
 */
package com.jallavan.Adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jallavan.Others.Constants;
import com.jallavan.Others.Prefs;
import com.jallavan.R;

public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.MyViewHolder> {

    /**
     * Context used only to read preferences when the row count is computed.
     */
    private Context context;
    private CategoryAdapter.onItemClickListener listener;
    private int row_index;

    @NonNull
    @Override
    public CategoryAdapter.MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.category_single_item, parent, false);
        return new CategoryAdapter.MyViewHolder(v);
    }

    public CategoryAdapter(Context context, CategoryAdapter.onItemClickListener listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(@NonNull CategoryAdapter.MyViewHolder holder, final int position) {


        // Both arrays must be at least as long as the count from getItemCount, and the same index
        // must pair a name with its image.
        holder.tvCategoryName.setText(Constants.categoryName[position]);
        holder.ivCategoryImage.setImageResource(Constants.categoryImage[position]);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener gets the index as text: position 2 becomes "2". It does not get a
                // separate category id.
                listener.category_id(String.valueOf(position));
            }
        });
    }

    @Override
    public int getItemCount() {
            // The last category is shown only to premium users
            if(Prefs.with(context).getData()[8].equals("Premium") )
                return Constants.categoryName.length;
            else
                return Constants.categoryName.length-1;
    }


    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tvCategoryName;
        ImageView ivCategoryImage,ivComingSoon;

        public MyViewHolder(View itemView) {
            super(itemView);
            tvCategoryName = itemView.findViewById(R.id.tvCategoryName);
            ivCategoryImage = itemView.findViewById(R.id.ivCategoryImage);
            ivComingSoon = itemView.findViewById(R.id.ivComingSoon);
        }
    }

    /**
     * Callback the host implements to react to a tapped category.
     */
    public interface onItemClickListener {
        void category_id(String position);
    }
}
