/*
 * Fills the right drawer with history entries, showing each entry's word in a drawer_list_item
 * row. Every reload or filter pass reads the whole history and ignores the prefix, so the list
 * stays as it was loaded until the owner calls reload again.
 */
package com.zenvavan.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenvavan.R;
import com.zenvavan.database.HistoryStore;

import java.util.List;

public class DrawerAdapter extends FilterableListAdapter<HistoryStore.HistoryEntry> {

    private HistoryStore history;

    public DrawerAdapter(Context context, HistoryStore history) {
        super(context);

        this.history = history;
    }

    @Override
    protected View createView(ViewGroup parent, int position) {
        // The holder keeps the text view on the row so bindView does not have to look it up again
        // for each position.
        View view = inflater.inflate(R.layout.drawer_list_item, parent, false);
        TextView text1 = (TextView) view.findViewById(R.id.drawer_list_item_text);
        ViewHolder holder = new ViewHolder();
        holder.titleView = text1;
        view.setTag(holder);
        return view;
    }

    @Override
    protected List<HistoryStore.HistoryEntry> queryItems(CharSequence prefix) {
        return history.getHistory();
    }
    

    @Override
    protected void bindView(View view, int position) {
        ViewHolder holder = (ViewHolder) view.getTag();
        HistoryStore.HistoryEntry entry = (HistoryStore.HistoryEntry) getItem(position);
        // A null entry leaves a recycled row showing the word it held before.
        if (entry != null) {
            holder.titleView.setText(entry.word);
        }
    }
    
    private class ViewHolder {
        public TextView titleView;
    }
}
