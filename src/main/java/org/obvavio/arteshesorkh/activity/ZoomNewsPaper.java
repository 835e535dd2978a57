/*
 * Shows one image full screen with no title bar. Its URL comes from the UrlImage intent extra, and
 * Glide loads it into the PinchImageView.
 */
package org.obvavio.arteshesorkh.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Window;
import android.widget.ProgressBar;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import org.obvavio.arteshesorkh.R;
import org.obvavio.arteshesorkh.core.G;

public class ZoomNewsPaper extends AppCompatActivity {
    PinchImageView imageNewsStandDetail;
    ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The support call is needed to remove the title bar on an AppCompatActivity, and it must
        // come before setContentView.
        supportRequestWindowFeature( Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_zoom_news_paper);
        String UrlImage =getIntent().getStringExtra("UrlImage");
        progressBar = findViewById(R.id.ProgressBar);
        imageNewsStandDetail = findViewById(R.id.imageNewsStandDetail);
        Glide.with(G.context)
                .load(UrlImage)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(imageNewsStandDetail);
    }
}
