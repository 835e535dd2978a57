package org.obvavio.arteshesorkh.models;

/**
 * One page image of a newspaper.
 */
public class MNewsStandDetail {
    private String urlImage;

    public String getUrlImage() {
        return urlImage;
    }

    public void setUrlImage(String urlImage) {
        this.urlImage = urlImage;
    }
}
