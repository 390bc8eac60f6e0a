/*
 * Searchable list of every phrase in the listed categories. onCreate loads a banner ad, reads the
 * raw `all` JSON and flattens the category arrays into the static dataModels list. It then binds
 * SearchAdapter and plays a row's sound asset on tap. Each change to the search text calls
 * adapter.filter with the error view. Voice input via promptSpeechInput runs a speech recognizer,
 * and its best result is written into the search box in onActivityResult.
 */
package org.telnerix.learnrussianapp;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchAllScreen extends AppCompatActivity implements SearchView.OnQueryTextListener {

    public static TextView error;
    private SearchAdapter adapter;
    /**
     * Public static, so it outlives the activity instance; onCreate replaces it with a fresh list
     * each time.
     */
    public static ArrayList<DataModel> dataModels = new ArrayList<>();
    public Context context;
    ListView listView;
    JSONObject phrase;
    JSONArray cat;
    private AdView mAdView;
    /**
     * Request code passed with the speech intent; onActivityResult does not compare against it.
     */
    int REQ_CODE_SPEECH_INPUT = 100;

    private SearchView editsearch;
    /**
     * Lowercased with Locale.ROOT, each name is a JSON key. The array order sets the order of the
     * flattened list, and only the categories named here are searchable.
     */
    final String[] cat_name = {

            "Greetings",
            "Common",
            "Emergency",
            "Shopping",
            "Accommodation",
            "Calls",
            "Food",
            "Weather",
            "Love",
            "Health",
            "Transportation",
            "Emotions",
            "Driving",
            "Numbers",
            "Date",
            "Colors",
            "Time",
            "Animals",
            "Directions",
            "Places",
            "Sightseeing",
            "Education",
            "Professions",
            "Fruits",
            "Holidays",
            "Hobbies",
            "Adverbs",
            "Countries",
            "Religions",
            "Slang",
            "Conjunctions",
            "Idioms",
            "Exclamations",

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_all_screen);
        listView = findViewById(R.id.list);
        // A new list on every onCreate stops a recreated activity from adding a second copy of
        // every phrase to the static list.
        dataModels = new ArrayList<>();

        mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        // The raw resource is found by name ("all", type "raw") at runtime rather than through a
        // generated id.
        InputStream is = getResources().openRawResource(getResources().getIdentifier(
                "all",
                "raw", getPackageName()));
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();

        int i;
        try {
            // The stream is copied one byte at a time until read() returns -1.
            i = is.read();
            while (i != -1) {
                byteArrayOutputStream.write(i);
                i = is.read();
            }
            is.close();
        } catch (IOException e1) {
            e1.printStackTrace();
        }
        JSONObject json = null;
        try {
            json = new JSONObject(byteArrayOutputStream.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        for (int l = 0; l < cat_name.length; l++) {
            try {
                // The per-category try means a key that is missing from the JSON skips just that
                // category.
                cat = json.getJSONArray(cat_name[l].toLowerCase(Locale.ROOT));
                for (int k = 0; k < cat.length(); k++) {

                    phrase = cat.getJSONObject(k);
                    String mAudio = phrase.getString("English");
                    String mRussian = phrase.getString("Korean");
                    String mPronunciation = phrase.getString("English pronounciation");
                    String mCategory = cat_name[l];

                    // Image name example: the second phrase (k = 1) of "Colors" gives "colors2".
                    String mImage = cat_name[l].toLowerCase() + (k + 1);

                    DataModel dataModel = new DataModel(mAudio, mRussian, mPronunciation, mCategory, mImage);
                    dataModels.add(dataModel);


                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }


        // The adapter receives only the activity; narrowing is driven through filter in
        // onQueryTextChange.
        adapter = new SearchAdapter(SearchAllScreen.this);

        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View v, int position, long arg3) {
                TextView audioName = v.findViewById(R.id.audioname);
                AssetFileDescriptor afd = null;
                try {
                    afd = getAssets().openFd(audioName.getText().toString().toLowerCase(Locale.ROOT));
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // When no asset matches the lowercased audioname text, the tap does nothing.
                if (afd == null) {
                    return;
                }
                final MediaPlayer player = new MediaPlayer();
                try {
                    player.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
                } catch (IOException e) {
                    e.printStackTrace();
                }
                try {
                    afd.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                try {
                    player.prepare();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                player.start();
                // Each tap's player releases itself once playback finishes.
                player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer arg0) {
                        player.release();
                    }

                });

            }

        });
        editsearch = findViewById(R.id.search);

        editsearch.setOnQueryTextListener(this);
    }

    @Override
    public boolean onQueryTextChange(String query) {
        // The error view is looked up on every change and handed to the adapter's filter along
        // with the query.
        TextView error = findViewById(R.id.error);

        adapter.filter(query, error);
        // Returning false leaves SearchView's default handling in place.
        return false;

    }

    public void promptSpeechInput(View view) {
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,
                RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        // The recognition language follows the device's default locale as a language tag, e.g.
        // "en-US".
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, Locale.getDefault().toLanguageTag());
        intent.putExtra(RecognizerIntent.EXTRA_PROMPT,
                "HI Speak Some thing");

        try {
            startActivityForResult(intent, REQ_CODE_SPEECH_INPUT);
        } catch (ActivityNotFoundException e) {
            // Shown when no installed app handles the recognition intent.
            Toast.makeText(getApplicationContext(),
                    "speech_not_supported",
                    Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any successful result that carries data is used, whatever its request code.
        if (resultCode == RESULT_OK
                && null != data) {
            try {
                ArrayList<String> result = data
                        .getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                // The first, top-ranked result becomes the search text without submitting it. A
                // missing or empty result list throws inside the try and leaves the query
                // unchanged.
                editsearch.setQuery(result.get(0), false);

            } catch (Exception e) {
            }
        }
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Submitting adds nothing, because filtering already happens as the text changes.
        return false;
    }


}
