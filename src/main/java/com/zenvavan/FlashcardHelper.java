/*
 * Sends a result text to an external flashcard app through an implicit intent. It offers to open
 * that app's store page when no activity handles the intent. The text is converted to HTML and
 * stripped of opening paragraph tags before it goes into the "definition" extra.
 */
package com.zenvavan;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.Html;
import android.text.Spannable;

import com.zenvavan.ui.ActivityLauncher;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

	/**
	 * Dodaje fiszki przez zewnętrzną aplikację.
	 */
	public class FlashcardHelper {

		private Activity activity;

		public FlashcardHelper(Activity activity) {
			this.activity = activity;

		}

		/**
		 * The negative button only dismisses the dialog; the positive one opens the store page for
		 * the app's package.
		 */
		private void showInstallDialog() {
			new AlertDialog.Builder(activity)
					.setTitle("Brak Super fiszek")
					.setMessage(
							"Aby dodawać fiszki musisz zainstalować aplikację \n"
									+ "'Super Fiszki'\n"
									+ "Chcesz zainstalować ją teraz?")
					.setNegativeButton("Nie",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
								}
							})
					.setPositiveButton("Tak",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									ActivityLauncher.openStorePage(activity,
											"pl.melrimex.flashcards.app");
								}
							}).show();
		}

		/**
		 * If startActivity throws ActivityNotFoundException, the install dialog is shown instead;
		 * the caller is told nothing either way.
		 */
		public void addFlashcard(Spannable spannable) {
			String definition = toHtmlText(spannable);
			try {
				Intent addFlashcardIntent = new Intent(
						"pl.melrimex.flashcards.app.ADD_FLASHCARD_INTENT",
						Uri.parse("flashcards:add_flashcard"));
				addFlashcardIntent.putExtra("definition", definition);
				activity.startActivity(addFlashcardIntent);
			} catch (ActivityNotFoundException ex) {
				showInstallDialog();
			}
		}

		/**
		 * Zamienia [Spannable] na źródło [HTML].
		 * 
		 * @param spannable
		 *            tekst
		 * @return kod [HTML]
		 */
		protected String toHtmlText(Spannable spannable) {
			// zamiana spanu na [HTML]
			String html = Html.toHtml(spannable);
			// usuń marginesy
			Pattern pt = Pattern.compile("<p(.*?)>");
			// The non-greedy pattern removes every opening p tag together with its attributes, so
			// <p dir="ltr">word</p> becomes word</p>; closing tags stay.
			Matcher matcher = pt.matcher(html);
			// podstawienie
			return matcher.replaceAll("");
		}
	}
