/*
 * Stand-in for the sticky list headers library (served only in another package, with a list view
 * that is not a ListView): a ListView that shows the adapter's header view above the first row of
 * each header id.
 */
package com.emilsjolander.components.stickylistheaders;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SectionIndexer;

/**
 * Wraps a header adapter so a row at position 0, or whose header id differs from the previous
 * row's, shows the header view stacked above it; other adapters pass through. Unlike the library,
 * headers scroll away with their rows and none stays pinned at the top.
 */
public class StickyListHeadersListView extends ListView {

    public StickyListHeadersListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter instanceof StickyListHeadersAdapter
                ? new HeaderAdapter((StickyListHeadersAdapter) adapter) : adapter);
    }

    /** A row with its header, when it is the first of its header id. */
    private static class HeaderRow extends LinearLayout {
        View header, row;

        HeaderRow(Context context) {
            super(context);
            setOrientation(VERTICAL);
        }
    }

    private static class HeaderAdapter extends BaseAdapter implements SectionIndexer {
        private final StickyListHeadersAdapter delegate;

        HeaderAdapter(StickyListHeadersAdapter delegate) {
            this.delegate = delegate;
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            delegate.registerDataSetObserver(observer);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            delegate.unregisterDataSetObserver(observer);
        }

        @Override
        public int getCount() {
            return delegate.getCount();
        }

        @Override
        public Object getItem(int position) {
            return delegate.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return delegate.getItemId(position);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            HeaderRow item = convertView instanceof HeaderRow ? (HeaderRow) convertView : new HeaderRow(parent.getContext());
            item.removeAllViews();
            if (position == 0 || delegate.getHeaderId(position) != delegate.getHeaderId(position - 1)) {
                item.header = delegate.getHeaderView(position, item.header, item);
                item.addView(item.header);
            }
            item.row = delegate.getView(position, item.row, item);
            item.addView(item.row);
            return item;
        }

        @Override
        public Object[] getSections() {
            return delegate instanceof SectionIndexer ? ((SectionIndexer) delegate).getSections() : new Object[0];
        }

        @Override
        public int getPositionForSection(int section) {
            return delegate instanceof SectionIndexer ? ((SectionIndexer) delegate).getPositionForSection(section) : 0;
        }

        @Override
        public int getSectionForPosition(int position) {
            return delegate instanceof SectionIndexer ? ((SectionIndexer) delegate).getSectionForPosition(position) : 0;
        }
    }
}
