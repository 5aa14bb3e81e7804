package com.mivorio.dev689035.app717134;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/** An even 2dp gap between the grid's cells: 1dp on each side of each cell. */
final class GridSpacingDecoration extends RecyclerView.ItemDecoration {
    private final int halfGap;

    GridSpacingDecoration(Context context) {
        halfGap = Math.round(context.getResources().getDisplayMetrics().density);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(halfGap, halfGap, halfGap, halfGap);
    }
}
