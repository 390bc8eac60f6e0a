/*
 * Robolectric tests that drive FavActivity against the real SQLite favourites table. Each test
 * writes names into favs, builds and resumes the activity, and advances the main looper by 50 ms
 * before checking anything. The checks cover the strip size, the order in which favourites are
 * grouped, the loading and nothing texts, switching categories by clicking strip entries, and
 * sounds started by row taps. recordSounds and shown are static so that SearchAllScreenTest can
 * reuse them.
 */
package org.telnerix.learnrussianapp;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class FavActivityTest {
    /**
     * Every data source a media player took during the test; its size is the number of sounds
     * started.
     */
    private final List<Object> soundsPlayed = new ArrayList<>();
    private FavActivity activity;

    /** Lets each player take its asset, and lists the sources that the screen plays. */
    static void recordSounds(List<Object> soundsPlayed) {
        // A source is added only when a player's data source is set, so a phrase that never sets
        // one leaves the count unchanged. Each source gets a 100 ms duration and no preparation
        // delay.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> {
            soundsPlayed.add(dataSource);
            return new ShadowMediaPlayer.MediaInfo(100, 0);
        });
    }

    /** The English texts that the list shows, each followed by ';'. */
    static String shown(ListView list) {
        ListAdapter adapter = list.getAdapter();
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < adapter.getCount(); i++) {
            // The cast assumes the adapter's items are DataModel, as they are for FavAdapter and
            // its subclasses.
            names.append(((DataModel) adapter.getItem(i)).getAudio()).append(';');
        }
        return names.toString();
    }

    @Before
    public void setUp() {
        recordSounds(soundsPlayed);
    }

    private void start(String... favourites) {
        DatabaseHandler db = new DatabaseHandler(RuntimeEnvironment.getApplication());
        for (String name : favourites) {
            // The name goes in as a bound argument rather than being spliced into the SQL text.
            db.getWritableDatabase().execSQL("INSERT INTO favs (name) VALUES (?)", new Object[]{name});
        }
        // The helper is closed before the activity opens the same database through its own
        // handler.
        db.close();
        activity = Robolectric.buildActivity(FavActivity.class).setup().get();
        // Runs whatever the activity posts to the main thread within the first 50 ms, so the list
        // and text views have settled before the assertions.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    private ListView list() {
        return activity.findViewById(R.id.fav_list);
    }

    private int visibility(int id) {
        return activity.findViewById(id).getVisibility();
    }

    private void pickCategory(int position) {
        RecyclerView strip = activity.findViewById(R.id.card_recycler_view);
        // findViewHolderForAdapterPosition returns null for an entry that is not laid out, so the
        // strip scrolls there and the looper idles before the lookup.
        strip.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        strip.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    private void tapRow(int position) {
        // A row is built fresh with a null convertView and passed to the list's item click
        // listener; the id given is the position, matching FavAdapter.getItemId.
        View row = list().getAdapter().getView(position, null, list());
        list().performItemClick(row, position, position);
    }

    @Test
    public void opensWithStripAndFavouritesGroupedByCategory() {
        start("Bread", "Thank you", "hello");

        RecyclerView strip = activity.findViewById(R.id.card_recycler_view);
        // 56 entries: "All favorites" plus the 55 category names that entries 1 to 55 stand for.
        assertEquals(56, strip.getAdapter().getItemCount());
        assertEquals("All favorites",
                ((TextView) strip.findViewHolderForAdapterPosition(0).itemView).getText().toString());
        // "hello" differs in case from the data's "Hello" and still matches.
        assertEquals("Hello;Thank you;Bread;", shown(list()));
        // Once the load has finished, neither the loading text nor the nothing text is shown.
        assertEquals(View.GONE, visibility(R.id.textLoading));
        assertEquals(View.GONE, visibility(R.id.textNothing));
        // Row 1 is "Thank you".
        TextView translation = list().getAdapter().getView(1, null, list())
                .findViewById(R.id.translation);
        assertEquals("Спасибо", translation.getText().toString());
    }

    @Test
    public void showsNothingWithoutFavourites() {
        start();

        assertEquals("", shown(list()));
        assertEquals(View.VISIBLE, visibility(R.id.textNothing));
        assertEquals(View.GONE, visibility(R.id.textLoading));
    }

    @Test
    public void stripEntryShowsItsCategoryAndEntryZeroShowsAll() {
        start("Bread", "Hello");

        // Entry 6 sets cat_no to 5.
        pickCategory(6); // Food
        assertEquals("Bread;", shown(list()));
        assertEquals(View.GONE, visibility(R.id.textNothing));

        // Entry 2 sets cat_no to 1. The nothing text depends on the shown category, not on whether
        // any favourite exists.
        pickCategory(2); // Common: favourites exist, none of them here
        assertEquals("", shown(list()));
        assertEquals(View.VISIBLE, visibility(R.id.textNothing));

        // Back to every favourite, listed in category order (Hello before Bread), not in the order
        // they were inserted.
        pickCategory(0);
        assertEquals("Hello;Bread;", shown(list()));
        assertEquals(View.GONE, visibility(R.id.textNothing));
    }

    @Test
    public void tapPlaysThePhraseSoundAndSilentPhrasesStaySilent() {
        start("Thank you", "Bread");

        // "Thank you" has a sound asset and plays it. "Bread" has none, so the count stays at 1.
        // In Common, row 0 is "Thank you" again, which makes the second sound.
        tapRow(0);
        assertEquals(1, soundsPlayed.size());

        tapRow(1);
        assertEquals(1, soundsPlayed.size());

        pickCategory(2); // Common
        tapRow(0);
        assertEquals(2, soundsPlayed.size());
    }
}
