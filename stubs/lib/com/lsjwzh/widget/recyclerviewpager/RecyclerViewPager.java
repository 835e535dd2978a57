// Stand-in for the RecyclerViewPager library (no registry serves it): a RecyclerView that
// settles on one item per page and reports page changes.
package com.lsjwzh.widget.recyclerviewpager;

import android.content.Context;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class RecyclerViewPager extends RecyclerView {

    public interface OnPageChangedListener {
        void OnPageChanged(int oldPosition, int newPosition);
    }

    private final PagerSnapHelper snapHelper = new PagerSnapHelper();
    private final List<OnPageChangedListener> listeners = new ArrayList<>();
    private int currentPosition = 0;

    public RecyclerViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        snapHelper.attachToRecyclerView(this);
    }

    public void addOnPageChangedListener(OnPageChangedListener listener) {
        listeners.add(listener);
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state != SCROLL_STATE_IDLE || getLayoutManager() == null)
            return;
        View page = snapHelper.findSnapView(getLayoutManager());
        if (page == null)
            return;
        int newPosition = getChildAdapterPosition(page);
        if (newPosition != NO_POSITION && newPosition != currentPosition) {
            int oldPosition = currentPosition;
            currentPosition = newPosition;
            for (OnPageChangedListener listener : listeners)
                listener.OnPageChanged(oldPosition, newPosition);
        }
    }
}
