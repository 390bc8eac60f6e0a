package org.telnerix.learnrussianapp;

/**
 * One entry of the category strip on the favourites screen.
 */
public class Categories {
    private String category_name;

    public String getCategory_name() {
        return category_name;
    }

    public void setCategory_name(String category_name) {
        this.category_name = category_name;
    }
}
