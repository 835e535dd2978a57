/*
 * Holds one news post of the home list: id, title, text, image URL, a date string, view count, the
 * time and date added, and a detail URL. Every field has a plain getter and setter with no checks,
 * so a string that was never set reads as null and a number reads as 0.
 */
package org.obvavio.arteshesorkh.models;

/**
 * One news post of the home list.
 */
public class MNews {
    private int id;
    private String titleNews;
    private String news;
    private String urlImage;
    private String dateNews;
    /**
     * A count held as an int, so it is 0 until set.
     */
    private int view;
    /**
     * time_add and date_add are plain strings, kept apart from dateNews. Nothing here parses or
     * compares them.
     */
    private String time_add;
    private String date_add;
    private String newsDetailURL;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitleNews() {
        return titleNews;
    }

    public void setTitleNews(String titleNews) {
        this.titleNews = titleNews;
    }

    public String getNews() {
        return news;
    }

    public void setNews(String news) {
        this.news = news;
    }

    public String getUrlImage() {
        return urlImage;
    }

    public void setUrlImage(String urlImage) {
        this.urlImage = urlImage;
    }

    public String getDateNews() {
        return dateNews;
    }

    public void setDateNews(String dateNews) {
        this.dateNews = dateNews;
    }

    public int getView() {
        return view;
    }

    public void setView(int view) {
        this.view = view;
    }

    public String getTime_add() {
        return time_add;
    }

    public void setTime_add(String time_add) {
        this.time_add = time_add;
    }

    public String getDate_add() {
        return date_add;
    }

    public void setDate_add(String date_add) {
        this.date_add = date_add;
    }

    public String getNewsDetailURL() {
        return newsDetailURL;
    }

    public void setNewsDetailURL(String newsDetailURL) {
        this.newsDetailURL = newsDetailURL;
    }
}
