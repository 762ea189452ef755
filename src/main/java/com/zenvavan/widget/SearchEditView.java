/*
 * Single-line search field whose right-hand icon shows speech input when the text is empty and a
 * clear button otherwise. A touch in that icon's area either notifies the speech listener or
 * clears the text and brings the keyboard back. Search, Done and Next from the keyboard, and
 * picking a drop-down item, each pass the current text to onSearch. Losing focus hides the
 * keyboard.
 */
package com.zenvavan.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import com.zenvavan.R;

public class SearchEditView extends AutoCompleteTextView implements View.OnFocusChangeListener,
        View.OnTouchListener {

    // icons drawn at the right end: clear text, or speech input when empty
    private Drawable deleteImg;
    private Drawable speakImg;
    /**
     * Cached by updateIcon and read in onTouch, which decides between speech and clearing based on
     * it.
     */
    private boolean isEmpty;

    // listeners for search and speech clicks
    private SearchListener searchListener;
    private SpeechClickListener speechListener;

    /**
     * custom EditText for adding deleting function
     */
    public SearchEditView(final Context context, AttributeSet attrs) {
        super(context, attrs);

        setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        setSingleLine();

        deleteImg = getResources().getDrawable(R.drawable.ic_clear_search_api_holo_light);
        // Both icons get a square size of 1.8 times the text size; text size 20 px gives 36 px.
        int iconSize = (int)(getTextSize() * 1.8f);
        deleteImg.setBounds(0, 0, iconSize, iconSize);

        speakImg = getResources().getDrawable(android.R.drawable.ic_btn_speak_now);
        speakImg.setBounds(0, 0, iconSize, iconSize);

        updateIcon();

        // The view listens to itself; a caller that sets another touch or focus listener replaces
        // these and loses the icon behaviour.
        super.setOnTouchListener(this);
        super.setOnFocusChangeListener(this);
        addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            // Runs on every edit, so the icon flips as soon as the text becomes empty or
            // non-empty.
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateIcon();
            }
        });

        setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                if (actionId == EditorInfo.IME_ACTION_DONE ||
                        actionId == EditorInfo.IME_ACTION_NEXT ||
                        actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (searchListener != null) {
                        searchListener.onSearch(getText().toString());
                    }
                    dismissDropDown();

                    // Returning true tells the editor that the action was consumed.
                    handled = true;
                }
                return handled;
            }
        });

        setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (searchListener != null) {
                    searchListener.onSearch(getText().toString());
                }
            }
        });
    }

    private void updateIcon() {
        isEmpty = TextUtils.isEmpty(getText());
        setCompoundDrawables(null, null, isEmpty ? speakImg : deleteImg, null);
    }

    public void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(
                Context.INPUT_METHOD_SERVICE);
        // The window token is that of this view, so the call has an effect only while the view is
        // attached.
        imm.hideSoftInputFromWindow(getWindowToken(), 0);
    }

    public void showKeyboard() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(
                Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(this, 0);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Refreshes the icon on every focus change, and hides the keyboard only when focus is
        // lost.
        updateIcon();
        if (!hasFocus) {
            hideKeyboard();
        }
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Index 2 is the right-hand drawable; updateIcon always sets one there.
        if (getCompoundDrawables()[2] != null) {

            // The hit area uses the drawn width of the clear icon, its set bounds. Both icons
            // share this area.
            boolean deleteBtnClicked = event.getX() > (getWidth() - getPaddingRight() -
                    deleteImg.getBounds().width());
            if (deleteBtnClicked) {
                // Only UP acts, but DOWN and MOVE inside the area are still consumed, so the text
                // cursor does not move there.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_UP:
                        if (isEmpty) {
                            if (speechListener != null) {
                                speechListener.onClick(this);
                            }
                        } else {
                            // Focus is requested first so that showKeyboard has a focused view to
                            // show the keyboard for.
                            requestFocus();
                            setText("");
                            updateIcon();
                            showKeyboard();
                        }
                        break;
                    default:
                        break;
                }
                return true;
            }
        }
        // Touches outside the icon area get normal text-field handling.
        return false;
    }

    public interface SearchListener {
        public void onSearch(String key);
    }

    public interface SpeechClickListener {
        public void onClick(View view);
    }

    public void setOnSearchClickListener(SearchListener listener) {
        searchListener = listener;
    }

    public void setOnSpeechClickListener(SpeechClickListener listener) {
        speechListener = listener;
    }
}
