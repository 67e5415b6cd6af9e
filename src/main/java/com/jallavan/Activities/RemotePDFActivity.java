/*
 * One-screen viewer: the intent's extras supply both the header text and the page the WebView
 * loads, and the back icon only finishes.
 */
package com.jallavan.Activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.jallavan.R;

/**
 * Shows the PDF at the address passed under "pdfview", with "subjectName" as the header.
 */
public class RemotePDFActivity extends AppCompatActivity {

    ImageView ivBack;
    TextView tvHeader;
    WebView wvPdf;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.remote_pdf_activity);

        ivBack = findViewById(R.id.ivBack);
        tvHeader = findViewById(R.id.tvHeader);
        wvPdf = findViewById(R.id.wvPdf);

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // getExtras returns null for an intent with no extras, so callers must pass both keys, as
        // BSchoolActivity does.
        Bundle bundle = getIntent().getExtras();
        tvHeader.setText(bundle.getString("subjectName"));
        // JavaScript is turned on before loadUrl so it applies to the page being loaded.
        wvPdf.getSettings().setJavaScriptEnabled(true);
        wvPdf.loadUrl(bundle.getString("pdfview"));
    }
}
