/*
 * Stand-in for the sticky list headers library (served only in another package, with a list view
 * that is not a ListView): an adapter that names a header for each row.
 */
package com.emilsjolander.components.stickylistheaders;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

public interface StickyListHeadersAdapter extends ListAdapter {
    /** The header view for the row at position. */
    View getHeaderView(int position, View convertView, ViewGroup parent);

    /** Rows next to each other with the same id share one header. */
    long getHeaderId(int position);
}
