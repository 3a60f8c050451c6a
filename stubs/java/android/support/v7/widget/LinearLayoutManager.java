/* Stand-in for the support library's LinearLayoutManager (android.support.v7.widget). */
package android.support.v7.widget;

import android.content.Context;

public class LinearLayoutManager extends RecyclerView.LayoutManager {

    /**
     * Does no layout, unlike the support library's.
     */
    public LinearLayoutManager(Context context) {
    }
}
