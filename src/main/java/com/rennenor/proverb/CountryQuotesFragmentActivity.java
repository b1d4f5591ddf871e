/*
 * Narrows the base pager to one country: the "Category" intent extra is both the window title and
 * the argument of CategoryPagerAdapter, whose titles label the tabs. The intent is read inside
 * newPagerAdapter because the base onCreate calls it before this class's onCreate body runs.
 * toggleExpand knows two page types, each with its own adapter.
 */
package com.rennenor.proverb;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.MenuItem;

import com.rennenor.quotes.R;
import com.rennenor.quotes.favoritequotes.ProverbListFragment;

/**
 * One country's proverbs and its favourites in a two-page pager with action-bar tabs. The country
 * comes from the "Category" intent extra.
 */
public class CountryQuotesFragmentActivity extends AllProverbsFragmentActivity {

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Set after super.onCreate so the country name replaces any title set during the base
        // set-up.
        setTitle(getIntent().getStringExtra("Category"));
    }

    @Override
    protected FragmentPagerAdapter newPagerAdapter() {
        return new CategoryPagerAdapter(getSupportFragmentManager(), getIntent().getStringExtra("Category"));
    }

    @Override
    protected String[] tabTitles() {
        return CategoryPagerAdapter.TAB_TITLES;
    }

    @Override
    protected void toggleExpand(Fragment f, MenuItem item) {
        // The country's list and the favourites list have different adapter types; any other
        // fragment, or null, is ignored.
        if (f instanceof CategoryQuotesFragment) {
            CategoryListAdapter adapter = ((CategoryQuotesFragment) f).adapter;
            boolean expand = !adapter.islistViewExpanded();
            item.setIcon(expand ? R.drawable.icon_collapse : R.drawable.icon_expand);
            adapter.expandListViewText(expand);
        } else if (f instanceof ProverbListFragment) {
            boolean expand = !((ProverbListFragment) f).adapter.islistViewExpanded();
            item.setIcon(expand ? R.drawable.icon_collapse : R.drawable.icon_expand);
            ((ProverbListFragment) f).adapter.expandListViewText(expand);
        }
    }
}
