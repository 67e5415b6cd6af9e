// Stand-in for the Android Support Library's v7 RecyclerView: only the members this app calls.
// A LinearLayout that really creates, binds and shows a view for every adapter position (no
// recycling, no scrolling). Its LayoutManager sets the orientation, reversal and, for a grid, the
// columns: rows of a grid are horizontal LinearLayouts of equal-weight cells. Rows are rebuilt on
// setAdapter, setLayoutManager and Adapter.notifyDataSetChanged.
package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

public class RecyclerView extends LinearLayout {
    private Adapter<?> adapter;
    private LayoutManager layout;

    public RecyclerView(Context context) {
        this(context, null);
    }

    public RecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
    }

    public void setAdapter(Adapter<?> adapter) {
        if (this.adapter != null && this.adapter.host == this) this.adapter.host = null;
        this.adapter = adapter;
        if (adapter != null) adapter.host = this;
        rebuild();
    }

    public void setLayoutManager(LayoutManager layout) {
        // The library throws IllegalArgumentException when this layout manager is already attached
        // to another RecyclerView; this stub lets two views share it.
        this.layout = layout;
        rebuild();
    }

    void rebuild() {
        removeAllViews();
        // With no layout manager the library's RecyclerView lays out no items; this stub still
        // shows them in one vertical column.
        int span = layout == null ? 1 : layout.spanCount;
        setOrientation(layout == null ? VERTICAL : layout.orientation);
        if (adapter != null) addRows(adapter, span, layout != null && layout.reverse);
    }

    private <VH extends ViewHolder> void addRows(Adapter<VH> a, int span, boolean reverse) {
        LinearLayout gridRow = null;
        for (int pos = 0, n = a.getItemCount(); pos < n; pos++) {
            VH holder = a.onCreateViewHolder(this, a.getItemViewType(pos));
            a.onBindViewHolder(holder, pos);
            View v = holder.itemView;
            if (span <= 1) {
                addView(v, reverse ? 0 : getChildCount());
                continue;
            }
            if (pos % span == 0) {
                gridRow = new LinearLayout(getContext());
                gridRow.setOrientation(HORIZONTAL);
                gridRow.setWeightSum(span);
                addView(gridRow, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            }
            ViewGroup.LayoutParams p = v.getLayoutParams();
            LayoutParams cell = new LayoutParams(0, p == null ? LayoutParams.WRAP_CONTENT : p.height);
            if (p instanceof MarginLayoutParams) {
                MarginLayoutParams m = (MarginLayoutParams) p;
                cell.setMargins(m.leftMargin, m.topMargin, m.rightMargin, m.bottomMargin);
            }
            cell.weight = 1;
            gridRow.addView(v, cell);
        }
    }

    @Override
    public LinearLayout.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    @Override
    protected LinearLayout.LayoutParams generateDefaultLayoutParams() {
        return getOrientation() == HORIZONTAL
                ? new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
                : new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    public abstract static class Adapter<VH extends ViewHolder> {
        RecyclerView host;

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public abstract int getItemCount();

        public int getItemViewType(int position) {
            return 0;
        }

        /** Recreates and rebinds every row of the RecyclerView showing this adapter. */
        public final void notifyDataSetChanged() {
            if (host != null) host.rebuild();
        }
    }

    public abstract static class ViewHolder {
        public final View itemView;

        public ViewHolder(View itemView) {
            if (itemView == null) throw new IllegalArgumentException("itemView may not be null");
            this.itemView = itemView;
        }
    }

    /** Orientation (LinearLayout's constants), reversal and columns, read by RecyclerView. */
    public abstract static class LayoutManager {
        int orientation = VERTICAL;
        boolean reverse;
        int spanCount = 1;
    }

    /**
     * The library's LayoutParams extend ViewGroup.MarginLayoutParams, not
     * LinearLayout.LayoutParams, so they carry no weight or gravity.
     */
    public static class LayoutParams extends LinearLayout.LayoutParams {
        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
        }
    }
}
