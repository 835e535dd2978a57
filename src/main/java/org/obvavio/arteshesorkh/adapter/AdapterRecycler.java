/*
 * Binds MNews items to card rows that show a title, body text and date in a font loaded from the
 * app's assets, plus a banner image loaded by Glide. Tapping a card starts ActivityNewsDetail from
 * G.currentActivity, and every field it needs is passed as an intent extra.
 */
package org.obvavio.arteshesorkh.adapter;

import android.content.Intent;
import android.graphics.Typeface;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import org.obvavio.arteshesorkh.R;
import org.obvavio.arteshesorkh.activity.ActivityNewsDetail;
import org.obvavio.arteshesorkh.core.G;
import org.obvavio.arteshesorkh.models.MNews;

public class AdapterRecycler extends RecyclerView.Adapter<AdapterRecycler.MyViewHolder> {
    /**
     * Replaced by the constructor argument, so the adapter reads the caller's list object
     * directly.
     */
    private ArrayList<MNews> mNewses =new ArrayList<>();

    public AdapterRecycler(ArrayList<MNews> mNewses) {
        this.mNewses = mNewses;
        G.getInstance().getImageLoader();

    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView txt_title, txt_time,txt_news;
        private ImageView img_banner;
        private CardView card_view_news;


        public MyViewHolder(View v) {
            super(v);
            txt_title = v. findViewById(R.id.txt_title);
            txt_time = v.findViewById(R.id.txt_time);
            txt_news = v. findViewById(R.id.txt_news);
            img_banner=v.findViewById(R.id.img_banner);
            card_view_news=v.findViewById(R.id.card_view_news);
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_recycler, parent, false);


        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder,int position) {

        // The Typeface is created anew from the asset on each bind and shared by this row's three
        // text views.
        Typeface typeface = Typeface.createFromAsset(G.context.getAssets(), "font/Vazir-FD-WOL.ttf");

        // Final so the click listener below captures the item bound at this position.
        final MNews news=mNewses.get(position);

        holder.txt_title.setText(news.getTitleNews());
        holder.txt_title.setTypeface(typeface);
        holder.txt_news.setText(news.getNews());
        holder.txt_news.setTypeface(typeface);
        holder.txt_time.setText(news.getDateNews());
        holder.txt_time.setTypeface(typeface);

        // Loading into the view through Glide replaces any earlier request on that view, so a
        // recycled row does not end up with the previous item's banner.
        Glide.with(G.context).load(news.getUrlImage()).into(holder.img_banner);

        // Each bind sets a new listener in place of the old one, so a recycled card opens the item
        // it now shows.
        holder.card_view_news.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Eight extras are set. "time_add" carries getDateNews(), the value shown in
                // txt_time, while "date_add" carries getDate_add().
                Intent intent=new Intent(G.currentActivity,ActivityNewsDetail.class);
                intent.putExtra("Title",news.getTitleNews());
                intent.putExtra("Detail",news.getNews());
                intent.putExtra("UrlImage",news.getUrlImage());
                intent.putExtra("view",news.getView());
                intent.putExtra("time_add",news.getDateNews());
                intent.putExtra("id",news.getId());
                intent.putExtra("date_add",news.getDate_add());
                intent.putExtra("url",news.getNewsDetailURL());
                G.currentActivity.startActivity(intent);
            }
        });



    }

    @Override
    public int getItemCount() {
        return  mNewses.size();
    }
}
