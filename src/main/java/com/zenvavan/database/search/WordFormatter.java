/*
 * Renders a definition's HTML into a Spannable and makes parts of it clickable. Each URLSpan is
 * swapped for a TextClickSpan that reports to the LinkListener. Each bold stretch is split at
 * separator tokens, and every piece becomes a LocaleTextClickSpan that reports the clicked text
 * and the formatter's locale to the WordListener. Listeners are read at click time, so they can be
 * set after formatting.
 */
package com.zenvavan.database.search;

import android.graphics.Typeface;
import android.text.Html;
import android.text.Spannable;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.text.style.URLSpan;

import com.zenvavan.ui.LocaleTextClickSpan;
import com.zenvavan.ui.TextClickSpan;

import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class WordFormatter {

	public interface WordListener {
		public void onWordClicked(String text, Locale locale);
	}
	
	public interface LinkListener {
		public void onLinkClicked(String url);
	}
	
	protected Locale locale;
	private LinkListener linkListener;
	private WordListener wordListener;

	private Pattern wordSeparatorPattern = null; 
	
	public WordFormatter(Locale wordOneLocale) {
		this.locale = wordOneLocale;
		
		// Separators are commas, semicolons, colons, parentheses, "lm" or "lp" with a non-word
		// character on each side, and the literal "nieodm". The non-word characters around "lm"
		// and "lp" become part of the separator match.
		wordSeparatorPattern = Pattern.compile(",|;|:|\\)|\\(|(\\Wlm\\W)|(\\Wlp\\W)|(nieodm)");
	}
	
	private void makeLinksClickable(Spannable text) {
		URLSpan[] spans = text.getSpans(0, text.length(), URLSpan.class);
		for (URLSpan urlSpan : spans) {
			int start = text.getSpanStart(urlSpan);
			int end = text.getSpanEnd(urlSpan);
			// The span's start and end are captured from the URLSpan before it is removed, so the
			// replacement covers exactly the link text.
			TextClickSpan clickableSpan = new TextClickSpan(true) {
				@Override
				public void onTextClicked(String text) {
					if (linkListener != null) {
						linkListener.onLinkClicked(text);
					}
				}				
			};
			
			text.setSpan(clickableSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			text.removeSpan(urlSpan);
		}
	}
	
	public CharSequence formatHtml(String definition) {
		if (definition == null) {
			definition = "";
		}
		
		// A null definition becomes an empty string so that Html.fromHtml always gets input. The
		// result is cast to Spannable so that spans can be added and removed in place.
		Spannable html = (Spannable)Html.fromHtml(definition);
		
		makeLinksClickable(html);	
		markBoldWords(html);
		
		return html;
	}
	
	protected void markBoldWords(Spannable definition) {
		markStyledWords(definition, locale, Typeface.BOLD);
	}

	protected void markStyledWords(Spannable def, Locale locale, int style) {
		String definitionText = def.toString();
			
		StyleSpan[] boldSpans =	def.getSpans(0, def.length(), StyleSpan.class);
			
		for (StyleSpan boldSpan : boldSpans) {
			// The mask test also accepts BOLD_ITALIC when style is BOLD, because only the
			// requested bits must be set.
			if ((boldSpan.getStyle() & style) == style) {
				markWordsInRange(definitionText, def, def.getSpanStart(boldSpan), def.getSpanEnd(boldSpan), locale);
			}
		}
	}
	
	public void setLinkListener(LinkListener listener) {
		linkListener = listener;
	}
	
	public void setWordListener(WordListener listener) {
		wordListener = listener;
	}
	
	/**
	 * Offsets inside the bold substring are shifted by startPos back into the full text. For
	 * example, for "dom, house" at startPos 10, the comma matches at 3, giving a span 10–13 for
	 * "dom", and the tail span runs 14–20, which includes the space before "house".
	 */
	protected void markWordsInRange(String fullText, Spannable span, int startPos, int endPos, final Locale locale) {
		String text = fullText.substring(startPos, endPos);
		Matcher matcher = wordSeparatorPattern.matcher(text);
		int matchEnd = 0;
		boolean foundMatch = false;
		while (matcher.find()) {
			foundMatch = true;
			int matchStart = matcher.start();
			// A gap must be at least two characters to become clickable. Single characters and
			// adjacent separators produce no span.
			if (matchStart - matchEnd > 1) {
				span.setSpan(new LocaleTextClickSpan(locale){
					@Override
					public void speakText(String text, Locale locale) {
						if (wordListener != null) {
							wordListener.onWordClicked(text, locale);
						}
					}
				}, 
				matchEnd+startPos, 
				matchStart+startPos, 
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
			matchEnd = matcher.end();
		}
		
		// When no separator matched, the whole bold range is one clickable word. Otherwise any
		// text after the last separator becomes the final span, and nothing is added when a
		// separator ends the text.
		if (matchEnd == 0 && foundMatch == false) {
			span.setSpan(
					new LocaleTextClickSpan(locale){
				@Override
				public void speakText(String text, Locale locale) {
					if (wordListener != null) {
						wordListener.onWordClicked(text, locale);
					}
				}
			}, 
					startPos, 
					endPos, 
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		} else if (matchEnd < text.length()) {
			span.setSpan(
					new LocaleTextClickSpan(locale){
				@Override
				public void speakText(String text, Locale locale) {
					if (wordListener != null) {
						wordListener.onWordClicked(text, locale);
					}
				}
			}, 
					matchEnd+startPos, 
					text.length()+startPos, 
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
	}
}
