/*
 * Shows one image from a URL passed in the launching intent, with the title, description and date
 * texts from the same intent. Glide fetches the image into the view. A ZoomController then takes
 * over touches on the image's parent and sends single taps to a ToggleVisibilityListener built
 * with this activity.
 */
package com.lorririx.sekolah._viewer;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.lorririx.manjeneponto.R;

import app.zoom.ZoomController;

/** One image, zoomable, with its title, description and date; a tap shows or hides them. */
public class ActivityImageViewer extends AppCompatActivity {
    public View controlsView;
    public ZoomController zoomController;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_viewer);
        controlsView = findViewById(R.id.lyt_controls);
        ((TextView) findViewById(R.id.txt_title_image)).setText(getIntent().getStringExtra("title_image"));
        ((TextView) findViewById(R.id.txt_desc_image)).setText(getIntent().getStringExtra("desc_image"));
        ((TextView) findViewById(R.id.txt_tgl_image)).setText(getIntent().getStringExtra("tgl_image"));

        ImageView imageView = findViewById(R.id.img_viewer);
        // Glide loads asynchronously and caches on disk, so reopening the same URL can skip the
        // network.
        Glide.with(this).load(getIntent().getStringExtra("url_image"))
                .diskCacheStrategy(DiskCacheStrategy.ALL).into(imageView);
        zoomController = new ZoomController(imageView);
        zoomController.tapListener = new ToggleVisibilityListener(this);
    }
}
