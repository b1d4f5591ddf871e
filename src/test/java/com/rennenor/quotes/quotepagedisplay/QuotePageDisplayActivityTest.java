/*
 * Robolectric tests of the single-quote page. They cover stepping through a handed-over list by
 * buttons and swipes, random shuffling by row id, favourite, share and copy text, the author and
 * full-page screens, quote of the day, the correction email form and the auto-sized full-page
 * text. Every test reloads all quotes after the splash. openFromList must set QuoteUtils' display
 * list before building the activity, because the page navigates that list by position.
 */
package com.rennenor.quotes.quotepagedisplay;

import static com.rennenor.quotes.AppLauncher.showsText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.view.MotionEvent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.rennenor.quotes.AppLauncher;
import com.rennenor.quotes.QuotesMainActivity;
import com.rennenor.quotes.R;
import com.rennenor.quotes.allauthors.AuthorInfoActivity;
import com.rennenor.quotes.database.QuoteDatabase;
import com.rennenor.quotes.database.QuoteTableRowStructure;
import com.rennenor.quotes.misc.AutoResizeTextView;
import com.rennenor.quotes.misc.QuoteUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class QuotePageDisplayActivityTest {

    /**
     * List positions start at 0 and follow database order; each row's own id comes from
     * getdbIndex.
     */
    private ArrayList<QuoteTableRowStructure> quotes;

    @Before
    public void setUp() throws Exception {
        AppLauncher.resetCaches();
        AppLauncher.runSplash();
        quotes = QuoteDatabase.getAllQuotes();
    }

    /** Opens the page as a list row does: the list handed over, the row's quote id in the intent. */
    private QuotePageDisplayActivity openFromList(int row) {
        // Set before the activity is built so the page reads it during setup.
        QuoteUtils.setDisplayQuoteList(quotes);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), QuotePageDisplayActivity.class)
                .putExtra("sender", "allQuotesList").putExtra("quote_id", quotes.get(row).getdbIndex());
        return Robolectric.buildActivity(QuotePageDisplayActivity.class, intent).setup().get();
    }

    private static String shown(QuotePageDisplayActivity page) {
        return ((TextView) page.findViewById(R.id.content)).getText().toString();
    }

    /**
     * Builds one gesture sharing a down time: a down event, a move to the midpoint 20 ms later,
     * and an up 40 ms after the down. Coordinates are window pixels.
     */
    private static void swipe(QuotePageDisplayActivity page, float fromX, float fromY, float toX, float toY) {
        long t = SystemClock.uptimeMillis();
        page.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, fromY, 0));
        page.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, (fromY + toY) / 2, 0));
        page.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, toX, toY, 0));
    }

    @Test
    public void nextPreviousAndShuffleByButtonAndSwipe() {
        QuotePageDisplayActivity page = openFromList(2);
        assertEquals(quotes.get(2).getMessageContent(), shown(page));

        // currentIndex is the page's position in the handed-over list.
        int index = page.currentIndex;
        page.findViewById(R.id.quotespage_button_left).performClick();
        // The left button steps forward with wrap-around. For example, with 10 quotes and index 9,
        // it goes to (9 + 1) % 10 = 0.
        assertEquals(quotes.get((index + 1) % quotes.size()).getMessageContent(), shown(page));
        page.findViewById(R.id.quotespage_button_right).performClick();
        assertEquals(quotes.get(index).getMessageContent(), shown(page));

        // A right-to-left swipe (900 to 200) does what the left button does, and the opposite
        // swipe steps back.
        swipe(page, 900, 800, 200, 800);
        assertEquals(quotes.get((index + 1) % quotes.size()).getMessageContent(), shown(page));
        swipe(page, 200, 800, 900, 800);
        assertEquals(quotes.get(index).getMessageContent(), shown(page));

        // randomIndex is a table row id, read back below through getQuotebyColumnId, not a list
        // position.
        int drawn = page.randomIndex;
        // An upward swipe (y 1500 to 500) draws a new random quote. assertNotEquals requires the
        // draw to differ from the previous one.
        swipe(page, 500, 1500, 500, 500);
        assertNotEquals(drawn, page.randomIndex);
        assertEquals(QuoteDatabase.getQuotebyColumnId(page.randomIndex).getMessageContent(), shown(page));
        drawn = page.randomIndex;
        // The shuffle button draws the same way as the upward swipe.
        page.findViewById(R.id.quotespage_button_shuffle).performClick();
        assertNotEquals(drawn, page.randomIndex);
        assertEquals(QuoteDatabase.getQuotebyColumnId(page.randomIndex).getMessageContent(), shown(page));
    }

    @Test
    public void everyShuffleLandsOnAQuote() {
        QuotePageDisplayActivity page = openFromList(0);
        // Every draw is a row of the table, 1..N, and shows that row.
        for (int i = 0; i < 100; i++) {
            // Calls the shuffle handler directly, with no touch events involved.
            page.handleTopSwipeOrShuffleClick();
            assertTrue(page.randomIndex >= 1 && page.randomIndex <= quotes.size());
            assertEquals(QuoteDatabase.getQuotebyColumnId(page.randomIndex).getMessageContent(), shown(page));
        }
    }

    @Test
    public void favouriteShareCopyAndAuthor() throws Exception {
        QuotePageDisplayActivity page = openFromList(0);
        String text = shown(page);
        ((CheckBox) page.findViewById(R.id.quotespage_button_favorite)).performClick();
        // Row 0 is the first and only favourite, since setUp reset the app before the splash.
        assertEquals(text, QuoteDatabase.getFavouriteQuotes().get(0).getMessageContent());

        // The share text is the quote in double quotes, a newline, then "--" and the author; row 0
        // is by Albert Einstein. startsWith allows more text after it.
        assertTrue(AppLauncher.sharedIntent().getStringExtra(Intent.EXTRA_TEXT).startsWith("\"" + text + "\"\n--Albert Einstein"));
        shadowOf(page).clickMenuItem(R.id.copy_clipboard);
        ClipboardManager clipboard = (ClipboardManager) page.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clipboard gets exactly that quoted text, with nothing after it.
        assertEquals("\"" + text + "\"\n--Albert Einstein", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // Tapping the author image starts the author screen, which shows the same name.
        page.findViewById(R.id.quotespage_image_author).performClick();
        Intent author = shadowOf(page).getNextStartedActivity();
        assertEquals(AuthorInfoActivity.class.getName(), author.getComponent().getClassName());
        AuthorInfoActivity info = Robolectric.buildActivity(AuthorInfoActivity.class, author).setup().get();
        assertEquals("Albert Einstein", ((TextView) info.findViewById(R.id.authorName)).getText().toString());

        // The expand button hands the text, author name and author image id to the full-page
        // screen.
        page.findViewById(R.id.quotespage_button_expand).performClick();
        Intent full = shadowOf(page).getNextStartedActivity();
        QuoteFullPageDisplayActivity fullPage = Robolectric.buildActivity(QuoteFullPageDisplayActivity.class, full).setup().get();
        AutoResizeTextView content = fullPage.findViewById(R.id.fullpage_content);
        assertEquals(text, content.getText().toString());
        // The text is sized to the space it has: smaller in a small box than in a large one.
        content.measure(android.view.View.MeasureSpec.makeMeasureSpec(1000, android.view.View.MeasureSpec.EXACTLY),
                android.view.View.MeasureSpec.makeMeasureSpec(1500, android.view.View.MeasureSpec.EXACTLY));
        // Layout is what triggers the resize, so each size is measured and then laid out.
        content.layout(0, 0, 1000, 1500);
        float large = content.getTextSize();
        content.measure(android.view.View.MeasureSpec.makeMeasureSpec(200, android.view.View.MeasureSpec.EXACTLY),
                android.view.View.MeasureSpec.makeMeasureSpec(40, android.view.View.MeasureSpec.EXACTLY));
        content.layout(0, 0, 200, 40);
        assertTrue(content.getTextSize() < large);
        assertEquals("Albert Einstein", ((TextView) fullPage.findViewById(R.id.fullpage_authorname)).getText().toString());
        // The author image id travels as an int extra, and a missing extra reads as 0.
        assertEquals(R.drawable.author_einstein, full.getIntExtra("authorImageId", 0));

        // With no text handed on, the page opens empty.
        fullPage = Robolectric.buildActivity(QuoteFullPageDisplayActivity.class, new Intent()).setup().get();
        assertEquals("", ((TextView) fullPage.findViewById(R.id.fullpage_content)).getText().toString());
    }

    @Test
    public void setQuoteOfTheDayIsWhatTheDashboardOpensToday() throws Exception {
        QuotePageDisplayActivity page = openFromList(5);
        String chosen = shown(page);
        // The menu item stores the shown quote as quote of the day, and the dashboard's button
        // then opens that same text.
        shadowOf(page).clickMenuItem(R.id.set_qutoeoftheday);

        QuotesMainActivity main = Robolectric.buildActivity(QuotesMainActivity.class).setup().get();
        main.findViewById(R.id.maindashboard_button_quoteofday).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        QuotePageDisplayActivity quoteOfDay = Robolectric.buildActivity(QuotePageDisplayActivity.class, intent).setup().get();
        assertEquals(chosen, shown(quoteOfDay));
    }

    @Test
    public void quoteOfTheDayFromAOneQuoteListIsThatQuote() {
        ArrayList<QuoteTableRowStructure> one = new ArrayList<>();
        one.add(quotes.get(3));
        for (int i = 0; i < 12; i++) {
            // Clears the default preferences each round so that no stored quote of the day is
            // reused. Twelve rounds give the page several fresh choices, and with one entry every
            // choice must be that quote.
            PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().clear().commit();
            QuoteUtils.setDisplayQuoteList(one);
            QuotePageDisplayActivity page = Robolectric.buildActivity(QuotePageDisplayActivity.class,
                    new Intent().putExtra("sender", "quoteOftheDay")).setup().get();
            assertEquals(quotes.get(3).getMessageContent(), shown(page));
        }
    }

    @Test
    public void correctionEmailRefusesBadAddressAndEmptyComment() {
        QuotePageDisplayActivity page = openFromList(0);
        // inputs and messages are parallel arrays. A null message marks the valid case, which must
        // start the mail intent.
        String[][] inputs = {{"a comment", "not-an-address"}, {"", "reader@mail.example"}, {"Wrong year", "reader@mail.example"}};
        String[] messages = {"Please enter a valid email address", "Enter Correction input", null};
        for (int i = 0; i < inputs.length; i++) {
            // The previous message has gone by now.
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(10));
            shadowOf(page).clickMenuItem(R.id.set_submicorrection);
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            // The dialog's first EditText is the comment and the second the address, in view
            // order.
            java.util.List<EditText> fields = AppLauncher.viewsOf(dialog.getWindow().getDecorView(), EditText.class);
            EditText comment = fields.get(0), email = fields.get(1);
            comment.setText(inputs[i][0]);
            email.setText(inputs[i][1]);
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // Invalid input starts nothing and only shows a message in the page's window.
            Intent sent = shadowOf(page).getNextStartedActivity();
            if (messages[i] != null) {
                assertNull(sent);
                assertTrue(messages[i], showsText(page.getWindow().getDecorView(), messages[i]));
            } else {
                // The started intent is a chooser whose EXTRA_INTENT holds the ACTION_SENDTO mail,
                // with the comment in its text.
                Intent mail = sent.getParcelableExtra(Intent.EXTRA_INTENT);
                assertEquals(Intent.ACTION_SENDTO, mail.getAction());
                assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("Wrong year"));
            }
        }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void fullPageTextIsTheLargestSizeThatFits() {
        String text = "Kindness is the language which the deaf can hear and the blind can see.";
        QuoteFullPageDisplayActivity fullPage = Robolectric.buildActivity(QuoteFullPageDisplayActivity.class,
                new Intent().putExtra("quoteContent", text)).setup().visible().get();
        AutoResizeTextView content = fullPage.findViewById(R.id.fullpage_content);
        // Copies the view's paint and raises only its size, by one pixel, so the layout below
        // differs from the shown text in size alone.
        TextPaint larger = new TextPaint(content.getPaint());
        larger.setTextSize(content.getTextSize() + 1);
        // One pixel larger, the wrapped text is taller than its box.
        assertTrue(new StaticLayout(text, larger, content.getWidth(), Layout.Alignment.ALIGN_NORMAL, 1f, 0f, true)
                .getHeight() > content.getHeight());
    }
}
