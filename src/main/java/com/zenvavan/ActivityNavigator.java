/*
 * Maps the current drawer screen to a left drawer position and carries out a chosen position.
 * resolveAction gives 0 only when a search screen is showing its history, and -1 otherwise.
 * performAction treats both values the same way: it refreshes history in place on the search
 * screen, or starts that screen from any other drawer screen.
 */
package com.zenvavan;

import android.content.Intent;

public class ActivityNavigator {
	
	public int resolveAction(DrawerActivity activity) {
		if (activity instanceof SearchWordActivity) {
			SearchWordActivity searchActivity = (SearchWordActivity) activity;
			if (searchActivity.getHistoryController().isHistoryShown()) {
				return 0;
			}
		}
		return -1;
	}
	
	public void performAction(DrawerActivity activity, int action) {
		switch (action) {
		case -1: 
		case 0:
			if (activity instanceof SearchWordActivity) {
				((SearchWordActivity)activity).refreshHistory();
			} else {
				startActivityClearTop(activity, SearchWordActivity.class);
			}
			break;
		}
	}

	protected void startActivityClearTop(DrawerActivity activity, Class<?> activityClass) {
		Intent intent = new Intent(activity, activityClass);
		// CLEAR_TOP brings back an existing search screen from the task stack, if there is one,
		// instead of putting a second copy on top.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		activity.startActivityWithSlide(intent);
	}

	protected void startActivityForResult(DrawerActivity activity, Class<?> activityClass, int requestCode) {
		Intent intent = new Intent(activity, activityClass);
		activity.startActivityForResultWithSlide(intent, requestCode);
	}
}
