/*
 * An EditText that rejects any inserted text containing a character outside ASCII. Every
 * constructor installs a single AsciiOnlyFilter, which replaces any filters set from attributes.
 * The filter compares a chunk's UTF-8 byte count with its char count and drops the whole chunk if
 * they differ.
 */
package com.elvetor.fafala.ui.customviews;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.AttributeSet;
import android.widget.EditText;

import java.io.UnsupportedEncodingException;

public class LetterEditText extends EditText {
    public LetterEditText(Context context) {
        super(context);
        installFilter();
    }

    public LetterEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        installFilter();
    }

    public LetterEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        installFilter();
    }

    private void installFilter() {
        setFilters(new InputFilter[]{new AsciiOnlyFilter()});
    }

    private static class AsciiOnlyFilter implements InputFilter {

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest,
                                   int dstart, int dend) {
            // The whole source is converted, not just the range from start to end.
            String s = source.toString();
            byte[] bytes = new byte[0];
            try {
                bytes = s.getBytes("UTF-8");
            } catch (UnsupportedEncodingException e) {
                // do nothing
            }
            // input containing multi-byte characters is rejected
            if (bytes.length != s.length()) {
                // An empty result drops the entire insertion. For example, "ab" plus one 3-byte
                // character gives 5 bytes against 3 chars, so nothing is inserted. Returning
                // source keeps the input unchanged.
                return "";
            } else {
                return source;
            }
        }
    }
}
