package org.telnerix.learnrussianapp;

/**
 * One favourite, named by the English text of its phrase.
 */
public class favs {
    private final String name;

    public favs(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
