package org.obvavio.arteshesorkh.models;

/**
 * One album, or one image of an album: url is the archive value of an album, or the full image of a picture.
 */
public class MGallery {
    private int id;
    private String title;
    private String urlImage;
    private String url;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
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

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
