/*
 * Auto-scrolls a RecyclerView downward through AutoScrollHelper and returns to the first item when
 * the end of the list is reached. Horizontal scrolling is never offered.
 */
package app.core;

import androidx.core.widget.AutoScrollHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class RecyclerLoopListener extends AutoScrollHelper {

    private final LinearLayoutManager layoutManager;
    private final RecyclerView recyclerView;

    public RecyclerLoopListener(RecyclerView rv, LinearLayoutManager llm) {
        super(rv);
        layoutManager = llm;
        recyclerView = rv;
    }

    @Override
    public boolean canTargetScrollHorizontally(int direction) {
        return false;
    }

    // Jumps back to the first item once the end of the list is reached
    @Override
    public boolean canTargetScrollVertically(int direction) {
        if (layoutManager.getItemCount() == 0) {
            return false;
        } else if (layoutManager.getItemCount() == layoutManager.findLastVisibleItemPosition() + 1 && layoutManager.findLastCompletelyVisibleItemPosition() == layoutManager.findLastVisibleItemPosition()) {
            layoutManager.scrollToPosition(0);

        }
        return true;
    }

    @Override
    public void scrollTargetBy(int dx, int dy) {
        // The helper's dy is ignored and each step moves one pixel vertically, while dx passes
        // through.
        recyclerView.scrollBy(dx,1);
    }

}
