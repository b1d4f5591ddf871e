/*
 * Checks the help, feedback and store pages. The help and feedback pages render HTML into text
 * that carries links. The store page loads its address in a WebView, where the back button steps
 * through the page's history before it closes the activity.
 */
package com.rennenor.quotes.misc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Rect;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.rennenor.quotes.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

@RunWith(RobolectricTestRunner.class)
public class MiscPagesTest {

    /**
     * Passes when the text starts with the heading, holds no raw paragraph tag (so the HTML was
     * parsed rather than shown) and carries at least one URLSpan. The Spanned cast fails if plain
     * text was set.
     */
    private static void assertHtmlWithLinks(TextView text, String heading) {
        assertTrue(text.getText().toString().startsWith(heading));
        assertFalse(text.getText().toString().contains("<p>"));
        assertTrue(((Spanned) text.getText()).getSpans(0, text.length(), URLSpan.class).length > 0);
    }

    @Test
    public void helpAndFeedbackShowTheirTextsWithLinks() {
        HelpPageActivity help = Robolectric.buildActivity(HelpPageActivity.class).setup().get();
        assertHtmlWithLinks((TextView) help.findViewById(R.id.helppage_textview), "Help");
        FeedbackPageActivity feedback = Robolectric.buildActivity(FeedbackPageActivity.class).setup().get();
        // The feedback page reuses the help page's text view id.
        assertHtmlWithLinks((TextView) feedback.findViewById(R.id.helppage_textview), "Feedback");
    }

    @Test
    public void playPageLoadsAndBackWalksItsHistory() {
        GooglePlayActivity play = Robolectric.buildActivity(GooglePlayActivity.class).setup().get();
        WebView web = play.findViewById(R.id.webview);
        assertEquals("https://play.google.com/store/apps/details?id=com.rennenor.quotes", shadowOf(web).getLastLoadedUrl());

        // The user followed a link on the page: the page now has history.
        shadowOf(web).pushEntryToHistory("https://play.google.com/store/apps/details?id=com.rennenor.quotes");
        // Two history entries give exactly one step back.
        shadowOf(web).pushEntryToHistory("https://play.google.com/store/apps/details?id=other");
        // The page took focus (the host's web engine does not take it by itself).
        ReflectionHelpers.callInstanceMethod(View.class, web, "handleFocusGainInternal",
                ClassParameter.from(int.class, View.FOCUS_DOWN), ClassParameter.from(Rect.class, null));
        assertTrue(web.isFocused());
        // The first back press steps the WebView back once and leaves the activity open; with no
        // earlier entry left, the second press finishes the activity.
        play.onBackPressed();
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        assertFalse(play.isFinishing());
        play.onBackPressed();
        assertTrue(play.isFinishing());
    }
}
