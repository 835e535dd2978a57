// Stand-in for the BoomMenu library's BoomMenuButton (no registry serves that library): a menu
// button that, tapped, dims the screen and lists its builders as labelled rows.
package com.nightonke.boommenu;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nightonke.boommenu.BoomButtons.ButtonPlaceEnum;
import com.nightonke.boommenu.BoomButtons.HamButton;
import com.nightonke.boommenu.Piece.PiecePlaceEnum;

import java.util.ArrayList;
import java.util.List;

public class BoomMenuButton extends TextView {

    private final List<HamButton.Builder> builders = new ArrayList<>();
    private int dimColor = Color.parseColor("#55000000");

    public BoomMenuButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setText("☰");
        setTextColor(Color.WHITE);
        setTextSize(24);
        setGravity(Gravity.CENTER);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                boom();
            }
        });
    }

    public void setDimColor(int color) {
        dimColor = color;
    }

    /**
     * This body and the next two setters' bodies are empty: the type and the button and piece
     * placements are ignored, while the BoomMenu library uses them to choose and lay out the
     * buttons it booms.
     */
    public void setButtonEnum(ButtonEnum buttonEnum) {
    }

    public void setPiecePlaceEnum(PiecePlaceEnum piecePlaceEnum) {
    }

    public void setButtonPlaceEnum(ButtonPlaceEnum buttonPlaceEnum) {
    }

    public void addBuilder(HamButton.Builder builder) {
        builders.add(builder);
    }

    /**
     * Shows one row per builder over the dimmed screen; a tap on row i reports i and closes.
     */
    private void boom() {
        final Dialog dialog = new Dialog(getContext(), android.R.style.Theme_Translucent_NoTitleBar);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout column = new LinearLayout(getContext());
        column.setOrientation(LinearLayout.VERTICAL);
        column.setGravity(Gravity.CENTER);
        column.setBackgroundColor(dimColor);
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < builders.size(); i++) {
            final int index = i;
            final HamButton.Builder builder = builders.get(i);
            TextView row = new TextView(getContext());
            row.setText(builder.normalText);
            row.setTextColor(Color.WHITE);
            row.setBackgroundColor(builder.normalColor);
            row.setGravity(Gravity.CENTER);
            row.setPadding(pad, pad, pad, pad);
            row.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    if (builder.listener != null)
                        builder.listener.onBoomButtonClick(index);
                }
            });
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.setMargins(pad, pad / 4, pad, pad / 4);
            column.addView(row, params);
        }
        column.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setContentView(column);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        dialog.show();
    }
}
