/*
 * Lists stored history entries with their word and definition, and lets the owner delete one by
 * position. Every load reads the whole history from HistoryStore and ignores the filter prefix.
 */
package com.zenvavan.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenvavan.R;
import com.zenvavan.database.HistoryStore;

import java.util.List;

public class HistoryAdapter extends FilterableListAdapter<HistoryStore.HistoryEntry> {

	private HistoryStore history;

	public HistoryAdapter(Context context, HistoryStore history) {
		super(context);

		this.history = history;
	}

	@Override
	protected View createView(ViewGroup parent, int position) {
		// The holder keeps both text views on the row so each bind skips the view lookups.
		View view = inflater.inflate(R.layout.history_item, parent, false);
        TextView text1 = (TextView) view.findViewById(R.id.text1);
        TextView text2 = (TextView) view.findViewById(R.id.text2);
        ViewHolder holder = new ViewHolder();
        holder.titleView = text1;
        holder.subtitleView = text2;
        view.setTag(holder);
        return view;
	}

	@Override
	protected List<HistoryStore.HistoryEntry> queryItems(CharSequence prefix) {
		return history.getHistory();
	}
	
	/**
	 * Deletes by the entry's id in the store, then reloads and redraws the whole list, so every
	 * later position shifts down by one. For example, removing position 2 of 5 leaves 4 entries,
	 * and the entry that was at position 3 is now at 2.
	 */
	public void removeItem(int position) {
	    HistoryStore.HistoryEntry entry = (HistoryStore.HistoryEntry) getItem(position);
	    history.deleteHistory(entry.id);
        reload();
        notifyDataSetChanged();
	}

	@Override
	protected void bindView(View view, int position) {
        ViewHolder holder = (ViewHolder) view.getTag();
        HistoryStore.HistoryEntry entry = (HistoryStore.HistoryEntry) getItem(position);
		if (entry != null) {
            holder.titleView.setText(entry.word);
            holder.subtitleView.setText(entry.definition);
		}
	}
	
	/**
	 * Reads from the list as last loaded, so the position must come from the rows currently shown.
	 */
	public String getWordAt(int position) {
	    return ((HistoryStore.HistoryEntry) getItem(position)).word;
	}
	
	private class ViewHolder {
	    public TextView titleView;
	    public TextView subtitleView;
	}
}
