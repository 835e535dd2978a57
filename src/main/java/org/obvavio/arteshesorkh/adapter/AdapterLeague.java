/*
 * Fills each row of R.layout.item_recycler_league with five texts from one MLeague entry: team
 * name, category, score, difference and games go into txtTitle1 through txtTitle5 in that order.
 * Binding only sets text: there is no image loading and no click handling, so a recycled row is
 * fully overwritten on each bind.
 */
package org.obvavio.arteshesorkh.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import org.obvavio.arteshesorkh.R;
import org.obvavio.arteshesorkh.models.MLeague;

public class AdapterLeague extends RecyclerView.Adapter<AdapterLeague.ViewHolder> {
    /**
     * The constructor replaces this empty list with the caller's own list object, so later edits
     * to that list show only after the adapter is notified.
     */
    private ArrayList<MLeague> mLeagues = new ArrayList<>();
    public AdapterLeague(ArrayList<MLeague> mLeagues){
        this.mLeagues = mLeagues;
    }
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_recycler_league,parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        MLeague mLeague = mLeagues.get(position);
        holder.txtTitle1.setText(mLeague.getNameTeam());
        holder.txtTitle2.setText(mLeague.getCategoryTeam());
        holder.txtTitle3.setText(mLeague.getScoreTeam());
        holder.txtTitle4.setText(mLeague.getDifferenceTeam());
        holder.txtTitle5.setText(mLeague.getGameTeam());

    }

    @Override
    public int getItemCount() {
        return mLeagues.size();
    }

    /**
     * Finds the five text views and the row container once per inflated row, so binding does no
     * lookups.
     */
    public class ViewHolder extends RecyclerView.ViewHolder{
        private TextView txtTitle1, txtTitle2, txtTitle3, txtTitle4, txtTitle5;
        private LinearLayout linearLeague;

        public ViewHolder(View itemView) {
            super(itemView);
            txtTitle1 = itemView.findViewById(R.id.txtTitle1);
            txtTitle2 = itemView.findViewById(R.id.txtTitle2);
            txtTitle3 = itemView.findViewById(R.id.txtTitle3);
            txtTitle4 = itemView.findViewById(R.id.txtTitle4);
            txtTitle5 = itemView.findViewById(R.id.txtTitle5);
            linearLeague = itemView.findViewById(R.id.linearLeague);
        }
    }
}
