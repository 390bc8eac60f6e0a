package org.telnerix.learnrussianapp;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Lists phrases in phrase_row: audioname holds the English text, which also names the sound asset,
 * beside the translation and the pronunciation. This one shows FavActivity.locList, the favourites
 * of one category; the other phrase lists pass their own list.
 */
public class FavAdapter extends BaseAdapter {
    final ArrayList<DataModel> list;
    private final LayoutInflater inflater;

    public FavAdapter(FavActivity activity) {
        this(activity, FavActivity.locList);
    }

    FavAdapter(Context context, ArrayList<DataModel> list) {
        this.list = list;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public DataModel getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.phrase_row, parent, false);
        }
        DataModel dataModel = getItem(position);
        ((TextView) convertView.findViewById(R.id.audioname)).setText(dataModel.getAudio());
        ((TextView) convertView.findViewById(R.id.translation)).setText(dataModel.getRussian());
        ((TextView) convertView.findViewById(R.id.pronunciation)).setText(dataModel.getPronunciation());
        return convertView;
    }
}
