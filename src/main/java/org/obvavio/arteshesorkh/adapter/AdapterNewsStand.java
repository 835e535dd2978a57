/*
 * Shows MNewsStand entries as rows of R.layout.item_recycler_news_stand, each with a title and an
 * image from getUrlImage loaded by Glide. A per-row progress bar is hidden when the image is ready
 * and shown when loading fails. Tapping a row starts ActivityNewsStandDetail from
 * G.currentActivity with the entry's ID under the extra key "ID", so the detail screen reloads the
 * entry by id rather than getting the object. Glide is tied to G.context, so G must be set up
 * before the first bind.
 */
package org.obvavio.arteshesorkh.adapter;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import java.util.ArrayList;

import org.obvavio.arteshesorkh.R;
import org.obvavio.arteshesorkh.activity.ActivityNewsStandDetail;
import org.obvavio.arteshesorkh.core.G;
import org.obvavio.arteshesorkh.models.MNewsStand;

public class AdapterNewsStand extends RecyclerView.Adapter<AdapterNewsStand.ViewHolder> {
    /**
     * The constructor replaces this with the caller's list object; the adapter reads from it at
     * each bind and never copies it.
     */
    private ArrayList<MNewsStand> mNewsStands = new ArrayList<>();

    public AdapterNewsStand(ArrayList<MNewsStand> mNewsStands) {
        this.mNewsStands = mNewsStands;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_recycler_news_stand, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // Declared final because the click handler reads it after this method returns.
        final MNewsStand finalMNewsStand = mNewsStands.get(position);
        holder.txtTitleNewsStand.setText(finalMNewsStand.getTitle());
        // With every disk cache level on, a row scrolled back into view loads from disk instead of
        // downloading again.
        Glide.with(G.context)
                .load(finalMNewsStand.getUrlImage())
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
                .into(holder.imgNewsStand);

        // The handler is replaced on each bind, so a recycled row opens the entry it now shows.
        holder.linearNewsStand.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent= new Intent(G.currentActivity, ActivityNewsStandDetail.class);
                intent.putExtra("ID",finalMNewsStand.getID());
                G.currentActivity.startActivity(intent);

            }
        });
    }

    @Override
    public int getItemCount() {
        return mNewsStands.size();
    }

    /**
     * Caches the container, title, image and progress bar of one row.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout linearNewsStand;
        private TextView txtTitleNewsStand;
        private ImageView imgNewsStand;

        ProgressBar progressBar;

        public ViewHolder(View itemView) {
            super(itemView);
            txtTitleNewsStand = itemView.findViewById(R.id.txtTitleNewsStand);
            imgNewsStand = itemView.findViewById(R.id.imgNewsStand);
            linearNewsStand = itemView.findViewById(R.id.linearNewsStand);
            progressBar = itemView.findViewById(R.id.ProgressBar);
        }
    }
}
