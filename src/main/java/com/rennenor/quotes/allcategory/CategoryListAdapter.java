/*
 * List adapter for category names that narrows the shown rows by a case-insensitive substring
 * search and opens a category's quotes when its row is tapped. The constructor keeps the caller's
 * list as the live row list and copies it once into allItems. filter rebuilds the live list from
 * that copy and notifies the list view. getView recycles row views through a holder and sends the
 * tapped row's category to CategoryQuotesFragmentActivity under the extra key "Category".
 */
package com.rennenor.quotes.allcategory;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.rennenor.quotes.R;
import com.rennenor.quotes.categoryquotes.CategoryQuotesFragmentActivity;
import com.rennenor.quotes.misc.QuoteUtils;

import java.util.ArrayList;

public class CategoryListAdapter extends ArrayAdapter<String> {
    private final ArrayList<String> items;
    /**
     * Snapshot taken once in the constructor, and filter always draws from it, so later changes to
     * the caller's list are not searchable.
     */
    private ArrayList<String> allItems;

    public CategoryListAdapter(Context context, int textViewResourceId, ArrayList<String> objects) {
        super(context, textViewResourceId, objects);
        this.items = objects;
        allItems = new ArrayList<String>();
        allItems.addAll(items);
    }

    /**
     * text must be non-null. Example: with Love, Life and Art stored, filter("LI") lowercases the
     * query to "li" and keeps only Life, while filter("") restores all three. items is the
     * caller's own list, so the caller sees the same narrowed contents.
     */
    public void filter(String text) {
        text = text.toString().toLowerCase();
        items.clear();
        if(text.length()==0) {
            items.addAll(allItems);
        }
        else 
        {
        	for(String item: allItems)
        	{
                if(item.toLowerCase().contains(text))
                {
                	items.add(item);
                }
            }
        }
        
                
        notifyDataSetChanged();
    }

	@Override
    public int getCount() {
        return items.size();
    }
    
    @Override
    public String getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

	private static class CategoryViewHolder {
		public TextView title;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final CategoryViewHolder viewHolder;

		if (convertView == null) {
			LayoutInflater layoutInflater = LayoutInflater.from(getContext());
			convertView = layoutInflater.inflate(R.layout.allcategories_listitem, null);
			viewHolder = new CategoryViewHolder();
			viewHolder.title = (TextView) convertView.findViewById(R.id.content);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (CategoryViewHolder) convertView.getTag();
		}

		String category = getItem(position);

        viewHolder.title.setText(category);


		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Reads the category from the row's title rather than the captured position, so
				// the intent carries the text this view currently shows.
				String category = viewHolder.title.getText().toString();
				
				//Fires intent to start the activity to display quotes
				//corresponding to selected category
				Intent intent = new Intent(getContext(), CategoryQuotesFragmentActivity.class);
				intent.putExtra("Category", category);
				getContext().startActivity(intent);
				QuoteUtils.SetActivityTransitionAnimation(getContext());
			}
		});

		return convertView;
	}

}
