package org.telnerix.learnrussianapp;

/**
 * Lists FavActivity.locListMain, the favourites of every category.
 */
public class FavAdapterForAll extends FavAdapter {

    public FavAdapterForAll(FavActivity activity) {
        super(activity, FavActivity.locListMain);
    }
}
