// Stand-in for the Android Support Library's v7 GridLayoutManager: only the members this app
// calls. A vertical layout whose rows each hold spanCount equal-width cells.
package android.support.v7.widget;

import android.content.Context;

public class GridLayoutManager extends LinearLayoutManager {
    public GridLayoutManager(Context context, int spanCount) {
        super(context);
        if (spanCount < 1) throw new IllegalArgumentException("Span count should be at least 1: " + spanCount);
        this.spanCount = spanCount;
    }
}
