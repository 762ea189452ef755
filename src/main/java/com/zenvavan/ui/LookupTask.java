/*
 * Runs a definition lookup off the main thread and hands the formatted results to a listener.
 * doInBackground calls the suggestion source, and onPostExecute delivers the list on the main
 * thread.
 */
package com.zenvavan.ui;

import android.os.AsyncTask;

import com.zenvavan.database.search.SuggestionSource;

import java.util.List;

public class LookupTask extends AsyncTask<String, Void, List<CharSequence>> {
    public interface ResultListener {
        void onResultsReady(List<CharSequence> results);
    }

    private ResultListener listener;
    private SuggestionSource lookup;

    public LookupTask(SuggestionSource lookup, ResultListener listener) {
        this.lookup = lookup;
        this.listener = listener;
    }

    /**
     * Only the first query string is used, so execute must be given at least one.
     */
    protected List<CharSequence> lookupInBackground(String... queries) {
        return lookup.getFormattedDefinitions(queries[0]);
    }

    protected void deliverResult(List<CharSequence> result) {
        listener.onResultsReady(result);
    }

    @Override
    protected List<CharSequence> doInBackground(String... query) {
        return lookupInBackground(query);
    }

    @Override
    protected void onPostExecute(List<CharSequence> result) {
        deliverResult(result);
    }
}
