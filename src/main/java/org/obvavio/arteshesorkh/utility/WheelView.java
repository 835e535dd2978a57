/*
 * A scroll view whose single child is a column of fixed-height text rows: offset blank rows, then
 * the items, then offset blank rows again. The view itself is sized to 2·offset+1 rows, so
 * scrolling to index·rowHeight puts item index in the middle row. When the finger lifts or the
 * touch is cancelled, the settle runnable checks the scroll position every 50 ms until it stops
 * changing. It then snaps to the nearest row and reports the index if it changed.
 */
package org.obvavio.arteshesorkh.utility;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical picker: the items with offset blank rows above and below, the centred one selected.
 * When the user lets go, the wheel settles on the nearest item and reports it.
 */
public class WheelView extends ScrollView {

    public interface OnWheelViewListener {
        /**
         * selectedIndex is the item's index plus the offset.
         */
        void onSelected(int selectedIndex, String item);
    }

    /**
     * The one child of the ScrollView; fill rebuilds its rows.
     */
    private final LinearLayout rows;
    /**
     * 40 dp converted to pixels; for example, a density of 2 gives 80. Both row heights and scroll
     * positions use this value.
     */
    private final int rowHeight;
    private List<String> items = new ArrayList<>();
    private int offset = 1;
    /**
     * An index into items, not counting the blank rows.
     */
    private int selected = 0;
    private OnWheelViewListener listener;
    /**
     * -1 is never a real scroll position, so settle's first run after a touch always waits at
     * least one more round.
     */
    private int lastScrollY = -1;

    private final Runnable settle = new Runnable() {
        @Override
        public void run() {
            if (getScrollY() != lastScrollY) {
                // still moving: look again shortly
                lastScrollY = getScrollY();
                postDelayed(this, 50);
                return;
            }
            // Example with rowHeight 80 and a scroll position of 130: 130/80 = 1.625, which rounds
            // to 2. The result is then clamped to the range 0 to size−1.
            int index = Math.max(0, Math.min(items.size() - 1, Math.round(getScrollY() / (float) rowHeight)));
            // The offset blank rows above the items fill the space above the middle row, so item
            // index sits exactly in the centre at this scroll position.
            smoothScrollTo(0, index * rowHeight);
            // Only a change is reported, so settling back on the same item calls nothing.
            if (index != selected) {
                selected = index;
                if (listener != null)
                    listener.onSelected(index + offset, items.get(index));
            }
        }
    };

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVerticalScrollBarEnabled(false);
        rowHeight = (int) (40 * getResources().getDisplayMetrics().density);
        rows = new LinearLayout(context);
        rows.setOrientation(LinearLayout.VERTICAL);
        addView(rows);
    }

    public void setItems(List<String> items) {
        // Copies the list, so later changes to the caller's list do not reach the wheel.
        this.items = new ArrayList<>(items);
        fill();
    }

    public void setOffset(int offset) {
        this.offset = offset;
        // offset sets both the number of blank rows and the view's height, so the rows are
        // rebuilt.
        fill();
    }

    /**
     * Centres the item at index without reporting it.
     */
    public void setSeletion(final int index) {
        // selected is set first, so when settle later lands on this index it sees no change and
        // does not report it. The scroll is posted so that it runs after layout, once the rows
        // have their heights.
        selected = index;
        post(new Runnable() {
            @Override
            public void run() {
                scrollTo(0, index * rowHeight);
            }
        });
    }

    public void setOnWheelViewListener(OnWheelViewListener listener) {
        this.listener = listener;
    }

    private void fill() {
        rows.removeAllViews();
        // Blank rows above the items, so the first item can reach the middle row.
        for (int i = 0; i < offset; i++)
            addRow("");
        for (String item : items)
            addRow(item);
        for (int i = 0; i < offset; i++)
            addRow("");
        // getLayoutParams must not be null, so fill can only run once the view has layout params.
        // Example: offset 1 gives 3 rows, which is 240 px at density 2.
        getLayoutParams().height = rowHeight * (offset * 2 + 1);
        setLayoutParams(getLayoutParams());
        // Puts the current selection back in the middle after the rows are rebuilt.
        setSeletion(selected);
    }

    private void addRow(String text) {
        TextView row = new TextView(getContext());
        row.setText(text);
        row.setGravity(Gravity.CENTER);
        row.setTextColor(Color.BLACK);
        row.setTextSize(16);
        rows.addView(row, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, rowHeight));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = super.onTouchEvent(event);
        // Content may still be scrolling from a fling after the finger lifts, which is why settle
        // polls instead of snapping at once.
        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            lastScrollY = -1;
            // Removes any pending settle first, so only one polling loop runs at a time.
            removeCallbacks(settle);
            post(settle);
        }
        return handled;
    }
}
