/*
 * Builds and runs both side drawers of a screen. The left drawer lists navigation entries from the
 * registry's NavigationProvider, and the right drawer lists stored history through DrawerAdapter.
 * Tapping a left entry goes through selectItem to the registry's navigator, and tapping a history
 * entry calls onWordSelected, which subclasses override. setupDrawer fills every drawer field at
 * once, so the lifecycle hooks test leftDrawer for null to skip screens where it never ran.
 */
package com.zenvavan;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarDrawerToggle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zenvavan.adapter.DrawerAdapter;
import com.zenvavan.database.HistoryStore;

/*
 * W tej klasie znajduje się cała "wizualna" część drawera zarówno lewego jak i prawego.
 */

public class DrawerActivity extends MainActivity {
	
	private DrawerLayout drawerLayout;
	private ListView leftDrawer;
	private ListView rightDrawer;
	private ActionBarDrawerToggle drawerToggle;
	private DrawerAdapter rightAdapter;	

	protected void setupDrawer(View view) {
		// The view passed in must hold views with these ids, because the calls below use them
		// without null checks.
		drawerLayout = (DrawerLayout) view.findViewById(R.id.drawer_layout);
        leftDrawer = (ListView) view.findViewById(R.id.left_drawer);
        rightDrawer = (ListView) view.findViewById(R.id.right_drawer);

        drawerLayout.setDrawerShadow(R.drawable.drawer_shadow, GravityCompat.START);
        
        NavigationProvider drawerResources = AppModuleRegistry
				.getInstance().getDictionaryData();
		String[] titles = drawerResources.getTitles();
		TypedArray icons = drawerResources.getIcons();
        // The row count comes from titles alone, so the icon array is expected to match it in
        // order.
        leftDrawer.setAdapter(new DrawerListAdapter(this, titles, icons));
        leftDrawer.setOnItemClickListener(new DrawerItemClickListener());

        // The adapter starts empty; the store is read only when the right drawer opens and
        // onDrawerOpened calls reload.
        rightAdapter = new DrawerAdapter(this, new HistoryStore(this));
        rightDrawer.setAdapter(rightAdapter);   
        
        rightDrawer.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				drawerLayout.closeDrawers();
				// The position indexes the list loaded the last time this drawer was opened.
				HistoryStore.HistoryEntry entry = (HistoryStore.HistoryEntry) parent.getAdapter().getItem(position);
				onWordSelected(entry.word);
			}
		});
        
        LayoutInflater inflater=LayoutInflater.from(this);
        // The custom view fills the whole action bar, and the default title is hidden below, so
        // the bar shows only this layout.
        View customNav=inflater.inflate(R.layout.custom_actionbar, null);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setCustomView(customNav,new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT));
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
       
        // Both callbacks invalidate the options menu so it is rebuilt for the new drawer state.
        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, R.string.navigation_drawer_open, R.string.navigation_drawer_close) {

			@Override
			public void onDrawerOpened(View drawerView) {
				DrawerActivity.this.supportInvalidateOptionsMenu(); 
				// onDrawerOpened fires for either drawer; this check limits the reload to the
				// right one, so history is read again on each opening and is not updated at any
				// other time.
				if (drawerLayout.isDrawerOpen(Gravity.RIGHT)) {
					rightAdapter.reload();
					rightAdapter.notifyDataSetChanged();
				}
            }

			@Override
			public void onDrawerClosed(View drawerView) {
				DrawerActivity.this.supportInvalidateOptionsMenu();
			}
        };
        
        drawerLayout.setDrawerListener(drawerToggle);
	}
	

	/**
	 * Empty hook that subclasses override to react to a word picked from the history drawer.
	 */
	public void onWordSelected(String word) {}
	
   /**
    * action is a left drawer position. -1 clears all checks and closes the drawer without
    * navigating; any other value checks that row, closes the drawer, then hands the value to the
    * navigator. For example, tapping row 0 calls performAction(this, 0).
    */
   protected void selectItem(int action) {        	
        if (action == -1) {
        	deselectAll();
        	return;
        }
        leftDrawer.setItemChecked(action, true);
        drawerLayout.closeDrawer(leftDrawer);
        AppModuleRegistry
		.getInstance().getNavigator().performAction(this, action);
    }
    
    /**
     * Unchecks every row one by one, so no entry is marked as the current screen.
     */
    public void deselectAll() {
    	for (int i = 0; i < leftDrawer.getCount(); i++) {
			leftDrawer.setItemChecked(i, false);
		}
    	drawerLayout.closeDrawer(leftDrawer);
    }
	
	public void showFlashcardsHint() {
		new AlertDialog.Builder(this)
		.setTitle("Fiszki")
		.setMessage("Aby dodać fiszki przytrzymaj dłużej wybraną pozycję na liście wyników wyszukiwania")
		.setNeutralButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
		    }
		})
		.show();
    }
    
    @Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// drawerToggle is set in the same method as leftDrawer, so a non-null leftDrawer means the
		// toggle exists too.
		if (leftDrawer != null) {
			drawerToggle.onConfigurationChanged(newConfig);
		}
	}

	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The toggle handles the home button by opening or closing the drawer; any other item, or
		// a screen without drawers, falls through to the parent.
		if (leftDrawer == null || !drawerToggle.onOptionsItemSelected(item)) {
			return super.onOptionsItemSelected(item);
		}
		return true;
	}

	/**
	 * Renders left drawer rows and bolds the one checked in leftDrawer. The check is read at bind
	 * time, so the bold mark only moves when rows are drawn again.
	 */
	private class DrawerListAdapter extends BaseAdapter {
		
		private Context context;
		private String[] titles;
		private TypedArray icons;

		public DrawerListAdapter(Context context, String[] titles, TypedArray icons) {
			this.context = context;
			this.titles = titles;
			this.icons = icons;
		}
		
		@Override
		public int getCount() {
			return titles.length;
		}

		@Override
		public Object getItem(int position) {
			return titles[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				// New rows are inflated without a parent; recycled rows are reused as they are,
				// and their text and typeface are reset below.
				convertView = inflater.inflate(R.layout.drawer_list_item, null);
			}
			TextView textView = (TextView) convertView.findViewById(R.id.drawer_list_item_text);
			textView.setText(titles[position]);
			if (leftDrawer.getCheckedItemPosition() == position) {
				textView.setTypeface(null, Typeface.BOLD);
			} else {
				textView.setTypeface(null, Typeface.NORMAL);
			}
			return convertView;
		}
	}
	
	private class DrawerItemClickListener implements ListView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            selectItem(position);
        }
    }

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		if (leftDrawer != null) {
		    drawerToggle.syncState();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (leftDrawer != null) {
			// Marks the row for the current screen again on each return to it, using the
			// navigator's view of which screen this is.
			int action = AppModuleRegistry
					.getInstance().getNavigator().resolveAction(this);
			leftDrawer.setItemChecked(action, true);
		}
	}

}
