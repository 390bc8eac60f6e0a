/*
 * Shows the phrases the user has marked as favorites, either across every category or for one
 * category. onCreate clears the two shared static lists and, after a short delay, builds a
 * horizontal strip of category names and calls loadJSONFromAsset. That method reads the phrase
 * JSON from the raw resource `all` and keeps each phrase whose English text matches a favorite
 * name returned by DatabaseHandler.getAllFavs. It then binds the list to FavAdapterForAll.
 * loadSpeceficJSONFromAsset does the same for the single category selected by cat_no, filling
 * locList and binding FavAdapter. In both lists, tapping a row plays the sound asset named by that
 * row's audioname text.
 */
package org.telnerix.learnrussianapp;

import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FavActivity extends AppCompatActivity {
    TextView nothing;
    /**
     * Results for one category, written only by loadSpeceficJSONFromAsset. It is cleared at the
     * start of that call and in onCreate, and it is public static, so it outlives this activity
     * instance and other classes can reach it.
     */
    public static ArrayList<DataModel> locList = new ArrayList<>();
    ListView listView;
    /**
     * Results for all categories. loadJSONFromAsset fills it only while it is empty, so it must be
     * cleared before each rebuild, as onCreate does.
     */
    public static ArrayList<DataModel> locListMain = new ArrayList<>();
    TextView loading;
    /**
     * Index into cat_name, not into the strip list; it must hold a valid index before
     * loadSpeceficJSONFromAsset runs.
     */
    public int cat_no;
    /**
     * Each name, lowercased with Locale.ROOT, is the key of a JSON array in the raw resource, e.g.
     * "Advanced conversation" becomes key "advanced conversation". The array order sets the order
     * of results and the prefix of each image name.
     */
    final String[] cat_name = {
            "Greetings",
            "Common",
            "Emergency",
            "Shopping",
            "Accommodation",
            "Food",
            "Weather",
            "Love",
            "Health",
            "Transportation",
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
            "Hobbies",
            "Idioms",
            "Holidays",
            "Adverbs",
            "Exclamations",
            "Emotions",
            "Countries",
            "Religions",
            "Slangs",
            "Conjunctions",
            "Calls",
            "Advanced conversation",
            "Pronouns",
            "Vegetables",
            "Family members",
            "Language difficulty",
            "Shops",
            "Phone and internet",
            "Common Adjectives and Adverbs",
            "Negation",
            "Airport",
            "Social media",
            "Hospital",
            "Sports",
            "Park",
            "Music",
            "Clothing",
            "Money",
            "Hotel",
            "Law",
            "Menu",
            "Opening phrases",
            "Easy phrases"};
    /**
     * Holds the same names in the same order as cat_name, with "All favorites" first, so strip
     * entry n+1 stands for cat_name[n].
     */
    final String[] cat_name_for_recycler_view = {
            "All favorites",
            "Greetings",
            "Common",
            "Emergency",
            "Shopping",
            "Accommodation",
            "Food",
            "Weather",
            "Love",
            "Health",
            "Transportation",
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
            "Hobbies",
            "Idioms",
            "Holidays",
            "Adverbs",
            "Exclamations",
            "Emotions",
            "Countries",
            "Religions",
            "Slangs",
            "Conjunctions",
            "Calls",
            "Advanced conversation",
            "Pronouns",
            "Vegetables",
            "Family members",
            "Language difficulty",
            "Shops",
            "Phone and internet",
            "Common Adjectives and Adverbs",
            "Negation",
            "Airport",
            "Social media",
            "Hospital",
            "Sports",
            "Park",
            "Music",
            "Clothing",
            "Money",
            "Hotel",
            "Law",
            "Menu",
            "Opening phrases",
            "Easy phrases"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fav);
        loading = findViewById(R.id.textLoading);
        nothing = findViewById(R.id.textNothing);
        // Emptying locListMain forces loadJSONFromAsset to re-read the favorites instead of
        // reusing results from an earlier visit.
        locList.clear();
        locListMain.clear();
        // The Handler is created on the main thread, so this work runs there about 50 ms later,
        // after the layout with its loading text has been set.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                initViews();
                findViewById(R.id.textLoading).setVisibility(View.GONE);
                FavAdapter adapter = new FavAdapter(FavActivity.this);
                adapter.notifyDataSetChanged();
                DatabaseHandler db = new DatabaseHandler(FavActivity.this);
                listView = findViewById(R.id.fav_list);
                // The list is made visible before loadJSONFromAsset fills it and attaches its
                // adapter.
                listView.setVisibility(View.VISIBLE);

                db.getAllFavs();
                // Fills locListMain, sets the list adapter and sets the click handler; the
                // returned list is not used here.
                loadJSONFromAsset();
            }
        }, 50);
    }

    /**
     * Returns locListMain, or null if the raw resource can't be read; in that case no adapter or
     * click handler is set.
     */
    public ArrayList<DataModel> loadJSONFromAsset() {
        String json = null;
        try {
            InputStream is = getResources().openRawResource(R.raw.all);
            // The buffer is sized by available(), and the resource is read with a single read
            // call, then decoded as UTF-8.
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            json = new String(buffer, "UTF-8");
        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
        // Matching runs only when the list is empty; otherwise the existing entries are shown
        // again and both status labels are hidden.
        if (locListMain.size() < 1) {
            for (int l = 0; l < cat_name.length; l++) {
                // The try sits inside the loop, so a JSONException for one category, such as a
                // missing key, skips only that category and the loop goes on.
                try {
                    JSONObject obj = new JSONObject(json);
                    final JSONArray phrases = obj.getJSONArray(cat_name[l].toLowerCase(Locale.ROOT));
                    DatabaseHandler db = new DatabaseHandler(FavActivity.this);
                    // The favorites are queried again for every category. A null result skips
                    // matching for that category, and the loading and "nothing" labels are not
                    // hidden.
                    List<favs> favourites = db.getAllFavs();
                    if (favourites != null) {
                        nothing.setVisibility(View.GONE);
                        loading.setVisibility(View.GONE);
                        // Each favorite is compared with each phrase by English text, ignoring
                        // case. A phrase is added once per matching favorite, so results are
                        // ordered by category, then by favorite order, then by phrase order.
                        for (int i = 0; i < favourites.size(); i++) {
                            for (int k = 0; k < phrases.length(); k++) {
                                JSONObject phrase = phrases.getJSONObject(k);
                                String english = phrase.getString("English");
                                if (favourites.get(i).getName().toLowerCase().equals(english.toLowerCase())) {

                                    String mAudio = phrase.getString("English");
                                    String mRussian = phrase.getString("Korean");
                                    String mPronunciation = phrase.getString("English pronounciation");
                                    String mCategory = cat_name[l];
                                    // Image name example: the third phrase (k = 2) of "Food" gives
                                    // "food3".
                                    String mImage = cat_name[l].toLowerCase() + (k + 1);
                                    DataModel dataModel = new DataModel(mAudio, mRussian, mPronunciation, mCategory, mImage);
                                    locListMain.add(dataModel);
                                }
                            }
                        }
                    }
                    // This check runs after every category. The label can appear early, but the
                    // next category that has favorites hides it again, so it stays visible only
                    // when no match was found at all.
                    if (locListMain.size() < 1) {
                        loading.setVisibility(View.GONE);
                        nothing.setVisibility(View.VISIBLE);
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } else {
            nothing.setVisibility(View.GONE);
            loading.setVisibility(View.GONE);
        }
        // Like FavAdapter, this adapter receives only the activity, and the list is bound to it
        // even when no favorite matched.
        FavAdapterForAll adapter = new FavAdapterForAll(FavActivity.this);
        listView = findViewById(R.id.fav_list);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View v, int position, long arg3) {
                TextView audioName = v.findViewById(R.id.audioname);

                AssetFileDescriptor afd = null;
                try {
                    // The asset name is the row's audioname text lowercased with Locale.ROOT. If
                    // no asset has that name, the IOException leaves afd null and the tap does
                    // nothing.
                    afd = getAssets().openFd(audioName.getText().toString().toLowerCase(Locale.ROOT));
                } catch (IOException e) {
                    e.printStackTrace();
                }
                if (afd != null) {
                    // Each tap creates its own player, so quick repeated taps play at the same
                    // time, and each player releases itself when its playback completes.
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
                    player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mPlayer) {
                            player.release();
                        }


                    });
                }
            }

        });

        return locListMain;
    }

    /**
     * Single-category version of loadJSONFromAsset: it always rebuilds locList from scratch for
     * cat_name[cat_no] and binds FavAdapter. It returns null only if the resource can't be read.
     */
    public ArrayList<DataModel> loadSpeceficJSONFromAsset() {
        locList.clear();
        // An out-of-range cat_no throws ArrayIndexOutOfBoundsException on the lookup below, and
        // the JSONException handler does not catch it.
        int i = cat_no;
        String json = null;
        try {
            InputStream is = getResources().openRawResource(R.raw.all);
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            json = new String(buffer, "UTF-8");
        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
        try {
            JSONObject obj = new JSONObject(json);
            final JSONArray phrases = obj.getJSONArray(cat_name[i].toLowerCase(Locale.ROOT));
            DatabaseHandler db = new DatabaseHandler(FavActivity.this);
            List<favs> favourites = db.getAllFavs();
            if (favourites != null) {
                // Here favorites form the outer loop and phrases the inner one, so results follow
                // favorite order and then phrase order, and duplicate favorites give duplicate
                // rows.
                for (int l = 0; l < favourites.size(); l++) {
                    for (int k = 0; k < phrases.length(); k++) {
                        JSONObject phrase = phrases.getJSONObject(k);
                        String english = phrase.getString("English");
                        if (favourites.get(l).getName().toLowerCase().equals(english.toLowerCase())) {
                            // Unlike the all-categories path, the labels are hidden only when an
                            // actual match is found.
                            loading.setVisibility(View.GONE);
                            nothing.setVisibility(View.GONE);
                            String mAudio = phrase.getString("English");
                            String mRussian = phrase.getString("Korean");
                            String mPronunciation = phrase.getString("English pronounciation");
                            String mCategory = cat_name[i];
                            String mImage = cat_name[i].toLowerCase() + (k + 1);
                            DataModel dataModel = new DataModel(mAudio, mRussian, mPronunciation, mCategory, mImage);
                            locList.add(dataModel);
                        }
                    }
                }

            }
            // With no match, or with a null favorites list, the "nothing" label is shown in place
            // of the loading text.
            if (locList.size() < 1) {
                loading.setVisibility(View.GONE);
                nothing.setVisibility(View.VISIBLE);
            }


        } catch (JSONException e) {
            e.printStackTrace();
        }
        FavAdapter adapter = new FavAdapter(FavActivity.this);
        listView = findViewById(R.id.fav_list);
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
                if (afd != null) {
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
                    player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mPlayer) {
                            player.release();
                        }


                    });
                }
            }


        });

        // If the JSON fails to parse, the list comes back empty but the adapter and click handler
        // are still set.
        return locList;
    }


    /**
     * Builds one Categories object per strip name, in the same order, so strip position matches
     * cat_name_for_recycler_view.
     */
    private ArrayList<Categories> prepareData() {

        ArrayList<Categories> categories = new ArrayList<>();
        for (int i = 0; i < cat_name_for_recycler_view.length; i++) {
            Categories category = new Categories();
            category.setCategory_name(cat_name_for_recycler_view[i]);

            categories.add(category);
        }
        return categories;
    }

    /**
     * Sets up the category strip as a horizontal RecyclerView with a fixed size, filled through
     * DataAdapter2 from prepareData.
     */
    private void initViews() {
        RecyclerView recyclerView = findViewById(R.id.card_recycler_view);
        recyclerView.setVisibility(View.VISIBLE);

        recyclerView.setHasFixedSize(true);
        LinearLayoutManager horizontalLayoutManagaer
                = new LinearLayoutManager(FavActivity.this, LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(horizontalLayoutManagaer);

        ArrayList<Categories> categories = prepareData();
        DataAdapter2 adapter = new DataAdapter2(this, categories);
        recyclerView.setAdapter(adapter);
    }
}
