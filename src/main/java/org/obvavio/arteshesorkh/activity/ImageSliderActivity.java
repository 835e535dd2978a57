/*
 * Shows the images in GalleryDetailActivitySave's static mGalleries list in a swipeable pager.
 * Each page is an ImageView loaded by Glide from that item's url, and the pager opens at the
 * "position" extra. The adapter reads the shared list directly for both its page count and each
 * page's image, so the list must already hold the gallery when this screen starts.
 */
package org.obvavio.arteshesorkh.activity;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import org.obvavio.arteshesorkh.R;
import org.obvavio.arteshesorkh.core.G;

/**
 * Swipes through the full images of the gallery GalleryDetailActivitySave shows, opened at the
 * "position" extra.
 */
public class ImageSliderActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_slider);
        ViewPager viewPager = findViewById(R.id.viewPagerSlider);
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                // Reads the shared static list on every call. An empty list means the pager shows
                // no pages.
                return GalleryDetailActivitySave.mGalleries.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // Each page object is the ImageView that instantiateItem returns, so a page
                // matches only its own view.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView imageView = new ImageView(ImageSliderActivity.this);
                // The load is bound to the application context G.context, not to this activity.
                // The image is cached on disk in both its original and its resized forms.
                Glide.with(G.context)
                        .load(GalleryDetailActivitySave.mGalleries.get(position).getUrl())
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(imageView);
                container.addView(imageView);
                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Undoes the addView from instantiateItem when the pager drops a page.
                container.removeView((View) object);
            }
        });
        // With no "position" extra the pager starts at page 0. When the second image is tapped the
        // extra is 1, as GalleryTest checks.
        viewPager.setCurrentItem(getIntent().getIntExtra("position", 0));
    }
}
