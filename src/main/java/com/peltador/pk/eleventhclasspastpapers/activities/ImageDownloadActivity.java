/*
 * Shows a paper already saved on the phone by decoding the file at the path in the downloadimage
 * extra straight into the activity_image layout.
 */
package com.peltador.pk.eleventhclasspastpapers.activities;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;

import com.peltador.pk.eleventhclasspastpapers.R;

/**
 * Shows a downloaded paper from the file named by the "downloadimage" extra.
 */
public class ImageDownloadActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image);
        ImageView paperImage = findViewById(R.id.paper_image);
        // Decoding runs on the main thread. A path that cannot be read or decoded gives null, and
        // the view stays blank.
        paperImage.setImageBitmap(BitmapFactory.decodeFile(getIntent().getStringExtra("downloadimage")));
    }
}
