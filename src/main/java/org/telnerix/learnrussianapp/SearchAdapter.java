package org.telnerix.learnrussianapp;

import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Lists the phrases of SearchAllScreen.dataModels that match the current query.
 */
public class SearchAdapter extends FavAdapter {

    public SearchAdapter(SearchAllScreen activity) {
        super(activity, new ArrayList<>(SearchAllScreen.dataModels));
    }

    /**
     * Keeps the phrases whose English text or translation holds the query, ignoring case; an
     * empty query keeps them all. The error text shows only when nothing is left.
     */
    public void filter(String query, TextView error) {
        String lowerQuery = query.toLowerCase();
        list.clear();
        for (DataModel dataModel : SearchAllScreen.dataModels) {
            if (dataModel.getAudio().toLowerCase().contains(lowerQuery)
                    || dataModel.getRussian().toLowerCase().contains(lowerQuery)) {
                list.add(dataModel);
            }
        }
        error.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
        notifyDataSetChanged();
    }
}
