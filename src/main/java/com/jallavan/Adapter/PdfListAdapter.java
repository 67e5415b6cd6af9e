/*
 * Lists PDF files from a list of ConceptListPdfModel, with separate actions for opening a file and
 * downloading it. Both actions follow the same access rule: a file whose isFree is "0" is locked
 * unless the permission flag given to the constructor is true. A locked file shows a dialog with a
 * buy link instead. The file URL is built by appending the model's unique name to one of two base
 * paths: the class-handouts path when pdfType equals "Class Handouts", and the general content
 * path otherwise. Row taps send the URL and display name to pdfUrl, and the download icon sends
 * them to downloadUrl.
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

import com.jallavan.Models.ConceptListPdfModel;
import com.jallavan.R;

import java.util.List;

public class PdfListAdapter extends RecyclerView.Adapter<PdfListAdapter.MyViewHolder> {

    private Context context;
    private PdfListAdapter.onItemClickListener listener;
    private int row_index;
    /**
     * Caller-owned list. Positions index it directly in both click handlers.
     */
    List<ConceptListPdfModel> pdfsubjectListModel;
    /**
     * Compared exactly and case-sensitively against "Class Handouts" to pick the base path. Any
     * other value, such as "class handouts", uses the general path.
     */
    String pdfType;
    /**
     * One flag for the whole list, fixed at construction. Reflecting a change in the user's access
     * needs a new adapter.
     */
    boolean HasPermission;

    @NonNull
    @Override
    public PdfListAdapter.MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_pdf_single_item, parent, false);
        return new PdfListAdapter.MyViewHolder(v);
    }

    public PdfListAdapter(Context context,boolean HasPermission, List<ConceptListPdfModel> pdfsubjectListModel, String pdfType, PdfListAdapter.onItemClickListener listener) {
        this.context = context;
        this.listener = listener;
        this.pdfsubjectListModel = pdfsubjectListModel;
        this.pdfType = pdfType;
        this.HasPermission = HasPermission;
    }

    @Override
    public void onBindViewHolder(@NonNull PdfListAdapter.MyViewHolder holder, final int position) {
        // Red text marks a locked file. Every branch sets a color, so a recycled row never keeps
        // an old one.
        if (pdfsubjectListModel.get(position).getIsFree().equals("0")){
            if (HasPermission){
                holder.tvPdfName.setTextColor(context.getResources().getColor(R.color.app_color));
            }else
                holder.tvPdfName.setTextColor(Color.RED);
        }else
            holder.tvPdfName.setTextColor(context.getResources().getColor(R.color.app_color));
        // The visible name comes from getFileName, while URLs use getUniqueName, so the two may
        // differ.
        holder.tvPdfName.setText(pdfsubjectListModel.get(position).getFileName());

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String URL;
                // The checks are repeated at tap time, using the position captured at bind, so
                // behaviour matches the styling applied above.
                if (pdfsubjectListModel.get(position).getIsFree().equals("0")){
                    if (HasPermission){
                        // For example, a unique name "a1.pdf" with type "Class Handouts" gives the
                        // class-handouts path followed by "a1.pdf".
                        if (pdfType.equals("Class Handouts")){
                            URL = "https://coaching-site.example/content/classhandouts/" +pdfsubjectListModel.get(position).getUniqueName();
                            listener.pdfUrl(URL,pdfsubjectListModel.get(position).getFileName());
                        }else {
                            URL = "https://coaching-site.example/content/" +pdfsubjectListModel.get(position).getUniqueName();
                            listener.pdfUrl(URL,pdfsubjectListModel.get(position).getFileName());
                        }
                    }else {
                        // Same dialog as the one on the download icon. setCancelable(true) lets
                        // the back key close it.
                        final Dialog settingsdialog = new Dialog(context);
                        settingsdialog.setContentView(R.layout.lock_msg_popup);
                        settingsdialog.setCancelable(true);

                        TextView tvBuy =  (TextView) settingsdialog.findViewById(R.id.tvBuy);
                        tvBuy.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The buy link opens the plans page in whatever app handles
                                // ACTION_VIEW.
                                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://coaching-site.example/plans.php"));
                                context.startActivity(browserIntent);
                            }
                        });
                        settingsdialog.show();
                    }
                }else {
                    // Free files use the same path choice with no permission check.
                    if (pdfType.equals("Class Handouts")){
                        URL = "https://coaching-site.example/content/classhandouts/" +pdfsubjectListModel.get(position).getUniqueName();
                        listener.pdfUrl(URL,pdfsubjectListModel.get(position).getFileName());
                    }else {
                        URL = "https://coaching-site.example/content/" +pdfsubjectListModel.get(position).getUniqueName();
                        listener.pdfUrl(URL,pdfsubjectListModel.get(position).getFileName());
                    }
                }
            }
        });

        // The download icon has its own click listener, so a tap on it is handled here and routed
        // to downloadUrl instead of pdfUrl.
        holder.ivDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The URL is built by the same rules as for a row tap.
                String URL="";
                if (pdfsubjectListModel.get(position).getIsFree().equals("0")){
                    if (HasPermission){
                        if (pdfType.equals("Class Handouts")){
                            URL = "https://coaching-site.example/content/classhandouts/" +pdfsubjectListModel.get(position).getUniqueName();
                        }else {
                            URL = "https://coaching-site.example/content/" +pdfsubjectListModel.get(position).getUniqueName();
                        }
                    }else {
                        final Dialog settingsdialog = new Dialog(context);
                        settingsdialog.setContentView(R.layout.lock_msg_popup);
                        settingsdialog.setCancelable(true);

                        TextView tvBuy =  (TextView) settingsdialog.findViewById(R.id.tvBuy);
                        tvBuy.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://coaching-site.example/plans.php"));
                                context.startActivity(browserIntent);
                            }
                        });
                        settingsdialog.show();
                    }
                }else {
                    if (pdfType.equals("Class Handouts")){
                        URL = "https://coaching-site.example/content/classhandouts/" +pdfsubjectListModel.get(position).getUniqueName();
                    }else {
                        URL = "https://coaching-site.example/content/" +pdfsubjectListModel.get(position).getUniqueName();
                    }
                }
                // The display file name is sent along with the URL.
                listener.downloadUrl(URL,pdfsubjectListModel.get(position).getFileName());

            }
        });
    }

    @Override
    public int getItemCount() {
        return pdfsubjectListModel.size();
    }


    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tvPdfName;
        ImageView ivDownload;

        public MyViewHolder(View itemView) {
            super(itemView);
            tvPdfName = itemView.findViewById(R.id.tvPdfName);
            ivDownload = itemView.findViewById(R.id.ivDownload);
        }
    }

    /**
     * Host callbacks: pdfUrl receives row taps and downloadUrl receives taps on the download icon.
     */
    public interface onItemClickListener {
        void pdfUrl(String url,String name);
        void downloadUrl(String url, String fileName);
    }
}
