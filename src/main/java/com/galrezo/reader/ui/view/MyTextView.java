/*
 * A TextView that colors every non-overlapping occurrence of one substring within a given text. It
 * first scans the text left to right and collects the start positions of the matches. It then
 * wraps each match in a foreground color span and shows the result as its own text.
 */
package com.galrezo.reader.ui.view;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class MyTextView extends TextView {

    public MyTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The scan resumes right after each match, so matches never overlap. For example, "abab" with
     * "ab" colors indexes 0 and 2, while "aaa" with "aa" colors only 0 to 2. If nothing matches,
     * the plain text is still set.
     */
    public void setSpecifiedTextsColor(String allText, String specifiedText, int color) {
        List<Integer> indexes = new ArrayList<>();
        int specifiedTextLength = specifiedText.length();
        int offset = 0;
        String remainingText = allText;
        int currentIndex;
        do {
            // An empty text matches nothing.
            currentIndex = specifiedTextLength == 0 ? -1 : remainingText.indexOf(specifiedText);
            if (currentIndex != -1) {
                // position relative to the full text
                currentIndex += offset;
                indexes.add(currentIndex);
                // Here offset becomes the absolute end of this match, so the next indexOf result
                // is shifted back to a full-text position.
                offset = currentIndex + specifiedTextLength;
                remainingText = allText.substring(offset);
            }
        } while (currentIndex != -1);
        SpannableStringBuilder styledText = new SpannableStringBuilder(allText);
        for (Integer index : indexes) {
            int start = index.intValue();
            styledText.setSpan(new ForegroundColorSpan(color), start, start + specifiedText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        setText(styledText);
    }
}
