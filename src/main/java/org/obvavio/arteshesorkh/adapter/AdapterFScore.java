/*
 * Binds a list of MBestScore entries to RecyclerView rows of R.layout.i_fragment_scores. Each row
 * shows the player's name, the goal count, a 1-based rank and a round player picture loaded by
 * Glide. The adapter holds the same list object it was given, so the owner must notify it after
 * changing that list.
 */
package org.obvavio.arteshesorkh.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

import org.obvavio.arteshesorkh.R;
import org.obvavio.arteshesorkh.core.G;
import org.obvavio.arteshesorkh.models.MBestScore;

public class AdapterFScore extends RecyclerView.Adapter<AdapterFScore.ViewHolder> {
    /**
     * The empty initial list is always replaced by the constructor argument; a null argument makes
     * getItemCount throw on the first layout.
     */
    ArrayList<MBestScore> mBestScores = new ArrayList<>();
    public AdapterFScore(ArrayList<MBestScore> mBestScores){
        this.mBestScores = mBestScores;
    }
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.i_fragment_scores,parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder,final int position) {
        MBestScore mBestScore = mBestScores.get(position);
        holder.txtPlayerName.setText(mBestScore.getPlayerName());
        // The rank comes from list position, not from any score: position 0 shows 1 and position 9
        // shows 10, so the list must already be sorted.
        holder.txtCounter.setText(Integer.toString(position+1));
        holder.txtCountGol.setText(mBestScore.getCountGol());
        // Loading into imgPlayer replaces the request a recycled row made before, so a row never
        // keeps an earlier player's picture once its new one arrives.
        Glide.with(G.context)
                .load(mBestScore.getUrlImgPlayer())
                .into(holder.imgPlayer);

    }

    @Override
    public int getItemCount() {
        return mBestScores.size();
    }

    /**
     * Looks up the four views once per inflated row, so binding only sets values.
     */
    public class ViewHolder extends RecyclerView.ViewHolder{
        private TextView txtPlayerName, txtCountGol, txtCounter;
        private CircleImageView imgPlayer;
        public ViewHolder(View itemView) {
            super(itemView);
            txtPlayerName = itemView.findViewById(R.id.txtPlayerName);
            txtCountGol = itemView.findViewById(R.id.txtCountGol);
            txtCounter = itemView.findViewById(R.id.txtCounter);
            imgPlayer = itemView.findViewById(R.id.imgPlayer);
        }
    }
}
