/*
 * Fills one program_game_item row per MProgram entry with its time, date, team names and result,
 * reading the caller's list object each time a row is bound or counted.
 */
package org.obvavio.arteshesorkh.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

import org.obvavio.arteshesorkh.R;
import org.obvavio.arteshesorkh.models.MProgram;

public class AdapterProgram extends RecyclerView.Adapter<AdapterProgram.ViewHolder> {
    /**
     * Overwritten in the constructor by the caller's list object, so later changes to that list
     * are what the rows show.
     */
    private ArrayList<MProgram> mProgram = new ArrayList<>();

    public AdapterProgram(ArrayList<MProgram> mProgram) {
        this.mProgram = mProgram;

    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView program_gameTime, program_time1, program_time2, program_Result, program_gameDate;


        public ViewHolder(View v) {
            super(v);
            program_gameTime = v.findViewById(R.id.program_gameTime);
            program_time1 = v.findViewById(R.id.program_time1);
            program_time2 = v.findViewById(R.id.program_time2);
            program_Result = v.findViewById(R.id.program_Result);
            program_gameDate = v.findViewById(R.id.program_gameDate);

        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.program_game_item, parent, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final MProgram program = mProgram.get(position);

        holder.program_gameTime.setText(program.getTime());
        // The fields are crossed: view time1 shows getTeam2() and view time2 shows getTeam1().
        // This matches the result order below.
        holder.program_time1.setText(program.getTeam2());
        holder.program_time2.setText(program.getTeam1());
        holder.program_gameDate.setText(program.getDate());

        // Worked example: getResult1() 3 and getResult2() 1 give the text "1_3", with team 2's
        // score first.
        holder.program_Result.setText(program.getResult2() + "_" + program.getResult1());

    }

    @Override
    public int getItemCount() {
        return mProgram.size();
    }
}
