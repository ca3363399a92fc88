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
    public boolean a(int direction) {
        return false;
    }

    // Jumps back to the first item once the end of the list is reached
    @Override
    public boolean b(int direction) {
        if (layoutManager.Y() == 0) {
            return false;
        } else if (layoutManager.Y() == layoutManager.d2() + 1 && layoutManager.a2() == layoutManager.d2()) {
            layoutManager.x1(0);
        }
        return true;
    }

    @Override
    public void scrollTargetBy(int dx, int dy) {
        recyclerView.scrollBy(dx,1);
    }

}
