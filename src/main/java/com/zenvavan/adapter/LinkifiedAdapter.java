/*
 * Shows a list of char sequences, one per LinkifiedTextView row, with a single long-click listener
 * shared by all rows. The owner passes the list in through setItems, which redraws the view; this
 * adapter does no query and no filtering.
 */
package com.zenvavan.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenvavan.R;
import com.zenvavan.widget.LinkifiedTextView;

import java.util.List;

public class LinkifiedAdapter extends BaseAdapter {
	private List<CharSequence> items;
	private LayoutInflater inflater;
	private View.OnLongClickListener longClickListener;

	public LinkifiedAdapter(Context context) {
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	private View createView(ViewGroup parent, int position) {
		View view = inflater.inflate(R.layout.list_item_1, parent, false);
		LinkifiedTextView textView = (LinkifiedTextView) view.findViewById(R.id.text1);
		// The listener is attached only when a row is created, so setLongClickListener must be
		// called before rows are first shown; recycled rows keep the listener they were built
		// with.
		textView.setOnLongClickListener(longClickListener);
		view.setTag(textView);
		return view;
	}
	
	private void bindView(View view, int position) {
		// The tag holds the row's text view, set in createView, so binding needs no lookup.
		TextView textView = (TextView) view.getTag();
		textView.setText(items.get(position));
	}
	
	public void setLongClickListener(View.OnLongClickListener longClickListener) {
	    this.longClickListener = longClickListener;
	}
	
	/**
	 * The reference is stored rather than copied, so later changes by the caller show only after
	 * another notify.
	 */
	public void setItems(List<CharSequence> items) {
		this.items = items;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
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
}
