/*
 * Binds a list of MNewsStandDetail entries to rows that each show one image loaded by Glide from
 * the entry's URL, once leading and trailing double quotes are stripped. The Glide listener owns
 * the rest of each row's state. When the bitmap arrives it hides the spinner, sets the image and
 * attaches a tap that opens ZoomNewsPaper with the stripped URL under the "UrlImage" extra. The
 * adapter keeps the caller's list object itself, so the caller's later changes show once the
 * adapter is notified.
 */
package org.obvavio.arteshesorkh.adapter;

import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import java.util.ArrayList;

import org.obvavio.arteshesorkh.R;
import org.obvavio.arteshesorkh.activity.ZoomNewsPaper;
import org.obvavio.arteshesorkh.core.G;
import org.obvavio.arteshesorkh.models.MNewsStandDetail;

public class AdapterNewsStandDetail2 extends RecyclerView.Adapter<AdapterNewsStandDetail2.ViewHolder> {
    /**
     * Replaced in the constructor by the caller's list object rather than a copy, so the caller's
     * adds and removes change what getItemCount reports.
     */
    private ArrayList<MNewsStandDetail> mNewsStandDetails = new ArrayList<>();


    public AdapterNewsStandDetail2(ArrayList<MNewsStandDetail> mNewsStandDetails) {
        this.mNewsStandDetails = mNewsStandDetails;

    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imageNewsStandDetail;
        ProgressBar progressBar;



        public ViewHolder(View v) {
            super(v);
            imageNewsStandDetail=v.findViewById(R.id.imageNewsStandDetail);
            progressBar=v.findViewById(R.id.ProgressBar);

        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_recycler_news_stand_detail, parent, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder,int position) {
        // Worked example for the regex below: a stored value of ""scan.jpg" becomes scan.jpg,
        // because ^"+ and "+$ remove whole runs of quotes at either end, while quotes inside the
        // string stay.
        final MNewsStandDetail newsStandDetail = mNewsStandDetails.get(position);
        // strip surrounding double quotes from the image url
        String replaceurl = newsStandDetail.getUrlImage().replaceAll("^\"+|\"+$", "");
        // A reused row takes no tap, and shows its spinner, until this entry's image is ready.
        holder.imageNewsStandDetail.setOnClickListener(null);
        holder.progressBar.setVisibility(View.VISIBLE);

        // DiskCacheStrategy.ALL keeps both the downloaded source and the decoded result on disk,
        // so a row scrolled back into view can reload without a new download.
        Glide.with(G.context).load(replaceurl)
                .asBitmap()
                .diskCacheStrategy(DiskCacheStrategy.ALL).
                listener(new RequestListener<String, Bitmap>() {
            @Override
            public boolean onResourceReady(Bitmap resource, String model, Target<Bitmap> target, boolean isFromMemoryCache, boolean isFirstResource) {
                holder.progressBar.setVisibility(View.GONE);
                holder.imageNewsStandDetail.setImageBitmap(resource);
                // The tap is attached only after a successful load, so a row whose image never
                // arrives cannot open the zoom screen.
                holder.imageNewsStandDetail.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(G.currentActivity, ZoomNewsPaper.class);
                        // The URL is stripped again from the entry at tap time rather than taken
                        // from the outer variable; both give the same string.
                        String replaceurl = newsStandDetail.getUrlImage().replaceAll("^\"+|\"+$", "");
                        intent.putExtra("UrlImage", replaceurl);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        G.context.startActivity(intent);

                    }
                });

                return true;
            }

            @Override
            public boolean onException(Exception e, String model, Target<Bitmap> target, boolean isFirstResource) {

                // Returning true without touching the views leaves a failed row with its spinner
                // visible and no tap handler.
                return true;
            }
        }).into(holder.imageNewsStandDetail);


    }

    @Override
    public int getItemCount() {
        return mNewsStandDetails.size();
    }


}
