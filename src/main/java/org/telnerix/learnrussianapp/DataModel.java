package org.telnerix.learnrussianapp;

/**
 * One phrase: its English text (which also names its sound asset), its Russian translation, the
 * pronunciation, its category and the image name built from category and position.
 */
public class DataModel {
    private final String audio;
    private final String japanese;
    private final String rome;
    private final String category;
    private final String image;

    public DataModel(String audio, String japanese, String rome, String category, String image) {
        this.audio = audio;
        this.japanese = japanese;
        this.rome = rome;
        this.category = category;
        this.image = image;
    }

    public String getAudio() {
        return audio;
    }

    public String getJapanese() {
        return japanese;
    }

    public String getRome() {
        return rome;
    }
}
