/*
 * Displays a PDF, passed as the launching intent's data URI, in a PDFView, with a floating button
 * that goes back.
 */
package com.ObdeDor.activities_latest;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.ObdeDor.R;
import com.github.barteksc.pdfviewer.PDFView;

public class PDFActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pdfactivity);

        PDFView pdfView = findViewById(R.id.pdfView);
        Uri uri = getIntent().getData();
        // With no data URI the viewer stays empty and nothing is loaded.
        if (uri != null) {
            pdfView.fromUri(uri).load();
        }
        findViewById(R.id.fabBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Acts like the system back key, so this screen closes.
                onBackPressed();
            }
        });
    }

}
