// Stand-in for the EndlessRecyclerViewAdapter library's scroll listener (no registry serves it):
// reports a downward scroll that reaches the end of the list.
package com.rdo.endlessrecyclerviewadapter;

import android.support.v7.widget.RecyclerView;

public abstract class EndlessRecyclerViewScrollListener extends RecyclerView.OnScrollListener {

    public abstract boolean endlessScrollEnabled();

    public abstract void onScrolledToBottom();

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        if (dy > 0 && !recyclerView.canScrollVertically(1) && endlessScrollEnabled())
            onScrolledToBottom();
    }
}
