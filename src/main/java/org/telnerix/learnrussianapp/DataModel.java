package org.telnerix.learnrussianapp;

/**
 * One phrase: its English text (which also names its sound asset), its Russian translation, the
 * pronunciation, its category and the image name built from category and position.
 */
public class DataModel {
    private final String audio;
    private final String russian;
    private final String pronunciation;
    private final String category;
    private final String image;

    public DataModel(String audio, String russian, String pronunciation, String category, String image) {
        this.audio = audio;
        this.russian = russian;
        this.pronunciation = pronunciation;
        this.category = category;
        this.image = image;
    }

    public String getAudio() {
        return audio;
    }

    public String getRussian() {
        return russian;
    }

    public String getPronunciation() {
        return pronunciation;
    }
}
