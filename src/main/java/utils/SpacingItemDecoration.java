package utils;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Leaves a 2 dp gap around each cell of a grid.
 */
public class SpacingItemDecoration extends RecyclerView.ItemDecoration {

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int space = AppUtils.dpToPx(view.getContext(), 2);
        outRect.set(space, space, space, space);
    }
}
