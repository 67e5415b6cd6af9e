/*
 * Fetches the file list for one content section and shows it in a RecyclerView whose rows open or
 * download a file. onCreate reads the section name from the intent, sets it as the header and
 * calls loadPdf. loadPdf picks the endpoint through sectionUrl and posts the saved token. On a
 * success reply, initialPdfData builds the rows, which go to a PdfListAdapter along with the
 * server's HasPermission flag and the section name. The adapter's callbacks come back here: a view
 * opens RemotePDFActivity, and a download writes into a JallaVan folder on external storage
 * through DownloadTask.
 */
package com.jallavan.Activities;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chootdev.csnackbar.Type;
import com.jallavan.Adapter.PdfListAdapter;
import com.jallavan.Models.ConceptListPdfModel;
import com.jallavan.Others.DownloadTask;
import com.jallavan.Others.Prefs;
import com.jallavan.Others.SnackBar;
import com.jallavan.Others.Urls;
import com.jallavan.Others.VolleyRequest;
import com.jallavan.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists the files of one section, General Knowledge, Weekly Schedule, B School Info or Previous
 * Year Papers, chosen by the "type" extra, and lets each be viewed or downloaded.
 */
public class BSchoolActivity extends AppCompatActivity {

    RecyclerView rvPdf;
    /**
     * Rows of the successful reply as built by initialPdfData; null until that reply arrives.
     */
    List<ConceptListPdfModel> pdfListModel;
    /**
     * Section name from the "type" extra; it is the header text, selects the endpoint in
     * sectionUrl and is passed on to the adapter.
     */
    String type;
    ImageView ivBack;
    TextView tvHeader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.list_pdf_activity);
        rvPdf = findViewById(R.id.rvPdf);
        ivBack = findViewById(R.id.ivBack);
        tvHeader = findViewById(R.id.tvHeader);

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        type = getIntent().getStringExtra("type");
        tvHeader.setText(type);

        loadPdf();
    }

    /**
     * Matches the section name exactly, case included, and any other value falls through to the
     * previous-year papers endpoint. So "Weekly Schedule" gives GET_WEEKLY_SCHEDULE, while "weekly
     * schedule" or "Previous Year Papers" both give GET_PREVIOUS_YEAR_PAPER.
     */
    private String sectionUrl() {
        switch (type) {
            case "General Knowledge":
                return Urls.GET_GENERAL_KNOWLEDGE;
            case "Weekly Schedule":
                return Urls.GET_WEEKLY_SCHEDULE;
            case "B School Info":
                return Urls.GET_BS_SCHOOL_INFO;
            default:
                return Urls.GET_PREVIOUS_YEAR_PAPER;
        }
    }

    private void loadPdf() {
        HashMap<String, String> params = new HashMap<>();
        // The server expects the saved session token under the key "Token".
        params.put("Token", Prefs.with(this).getToken());

        new VolleyRequest(BSchoolActivity.this, sectionUrl(), params, false, new VolleyRequest.ResponseListener() {
            @Override
            public void onResponseReceive(String response) {
                try {
                    JSONObject jsonObjectMain = new JSONObject(response);
                    String error = jsonObjectMain.getString("error");
                    String message = jsonObjectMain.getString("message");

                    // error is compared as text, and only the string "0" counts as success;
                    // anything else shows the server's message. A reply lacking error, message or
                    // data throws JSONException, which is only logged, so the list stays empty.
                    if (error.equals("0")) {
                        JSONObject jsonObject = jsonObjectMain.getJSONObject("data");
                        pdfListModel = initialPdfData(jsonObject.getJSONArray("ContentTypeNameList"));
                        // Read after the rows are parsed, so a reply with a list but no
                        // HasPermission key ends in the catch and no adapter is set.
                        boolean HasPermission = jsonObject.getBoolean("HasPermission");

                        PdfListAdapter pdfListAdapter = new PdfListAdapter(BSchoolActivity.this, HasPermission, pdfListModel, type, new PdfListAdapter.onItemClickListener() {
                            @Override
                            public void pdfUrl(String url, String fileName) {
                                // The extra keys "pdfview" and "subjectName" are the ones
                                // RemotePDFActivity reads.
                                startActivity(new Intent(BSchoolActivity.this, RemotePDFActivity.class).putExtra("pdfview", url).putExtra("subjectName", fileName));
                            }

                            @Override
                            public void downloadUrl(String url, String fileName) {
                                // Runtime permission checks apply from API 23 on; older devices go
                                // straight to the download.
                                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1 && ContextCompat.checkSelfPermission(BSchoolActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                                    // This tap only raises the permission request with code 101;
                                    // no download starts from it.
                                    requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 101);
                                } else {
                                    // Files go to a JallaVan folder at the root of external
                                    // storage, which is created on first use.
                                    File myDir = new File(Environment.getExternalStorageDirectory().toString() + "/JallaVan");
                                    if (!myDir.exists()) {
                                        myDir.mkdirs();
                                    }
                                    // The saved file takes the fileName the adapter passes, inside
                                    // that folder.
                                    new DownloadTask(BSchoolActivity.this, new File(myDir, fileName), "Downloading file").execute(url);
                                }
                            }
                        });
                        rvPdf.setAdapter(pdfListAdapter);
                    } else {
                        new SnackBar(BSchoolActivity.this, Type.ERROR, message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new VolleyRequest.ErrorListener() {
            @Override
            public void onErrorReceive(String response) {
                new SnackBar(BSchoolActivity.this, Type.ERROR, response);
            }
        });
    }

    private List<ConceptListPdfModel> initialPdfData(JSONArray jsonArray) {
        List<ConceptListPdfModel> data = new ArrayList<>();
        for (int i = 0; i < jsonArray.length(); i++) {
            // The try sits inside the loop, so one bad item is dropped and the rest are kept:
            // three items where the second lacks Description give a list of two.
            try {
                JSONObject obj = jsonArray.getJSONObject(i);
                // Arguments are passed positionally in ConceptListPdfModel's constructor order. id
                // must be numeric and every other key present.
                data.add(new ConceptListPdfModel(obj.getInt("id"), obj.getString("SubjectID"), obj.getString("SubjectName"),
                        obj.getString("ContentTypeID"), obj.getString("ContentTypeName"), obj.getString("Description"),
                        obj.getString("UniqueName"), obj.getString("FileName"), obj.getString("IsFree"), obj.getString("IsEbook"),
                        obj.getString("CreateBranchID"), obj.getString("CreateUserID"), obj.getString("CreateBranchName"),
                        obj.getString("CreateUserName"), obj.getString("CreateDate")));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return data;
    }
}
