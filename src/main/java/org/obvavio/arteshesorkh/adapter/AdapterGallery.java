/*
 * Shows MGallery items as tiles of R.layout.item_recycler_gallery, each with a title and a cover
 * image from getUrlImage loaded by Glide. A per-row progress bar is hidden once the image is ready
 * and shown if loading fails. Tapping a tile starts GalleryDetailActivityEndLess from
 * G.currentActivity and passes the item's getUrl under the extra key "Url". Both the image load
 * and the click rely on the static fields of G being set before the first row binds.
 */
package org.obvavio.arteshesorkh.adapter;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import java.util.ArrayList;

import org.obvavio.arteshesorkh.R;
import org.obvavio.arteshesorkh.activity.GalleryDetailActivityEndLess;
import org.obvavio.arteshesorkh.core.G;
import org.obvavio.arteshesorkh.models.MGallery;

public class AdapterGallery extends RecyclerView.Adapter<AdapterGallery.ViewHolder> {
    /**
     * Holds the caller's list itself, not a copy; after changing it the owner must notify the
     * adapter.
     */
    private ArrayList<MGallery> ArrayListmGallery = new ArrayList<>();
    ProgressBar progressBar;

    public AdapterGallery(ArrayList<MGallery> ArrayListmGallery) {
        this.ArrayListmGallery = ArrayListmGallery;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_recycler_gallery, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // Declared final so the Glide listener and the click handler below can capture it.
        final MGallery finalMGallery = ArrayListmGallery.get(position);
        holder.txtTitleGallery.setText(finalMGallery.getTitle());

        // DiskCacheStrategy.ALL keeps both the downloaded source and the resized result on disk,
        // so scrolling back to a tile reloads it from disk instead of the network.
        Glide.with(G.context)
                .load(finalMGallery.getUrlImage())
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .listener(new RequestListener<String, GlideDrawable>() {
                    @Override
                    public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                        holder.progressBar.setVisibility(View.VISIBLE);
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFirstResource, boolean isFromMemoryCache) {
                        holder.progressBar.setVisibility(View.GONE);

                        return false;
                    }
                })
                .into(holder.imgGallery);


        // A new handler is set on each bind, so a recycled tile opens the item it now shows, not
        // the one it held before.
        holder.linearGallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The intent is built and started from G.currentActivity rather than from the
                // tapped view's context.
                Intent intent = new Intent(G.currentActivity,GalleryDetailActivityEndLess.class);
                intent.putExtra("Url",finalMGallery.getUrl());
                G.currentActivity.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return ArrayListmGallery.size();
    }

    /**
     * Caches the title, image, clickable container and progress bar of one tile.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView txtTitleGallery;
        private ImageView imgGallery;
        private RelativeLayout linearGallery;
        ProgressBar progressBar;

        public ViewHolder(View itemView) {
            super(itemView);
            txtTitleGallery = itemView.findViewById(R.id.txtTitleGallery);
            imgGallery = itemView.findViewById(R.id.imgGallery);
            linearGallery = itemView.findViewById(R.id.linearGallery);
            progressBar = itemView.findViewById(R.id.ProgressBar);
        }
    }
}
