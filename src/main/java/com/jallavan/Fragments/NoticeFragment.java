/*
 * Loads the notice board when the view is created: the saved login token from Prefs is posted to
 * NOTICE_LIST, and on a reply whose error is "0" the Notices array under data becomes
 * NoticeListModel objects shown through a NoticeBoardAdapter. Tapping a notice only shows a toast
 * with the position the adapter reports. Server errors and network failures appear as snackbars,
 * while malformed JSON is printed to the stack trace.
 */
package com.jallavan.Fragments;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.chootdev.csnackbar.Type;
import com.jallavan.Adapter.NoticeBoardAdapter;
import com.jallavan.Models.NoticeListModel;
import com.jallavan.Others.Prefs;
import com.jallavan.Others.SnackBar;
import com.jallavan.Others.Urls;
import com.jallavan.Others.VolleyRequest;
import com.jallavan.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NoticeFragment extends Fragment {
    RecyclerView rvNotice;
    /**
     * Replaced with a new list on each successful load; null until the first such reply arrives.
     */
    List<NoticeListModel> noticeListModel;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.notice_fragment, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        rvNotice = view.findViewById(R.id.rvNotice);
        // Runs on every view creation, so coming back to this fragment after its view was
        // destroyed fetches the list again.
        loadNotice();
    }

    private void loadNotice() {
        HashMap<String, String> params = new HashMap<>();

        // The token is whatever Prefs holds from login; no check is made here before sending.
        params.put("Token", Prefs.with(getActivity()).getToken());


        new VolleyRequest(getActivity(), Urls.NOTICE_LIST, params, true,
                new VolleyRequest.ResponseListener() {
                    @Override
                    public void onResponseReceive(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            String error = jsonObject.getString("error");
                            String message = jsonObject.getString("message");
                            // Only error "0" reaches the list; any other value shows the message
                            // and leaves the current adapter, if any, in place.
                            if (error.equals("0")) {
                                JSONObject data = jsonObject.getJSONObject("data");
                                // A missing data object or Notices array throws here and the whole
                                // reply is dropped, unlike a single bad entry, which
                                // initialNoticeData skips.
                                noticeListModel = initialNoticeData(data.getJSONArray("Notices"));
                                // A fresh adapter is set on each load rather than an existing one
                                // being updated.
                                NoticeBoardAdapter noticeBoardAdapter = new NoticeBoardAdapter(getActivity(), noticeListModel, new NoticeBoardAdapter.onItemClickListener() {
                                    @Override
                                    public void service_id(String position, String categoryId) {
                                        // The position string is shown exactly as the adapter
                                        // passes it.
                                        Toast.makeText(getActivity(), position, Toast.LENGTH_LONG).show();
                                    }
                                });
                                rvNotice.setAdapter(noticeBoardAdapter);
                            } else {
                                new SnackBar(getActivity(), Type.ERROR, message);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                }
                , new VolleyRequest.ErrorListener() {
            @Override
            public void onErrorReceive(String response) {
                new SnackBar(getActivity(), Type.ERROR, response);
            }
        });

    }

    /**
     * Converts each element to a NoticeListModel, reading six string fields in constructor order.
     * Each element has its own try, so one that is not an object or lacks a key is skipped and the
     * rest still load: three notices where the second has no BranchName give a list of two. An
     * empty array gives an empty list and so an empty board.
     */
    private List<NoticeListModel> initialNoticeData(JSONArray jsonArray) {
        List<NoticeListModel> temp = new ArrayList<>();
        for (int i = 0; i < jsonArray.length(); i++) {
            try {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                NoticeListModel noticeListModel = new NoticeListModel(
                        jsonObject.getString("id"),
                        jsonObject.getString("NoticeSubject"),
                        jsonObject.getString("Description"),
                        jsonObject.getString("BranchName"),
                        jsonObject.getString("UserName"),
                        jsonObject.getString("CreateDate"));
                temp.add(noticeListModel);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return temp;
    }
}
