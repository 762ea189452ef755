/*
 * Base for list adapters whose rows come from a subclass query. queryItems supplies the list,
 * createView inflates a row only when no row can be reused, and bindView fills it for a position.
 * Items are replaced in one of two ways: by reload, which queries with a null constraint and
 * leaves notifying to the caller, or by the Filter, which queries on a worker thread and publishes
 * on the UI thread. Until the first load getCount reports zero.
 */
package com.zenvavan.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;

import com.zenvavan.R;

import java.util.List;

public abstract class FilterableListAdapter<T> extends BaseAdapter implements Filterable {

	/**
	 * Guards the filter's query and its swap of items; reload assigns items without taking it.
	 */
	private Object lock = new Object();
	private List<T> items;
	private Filter filter = new SearchFilter(this);
	protected LayoutInflater inflater;
	protected Context context;
	
	protected FilterableListAdapter(Context context) {
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.context = context;
	}
	
	// Metoda dzięki której widok tworzony jest tylko raz i do niego są podpinane dane.
	// Krótko mówiąc: jak metoda ta się wykona (ściślej do niej dojdzie) tzn., że zabraknie
	// widoków do ponownego użycia.
	protected View createView (ViewGroup parent, int position) {
		View view = inflater.inflate(R.layout.list_item_1, parent, false);
		view.setTag(view.findViewById(R.id.text1));
		return view;
	}


	protected abstract List<T> queryItems(CharSequence constraint);

	public void reload() {
		// reload does not notify the list, so callers follow it with notifyDataSetChanged, as
		// DrawerActivity and HistoryAdapter do.
		items = queryItems(null);
	}

	protected abstract void bindView(View view, int position);

	// Rozmiar adaptera jest równy ilości elementów do wyświetlenia.
	@Override
	public int getCount() {
		// A null list, whether never loaded or returned by a query, counts as empty.
		return items == null ? 0 : items.size();
	}

	@Override
	public Filter getFilter() {
		return filter;
	}

	@Override
	public Object getItem(int position) {
		return (items != null && items.size() >= position) ? items.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		if (view == null) {
			view = createView(parent, position);
		}
		bindView(view, position);
		return view;
	}

	private class SearchFilter extends Filter {

		private FilterableListAdapter owner;

		public SearchFilter(FilterableListAdapter owner) {
			this.owner = owner;
		}

		@Override
		protected FilterResults performFiltering(CharSequence constraint) {
			FilterResults newResults = new FilterResults();
			synchronized (lock) {
				List result = owner.queryItems(constraint);
				newResults.values = result;
				// A null result is published with count 0 rather than failing on size.
				newResults.count = result != null ? result.size() : 0;
				return newResults;
			}
		}

		@Override
		protected void publishResults(CharSequence constraint, FilterResults results) {
			synchronized (lock) {
				items = (List<T>) results.values;
			}
			// A zero count, including a null result, makes the list treat its data as invalid; a
			// non-empty result only redraws the rows.
			if (results.count > 0) {
				notifyDataSetChanged();
			} else {
				notifyDataSetInvalidated();
			}
		}
	}
}
