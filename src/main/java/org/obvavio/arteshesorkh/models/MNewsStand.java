/*
 * Holds one newspaper of the newsstand as an ID, a title and an image URL, each with a plain
 * getter and setter and no checks.
 */
package org.obvavio.arteshesorkh.models;

/**
 * One newspaper of the newsstand.
 */
public class MNewsStand {
    private int ID;
    private String title;
    private String urlImage;

    public int getID() {
        return ID;
    }

    public void setID(int ID) {
        this.ID = ID;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrlImage() {
        return urlImage;
    }

    public void setUrlImage(String urlImage) {
        this.urlImage = urlImage;
    }
}
