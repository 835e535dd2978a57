// Stand-in for the AndroidToggleSwitch library (no registry serves it): a row of labelled
// buttons, one checked at a time. Labels come from the layout's android:entries array.
package belka.us.androidtoggleswitch.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public abstract class BaseToggleSwitch extends LinearLayout {

    public interface OnToggleSwitchChangeListener {
        void onToggleSwitchChangeListener(int position, boolean isChecked);
    }

    /**
     * The colours are fixed here: colour attributes set on the switch in the layout are not read,
     * unlike the AndroidToggleSwitch library, which styles its checked and unchecked buttons from
     * them.
     */
    private static final int CHECKED = Color.parseColor("#b40001");
    private static final int UNCHECKED = Color.parseColor("#e0e0e0");
    private OnToggleSwitchChangeListener listener;
    private int checked = 0;

    public BaseToggleSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.entries});
        CharSequence[] labels = a.getTextArray(0);
        a.recycle();
        int pad = (int) (8 * getResources().getDisplayMetrics().density);
        for (int i = 0; labels != null && i < labels.length; i++) {
            final int position = i;
            TextView button = new TextView(context);
            button.setText(labels[i]);
            button.setGravity(Gravity.CENTER);
            button.setPadding(pad, pad, pad, pad);
            button.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setCheckedTogglePosition(position);
                    if (listener != null)
                        listener.onToggleSwitchChangeListener(position, true);
                }
            });
            addView(button, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        setCheckedTogglePosition(0);
    }

    public void setCheckedTogglePosition(int position) {
        checked = position;
        for (int i = 0; i < getChildCount(); i++) {
            TextView button = (TextView) getChildAt(i);
            button.setBackgroundColor(i == position ? CHECKED : UNCHECKED);
            button.setTextColor(i == position ? Color.WHITE : Color.BLACK);
        }
    }

    public int getCheckedTogglePosition() {
        return checked;
    }

    public void setOnToggleSwitchChangeListener(OnToggleSwitchChangeListener listener) {
        this.listener = listener;
    }
}
