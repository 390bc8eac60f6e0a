/*
 * Robolectric tests of the all-phrases search screen. When it opens, the list shows every phrase
 * of SearchAllScreen.dataModels, and the screen logs an ad request. Text typed into the search box
 * filters the list through SearchAdapter. The view beside the search box starts speech
 * recognition, and its result becomes the query. Row taps are counted with FavActivityTest's sound
 * recorder, and the list is read with its shown helper.
 */
package org.telnerix.learnrussianapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.speech.RecognizerIntent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.SearchView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SearchAllScreenTest {
    private final List<Object> soundsPlayed = new ArrayList<>();
    private SearchAllScreen activity;

    @Before
    public void start() {
        // The recorder is set up before the activity is built, so every player created during the
        // test is counted.
        FavActivityTest.recordSounds(soundsPlayed);
        activity = Robolectric.buildActivity(SearchAllScreen.class).setup().get();
    }

    private ListView list() {
        return activity.findViewById(R.id.list);
    }

    private SearchView search() {
        return activity.findViewById(R.id.search);
    }

    /**
     * This assumes the voice button is child 1 of the search box's parent.
     */
    private void speak() {
        ((ViewGroup) search().getParent()).getChildAt(1).performClick();
    }

    private int errorVisibility() {
        return activity.findViewById(R.id.error).getVisibility();
    }

    @Test
    public void opensWithEveryPhraseInCategoryOrderAndRequestsAnAd() {
        // 13 phrases in category order. "Thank you" is at index 3 and "Water" at index 8.
        assertEquals("Hello;Good morning;Goodbye;Thank you;Please;Yes;No;"
                + "Bread;Water;The bill, please;One;Two;Three;", FavActivityTest.shown(list()));
        // The ad request shows only as a log line under the "Ads" tag, so the test searches the
        // logs for it.
        assertTrue(ShadowLog.getLogsForTag("Ads").stream()
                .anyMatch(log -> log.msg.contains("Starting ad request")));
    }

    @Test
    public void queryFiltersByEnglishOrTranslationIgnoringCase() {
        // submit is false, so the list must follow the typed text alone, without a submitted
        // query.
        search().setQuery("PLEASE", false);
        // The query is lowercased to "please", which matches "Please" and "The bill, please".
        assertEquals("Please;The bill, please;", FavActivityTest.shown(list()));
        assertEquals(View.GONE, errorVisibility());

        // toLowerCase also folds Cyrillic, so this matches only the translation "Спасибо".
        search().setQuery("СПАСИБО", false);
        assertEquals("Thank you;", FavActivityTest.shown(list()));

        search().setQuery("xyz", false);
        assertEquals("", FavActivityTest.shown(list()));
        assertEquals(View.VISIBLE, errorVisibility());

        // Every string contains the empty string, so all 13 phrases come back and the error hides.
        search().setQuery("", false);
        assertEquals(13, list().getAdapter().getCount());
        assertEquals(View.GONE, errorVisibility());
    }

    @Test
    public void spokenQueryFiltersAndCancelLeavesIt() {
        speak();
        // The intent sent to the recogniser, captured so the tests can answer it.
        Intent asked = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, asked.getAction());

        Intent spoken = new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS,
                new ArrayList<>(Arrays.asList("water", "waiter")));
        // Of the two results, "water" becomes the query and "waiter" is ignored.
        shadowOf(activity).receiveResult(asked, Activity.RESULT_OK, spoken);
        assertEquals("water", search().getQuery().toString());
        assertEquals("Water;", FavActivityTest.shown(list()));

        speak();
        // A cancelled result with no data leaves the earlier query and list as they were.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent,
                Activity.RESULT_CANCELED, null);
        assertEquals("water", search().getQuery().toString());
    }

    @Test
    public void speechWithoutRecogniserShowsToast() {
        // With activity checking on, nothing resolves the speech intent, so starting it fails and
        // the screen shows a toast instead.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        speak();
        assertEquals("speech_not_supported", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void tapPlaysThePhraseSoundAndSilentPhrasesStaySilent() {
        // "Thank you" plays its sound. "Water" has no asset, so the count stays at 1.
        View row = list().getAdapter().getView(3, null, list()); // Thank you
        list().performItemClick(row, 3, 3);
        assertEquals(1, soundsPlayed.size());

        row = list().getAdapter().getView(8, null, list()); // Water: no asset
        list().performItemClick(row, 8, 8);
        assertEquals(1, soundsPlayed.size());
    }
}
