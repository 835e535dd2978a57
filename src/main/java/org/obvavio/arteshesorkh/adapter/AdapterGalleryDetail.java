/*
 * Shows MGallery items in the same tile layout as AdapterGallery, with a title and a Glide-loaded
 * cover image from getUrlImage. A per-row progress bar is hidden when the image is ready and shown
 * when loading fails. Tapping a tile starts GalleryDetailActivitySave from G.currentActivity and
 * passes the item's id under "ID" and the fixed integer 2 under "Source". Nothing is copied: the
 * adapter reads from the list it was given at each bind.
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
import org.obvavio.arteshesorkh.activity.GalleryDetailActivitySave;
import org.obvavio.arteshesorkh.core.G;
import org.obvavio.arteshesorkh.models.MGallery;

public class AdapterGalleryDetail extends RecyclerView.Adapter<AdapterGalleryDetail.ViewHolder> {
    /**
     * The constructor replaces this empty list with the caller's own list.
     */
    private ArrayList<MGallery> ArrayListmGallery = new ArrayList<>();
    ProgressBar progressBar;

    public AdapterGalleryDetail(ArrayList<MGallery> ArrayListmGallery) {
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
        // Declared final so the listener and the click handler can capture it after
        // onBindViewHolder returns.
        final MGallery finalMGallery = ArrayListmGallery.get(position);
        holder.txtTitleGallery.setText(finalMGallery.getTitle());

        // With every cache level on, tiles seen before come back from disk without a new download.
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


        // The handler is replaced on each bind, so a reused tile always opens the item now bound
        // to it.
        holder.linearGallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The detail screen gets the item id rather than a URL. The Source value is always
                // 2 from this adapter, whatever the item, and the intent also carries
                // FLAG_ACTIVITY_NEW_TASK.
                Intent intent = new Intent(G.currentActivity, GalleryDetailActivitySave.class);
                intent.putExtra("ID", finalMGallery.getId());
                intent.putExtra("Source",2);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                G.currentActivity.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return ArrayListmGallery.size();
    }

    /**
     * Caches the views of one tile so binding does no lookups.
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
