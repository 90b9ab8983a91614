/*
 * Ties a clear icon to an EditText. The icon is shown only while the field holds text, and tapping
 * the icon empties the field.
 */
package com.cynevel.android.core.util;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

/**
 * Shows the clear icon while the field has text; tapping it empties the field.
 */
public class ClearEditHelper {

    public ClearEditHelper(final EditText editText, final ImageView clearView) {
        // Sets the starting state here, because the watcher only reacts to later edits.
        clearView.setVisibility(editText.length() > 0 ? View.VISIBLE : View.INVISIBLE);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                clearView.setVisibility(s.length() > 0 ? View.VISIBLE : View.INVISIBLE);
            }
        });
        // Setting empty text fires afterTextChanged, which then hides the icon. INVISIBLE keeps
        // the icon's layout space.
        clearView.setOnClickListener(v -> editText.setText(""));
    }
}
