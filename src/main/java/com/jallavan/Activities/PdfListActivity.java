/*
 * Lists PDFs either for one subject or for the concept-read module, and lets the user open one
 * remotely or save it to external storage. onCreate reads the "type" and "subjectId" extras into
 * fields and calls loadPdf. The type decides the endpoint and request parameters, which array
 * initialPdfData parses from the response, and how each entry's content-type fields are filled.
 * The adapter gets the list, the server's HasPermission flag and the type. It calls back either to
 * open RemotePDFActivity or to start a download, which on newer Android first checks the
 * write-storage permission.
 */
package com.jallavan.Activities;

import android.Manifest;
import android.annotation.TargetApi;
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

public class PdfListActivity extends AppCompatActivity {

    RecyclerView rvPdf;
    List<ConceptListPdfModel> pdfsubjectListModel;
    Bundle bundle;
    /**
     * pdfType must be set before loadPdf runs, since both the request and the parsing in
     * initialPdfData branch on it.
     */
    String pdfType, subjectId;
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

        tvHeader.setText("PDF List");

        // ConceptActivity puts both "type" and "subjectId" into this bundle when it starts this
        // screen.
        bundle = this.getIntent().getExtras();
        pdfType = bundle.getString("type");
        subjectId = bundle.getString("subjectId");

        loadPdf();
    }

    private void loadPdf() {

        String url;

        HashMap<String, String> params = new HashMap<>();

        // Only class handouts are fetched per subject; for every other type the concept-read
        // endpoint is called with SubjectID "0", so the subjectId extra is not sent at all.
        if (pdfType.equals("Class Handouts")) {
            params.put("SubjectID", subjectId);
            url = Urls.GET_HANDOUT;
        } else {
            url = Urls.GET_CONCEPT_READ;
            params.put("SubjectID", "0");
        }
        params.put("Token", Prefs.with(this).getToken());

        new VolleyRequest(PdfListActivity.this, url, params, false, new VolleyRequest.ResponseListener() {
            @Override
            public void onResponseReceive(String response) {
                try {
                    JSONObject jsonObjectMain = new JSONObject(response);
                    String error = jsonObjectMain.getString("error");
                    String message = jsonObjectMain.getString("message");

                    if (error.equals("0")) {
                        JSONObject jsonObject = jsonObjectMain.getJSONObject("data");

                        // Server flag handed to the adapter along with the list; it is read from
                        // the same "data" object in both branches, and only the array name
                        // differs.
                        boolean HasPermission;
                        if (pdfType.equals("Class Handouts")) {
                            pdfsubjectListModel = initialPdfData(jsonObject.getJSONArray("ClassHandouts"));
                            HasPermission = jsonObject.getBoolean("HasPermission");
                        } else {
                            pdfsubjectListModel = initialPdfData(jsonObject.getJSONArray("ContentTypeNameList"));
                            HasPermission = jsonObject.getBoolean("HasPermission");
                        }

                        PdfListAdapter pdfListAdapter = new PdfListAdapter(PdfListActivity.this, HasPermission, pdfsubjectListModel,pdfType, new PdfListAdapter.onItemClickListener() {
                            @Override
                            public void pdfUrl(String url,String fileName) {
                                // Opening a file remotely needs no storage permission, unlike the
                                // download callback below.
                                startActivity(new Intent(PdfListActivity.this, RemotePDFActivity.class).putExtra("pdfview", url).putExtra("subjectName", fileName));
                            }

                            @Override
                            public void downloadUrl(String url, String fileName) {

                                // LOLLIPOP_MR1 is API 22, so this branch covers API 23 and up,
                                // where storage access is a runtime permission; below that it is
                                // granted at install time and the else branch downloads at once.
                                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
                                    if (!checkIfAlreadyHavePermission()) {
                                        // This only asks for the permission; nothing in this class
                                        // resumes the download once it is granted, so the user has
                                        // to tap download again.
                                        requestForSpecificPermission();
                                    } else {
                                        // Files land in a "JallaVan" folder at the external
                                        // storage root; mkdirs is needed on first use since the
                                        // task writes straight into it.
                                        String root = Environment.getExternalStorageDirectory().toString();
                                        File myDir = new File(root + "/JallaVan");
                                        if (!myDir.exists()) {
                                            myDir.mkdirs();
                                        }
                                        File myNewFile = new File(myDir, fileName);
                                        // The target is a file named after the item inside that
                                        // folder, so downloading the same name twice maps to the
                                        // same path.
                                        new DownloadTask(PdfListActivity.this, myNewFile, "Downloading file").execute(url);
                                    }
                                } else {
                                    // Same steps as the granted branch above, without any
                                    // permission check.
                                    String root = Environment.getExternalStorageDirectory().toString();
                                    File myDir = new File(root + "/JallaVan");
                                    if (!myDir.exists()) {
                                        myDir.mkdirs();
                                    }
                                    File myNewFile = new File(myDir, fileName);
                                    new DownloadTask(PdfListActivity.this, myNewFile, "Downloading file").execute(url);
                                }
                            }


                        });
                        rvPdf.setAdapter(pdfListAdapter);
                    } else {
                        new SnackBar(PdfListActivity.this, Type.ERROR, message);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new VolleyRequest.ErrorListener() {
            @Override
            public void onErrorReceive(String response) {
                new SnackBar(PdfListActivity.this, Type.ERROR, response);
            }
        });
    }

    /**
     * Checks only WRITE_EXTERNAL_STORAGE, though the request below asks for read and write
     * together.
     */
    private boolean checkIfAlreadyHavePermission() {
        int result = ContextCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (result == PackageManager.PERMISSION_GRANTED) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Called only from the API 23+ branch in downloadUrl, which is why the annotation allows the
     * M-only requestPermissions; 101 is the request code the permission result callback would
     * receive.
     */
    @TargetApi(Build.VERSION_CODES.M)
    private void requestForSpecificPermission() {
        requestPermissions(new String[]{android.Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 101);
    }

    /**
     * Only delegates to the superclass; no result is handled here.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Builds one model per array entry in array order. An entry missing a required field throws,
     * is logged and is skipped, so the list can be shorter than the array; an empty array gives an
     * empty list.
     */
    private List<ConceptListPdfModel> initialPdfData(JSONArray jsonArray) {

        List<ConceptListPdfModel> data = new ArrayList<>();

        for (int i = 0; i < jsonArray.length(); i++) {
            try {
                JSONObject obj = jsonArray.getJSONObject(i);
                String ContentTypeID,ContentTypeName,IsFree,IsEbook;

                // Handout entries carry no content-type fields, so they get fixed values: ID "1",
                // the type label as name, and "1" for both the free and e-book flags.
                if (pdfType.equals("Class Handouts")) {
                   ContentTypeID = "1";
                    ContentTypeName = pdfType;
                    IsFree ="1";
                    IsEbook = "1";
                } else {
                    ContentTypeID = obj.getString("ContentTypeID");
                    ContentTypeName =obj.getString("ContentTypeName");
                     IsFree =obj.getString("IsFree");
                    IsEbook =obj.getString("IsEbook");
                }


                // id is read as an int and every other field as a string; any missing one aborts
                // this entry only.
                ConceptListPdfModel pdfsubjectListModel = new ConceptListPdfModel(obj.getInt("id"), obj.getString("SubjectID"), obj.getString("SubjectName"), ContentTypeID,
                        ContentTypeName, obj.getString("Description"), obj.getString("UniqueName"),
                        obj.getString("FileName"), IsFree, IsEbook, obj.getString("CreateBranchID"),
                        obj.getString("CreateUserID"), obj.getString("CreateBranchName"), obj.getString("CreateUserName"),
                        obj.getString("CreateDate"));
                data.add(pdfsubjectListModel);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return data;
    }
}
