/*
 * Lists tests with up to two buttons per row, choosing their text, color and visibility from three
 * string flags on each test and from the permission flag given to the constructor. A test whose
 * isFree flag is "0" is gated. Without permission it shows a red "Lock Test" button, and a tap
 * opens a popup whose buy link starts an ACTION_VIEW intent. With permission, and for every other
 * test, taps reach onBtn1Click or onBtn2Click with the row position. The callbacks decide what
 * each button does; this adapter only picks what is shown.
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
import android.widget.Button;
import android.widget.TextView;

import com.jallavan.Models.TestDetailsModel;
import com.jallavan.R;

import java.util.ArrayList;

public class TestListNameAdapter extends RecyclerView.Adapter<TestListNameAdapter.MyViewHolder> {

    Context context;
    ArrayList<TestDetailsModel.TestDetails> testDetailsModelList;
    OnItemClickListener onItemClickListener;
    /**
     * Read on every bind and click, but only tests whose isFree is "0" consult it.
     */
    boolean HasPermission;

    public interface OnItemClickListener {

        void onBtn1Click(int position);

        void onBtn2Click(int position);
    }

    public TestListNameAdapter(Context context, boolean HasPermission, ArrayList<TestDetailsModel.TestDetails> testDetailsModelList, OnItemClickListener onItemClickListener) {
        this.context = context;
        this.testDetailsModelList = testDetailsModelList;
        this.onItemClickListener = onItemClickListener;
        this.HasPermission = HasPermission;

    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Inflates from the parent's context, while the click popups use the context passed to the
        // constructor.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.online_test_single_item_for_three, viewGroup, false);

        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder myViewHolder, final int position) {

        final TestDetailsModel.TestDetails testDetailsModel = testDetailsModelList.get(position);

        myViewHolder.tvTestName.setText(testDetailsModel.getTestName());

        // The flags are strings compared with "0"; isFree, isTestTaken and isComplete must be
        // non-null or these comparisons throw.
        String isTestTaken = testDetailsModel.getIsTestTaken();
        String isTestComplete = testDetailsModel.getIsComplete();
        testDetailsModel.getIsFree();

        // The three row states, traced: isTestTaken "0" shows "Free Test" alone; taken but
        // isComplete "0" shows "Resume Test" alone; taken and complete shows both buttons and sets
        // no text on btn_1. For example, taken "1" with complete "0" gives a lone "Resume Test".
        if (testDetailsModel.getIsFree().equals("0")) {

            if (HasPermission) {

                if (isTestTaken.equalsIgnoreCase("0")) {

                    myViewHolder.btn_1.setVisibility(View.VISIBLE);
                    myViewHolder.btn_2.setVisibility(View.GONE);
                    myViewHolder.btn_1.setText("Free Test");
                    // White has to be set again here because a recycled holder may still carry
                    // the red of a locked row.
                    myViewHolder.btn_1.setTextColor(Color.WHITE);

                } else {
                    if (isTestComplete.equalsIgnoreCase("0")) {

                        myViewHolder.btn_1.setVisibility(View.VISIBLE);
                        myViewHolder.btn_2.setVisibility(View.GONE);
                        myViewHolder.btn_1.setText("Resume Test");
                        myViewHolder.btn_1.setTextColor(Color.WHITE);

                    } else {

                        myViewHolder.btn_1.setVisibility(View.VISIBLE);
                        myViewHolder.btn_2.setVisibility(View.VISIBLE);
                        myViewHolder.btn_1.setTextColor(Color.WHITE);

                    }
                }
            } else {
                myViewHolder.btn_1.setText("Lock Test");
                myViewHolder.btn_1.setTextColor(Color.RED);
                myViewHolder.btn_1.setVisibility(View.VISIBLE);

                myViewHolder.btn_2.setVisibility(View.GONE);
            }
        } else {

            // Tests that are not gated follow the same three states as a permitted gated test,
            // whatever HasPermission is.
            if (isTestTaken.equalsIgnoreCase("0")) {

                myViewHolder.btn_1.setVisibility(View.VISIBLE);
                myViewHolder.btn_2.setVisibility(View.GONE);
                myViewHolder.btn_1.setText("Free Test");
                myViewHolder.btn_1.setTextColor(Color.WHITE);

            } else {
                if (isTestComplete.equalsIgnoreCase("0")) {

                    myViewHolder.btn_1.setVisibility(View.VISIBLE);
                    myViewHolder.btn_2.setVisibility(View.GONE);
                    myViewHolder.btn_1.setText("Resume Test");
                    myViewHolder.btn_1.setTextColor(Color.WHITE);

                } else {

                    myViewHolder.btn_1.setVisibility(View.VISIBLE);
                    myViewHolder.btn_2.setVisibility(View.VISIBLE);
                    myViewHolder.btn_1.setTextColor(Color.WHITE);

                }
            }
        }
        // The click repeats the bind-time checks, so a gated test without permission never reaches
        // the listener and opens the popup instead.
        myViewHolder.btn_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (testDetailsModel.getIsFree().equals("0")) {
                    if (HasPermission) {
                        if (onItemClickListener != null) {
                            onItemClickListener.onBtn1Click(position);
                        }
                    } else {
                        // A new popup is built on each tap; setCancelable(true) lets the back key
                        // dismiss it.
                        final Dialog settingsdialog = new Dialog(context);
                        settingsdialog.setContentView(R.layout.lock_msg_popup);
                        settingsdialog.setCancelable(true);
                        // setContentView must come first; otherwise findViewById finds no tvBuy.
                        TextView tvBuy = (TextView) settingsdialog.findViewById(R.id.tvBuy);

                        tvBuy.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://coaching-site.example/plans.php"));
                                // Starts the view intent from the constructor's context; whichever
                                // app handles ACTION_VIEW opens the link.
                                context.startActivity(browserIntent);
                            }
                        });
                        settingsdialog.show();
                    }
                } else {

                    if (onItemClickListener != null) {
                        onItemClickListener.onBtn1Click(position);
                    }
                }

            }
        });


        // btn_2 is gated the same way as btn_1 but calls onBtn2Click; it is only made visible for
        // tests that are taken and complete.
        myViewHolder.btn_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (testDetailsModel.getIsFree().equals("0")) {
                    if (HasPermission) {
                        if (onItemClickListener != null) {
                            onItemClickListener.onBtn2Click(position);
                        }
                    } else {
                        final Dialog settingsdialog = new Dialog(context);
                        settingsdialog.setContentView(R.layout.lock_msg_popup);
                        settingsdialog.setCancelable(true);
                        TextView tvBuy = (TextView) settingsdialog.findViewById(R.id.tvBuy);

                        tvBuy.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://coaching-site.example/plans.php"));
                                context.startActivity(browserIntent);
                            }
                        });
                        settingsdialog.show();
                    }
                } else {

                    if (onItemClickListener != null) {
                        onItemClickListener.onBtn2Click(position);
                    }
                }

            }
        });

    }

    @Override
    public int getItemCount() {
        return testDetailsModelList.size();
    }

    /**
     * Returning the position gives each row its own view type, so RecyclerView only hands a holder
     * back to the same position and creates a separate holder for each row.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }


    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tvTestName;
        Button btn_1, btn_2;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            tvTestName = itemView.findViewById(R.id.tvTestName);
            btn_1 = itemView.findViewById(R.id.btn_1);
            btn_2 = itemView.findViewById(R.id.btn_2);
        }
    }
}
