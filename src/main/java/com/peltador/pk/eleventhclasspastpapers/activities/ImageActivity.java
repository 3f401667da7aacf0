/*
 * Downloads one paper image on a background thread and shows it in paper_image. onCreate builds
 * the address and starts LoadImageFromURL, whose result reaches the view on the main thread. A
 * failed download leaves the view empty.
 */
package com.peltador.pk.eleventhclasspastpapers.activities;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.widget.ImageView;

import com.peltador.pk.eleventhclasspastpapers.Global.Global;
import com.peltador.pk.eleventhclasspastpapers.R;

import java.io.InputStream;
import java.net.URL;

/**
 * Shows one paper's image, fetched from Global.Image_path plus the "image" extra.
 */
public class ImageActivity extends AppCompatActivity {
    ImageView paperImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image);
        paperImage = findViewById(R.id.paper_image);
        // The extra is appended as it is, so for "p101.png" the address is Image_path followed by
        // p101.png. A missing extra appends the text null.
        new LoadImageFromURL().execute(Global.Image_path + getIntent().getStringExtra("image"));
    }

    class LoadImageFromURL extends AsyncTask<String, Void, Bitmap> {

        @Override
        protected Bitmap doInBackground(String... f_url) {
            try {
                InputStream input = new URL(f_url[0]).openStream();
                Bitmap bitmap = BitmapFactory.decodeStream(input);
                input.close();
                return bitmap;
            } catch (Exception e) {
                // Any failure, whether connecting or reading, ends here with null, so
                // onPostExecute leaves the view untouched.
                Log.e("ImageActivity", "Cannot load " + f_url[0], e);
                return null;
            }
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            if (bitmap != null) {
                paperImage.setImageBitmap(bitmap);
            }
        }
    }
}
