/*
 * Clickable span that passes the exact text it covers to onTextClicked and draws it with or
 * without underline.
 */
package com.zenvavan.ui;

import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

public abstract class TextClickSpan extends ClickableSpan {
	private boolean underlined;

	public TextClickSpan(boolean isUnderlined) {
		this.underlined = isUnderlined;
	}

	public abstract void onTextClicked(String text);

	@Override
	public void onClick(View widget) {
		TextView tv = (TextView) widget;
		// Span positions can only be read from Spanned text; for other text the click does
		// nothing.
		if (tv.getText() instanceof Spanned) {
			Spanned spannedText = (Spanned) tv.getText();
			onTextClicked(spannedText.subSequence(
					spannedText.getSpanStart(this),
					spannedText.getSpanEnd(this)).toString());
		}
	}

	@Override
	public void updateDrawState(TextPaint ds) {
		ds.setUnderlineText(underlined);
	}
}
