/*
 * Stand-in for the support library's RecyclerView (recyclerview-v7, not served on the registries
 * reached here): a plain scrolling view that makes and binds one holder per item, lays the items
 * out in the layout manager's columns and applies each item decoration's offsets. It recycles and
 * animates nothing.
 */
package android.support.v7.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import java.util.ArrayList;
import java.util.List;

public class RecyclerView extends ScrollView {
    private final List<ItemDecoration> itemDecorations = new ArrayList<>();
    private LayoutManager layoutManager;

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Ignored in this stub; the real RecyclerView uses this flag to avoid re-measuring itself when
     * the adapter's contents change.
     */
    public void setHasFixedSize(boolean hasFixedSize) {
    }

    public void setLayoutManager(LayoutManager layout) {
        layoutManager = layout;
    }

    public void addItemDecoration(ItemDecoration decoration) {
        itemDecorations.add(decoration);
    }

    public void setAdapter(Adapter adapter) {
        removeAllViews();
        LinearLayout rows = new LinearLayout(getContext());
        rows.setOrientation(LinearLayout.VERTICAL);
        addView(rows);
        LinearLayout row = null;
        State state = new State();
        for (int position = 0; position < adapter.getItemCount(); position++) {
            if (position % layoutManager.spanCount == 0) {
                row = new LinearLayout(getContext());
                rows.addView(row);
            }
            // viewType is always 0 here and the parent is the current row, while the real
            // RecyclerView asks getItemViewType and passes itself as parent.
            ViewHolder holder = adapter.onCreateViewHolder(row, 0);
            holder.position = position;
            adapter.onBindViewHolder(holder, position);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.itemView.getLayoutParams();
            for (ItemDecoration decoration : itemDecorations) {
                Rect offsets = new Rect();
                decoration.getItemOffsets(offsets, holder.itemView, this, state);
                params.setMargins(params.leftMargin + offsets.left, params.topMargin + offsets.top,
                        params.rightMargin + offsets.right, params.bottomMargin + offsets.bottom);
            }
            row.addView(holder.itemView, params);
        }
    }

    public abstract static class Adapter {
        public abstract ViewHolder onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(ViewHolder holder, int position);

        public abstract int getItemCount();
    }

    public abstract static class ViewHolder {
        public final View itemView;
        int position = -1;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }

        public final int getAdapterPosition() {
            return position;
        }
    }

    public abstract static class LayoutManager {
        int spanCount = 1;
    }

    public abstract static class ItemDecoration {
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, State state) {
            outRect.set(0, 0, 0, 0);
        }
    }

    public static class State {
    }
}
