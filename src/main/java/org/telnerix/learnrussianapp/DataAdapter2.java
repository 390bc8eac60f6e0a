/*
 * Fills the category strip of the favourites screen, inflating each entry from category_item as a
 * bare TextView that shows its name. A tap on entry 0 makes the FavActivity reload every
 * favourite. A tap on any later entry first stores position minus one in the activity's cat_no and
 * then loads that one category, so strip entries sit one place after their category index. The
 * context passed in must be a FavActivity, because the click handler casts it.
 */
package org.telnerix.learnrussianapp;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * The category strip of FavActivity. Entry 0 ("All favorites") shows every favourite; entry p
 * shows the favourites of cat_name[p - 1].
 */
public class DataAdapter2 extends RecyclerView.Adapter<DataAdapter2.ViewHolder> {
    private final Context context;
    private final ArrayList<Categories> categories;

    public DataAdapter2(Context context, ArrayList<Categories> categories) {
        this.context = context;
        this.categories = categories;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row itself once the holder is
        // returned.
        View view = LayoutInflater.from(context).inflate(R.layout.category_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.name.setText(categories.get(position).getCategory_name());
    }

    @Override
    public int getItemCount() {
        return categories.size();
    }

    /**
     * An inner class rather than a static one, so the click listener can reach the adapter's
     * context.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        final TextView name;

        ViewHolder(View view) {
            super(view);
            // The root view of category_item must itself be a TextView, or this cast throws.
            name = (TextView) view;
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    FavActivity activity = (FavActivity) context;
                    // The position is read when the tap happens, not when the row is bound, so a
                    // recycled row reports the entry it shows now.
                    int position = getAdapterPosition();
                    if (position == 0) {
                        activity.loadJSONFromAsset();
                    } else {
                        // cat_no is assigned before the load is called; entry 6, for example,
                        // stores 5.
                        activity.cat_no = position - 1;
                        activity.loadSpeceficJSONFromAsset();
                    }
                }
            });
        }
    }
}
