/*
 * Plain holder for a news item's title, body text, time and banner image reference, filled through
 * the four-argument constructor or the setters without any checks.
 */
package org.obvavio.arteshesorkh.volly;

/**
 * Holds the fields of a news item.
 */

public class Model {

    private String txt_title;
    private String txt_news;
    private String txt_time;
    private String img_banner;

    /**
     * Leaves every field null until the setters run.
     */
    public Model()
    {

    }

    public void setTxt_time(String time)
    {
        this.txt_time = time;
    }
    public void setTxt_title(String title)
    {
        this.txt_title = title;
    }
    public void setTxt_news(String news)
    {
        this.txt_news = news;
    }
    public void setImg_banner(String img_banner)
    {
        this.img_banner = img_banner;
    }

    public String getTxt_time()
    {
        return  txt_time;
    }
    public String getTxt_title()
    {
        return txt_title;
    }
    public String getImg_banner()
    {
        return img_banner;
    }
    public String getTxt_news()
    {
        return  txt_news;
    }
    /**
     * Argument order is time, title, news, banner, which differs from the field declaration order,
     * so callers must match it.
     */
    public Model(String time,String title,String news,String banner_url)
    {
        this.txt_time = time;
        this.txt_title = title;
        this.txt_news = news;
        this.img_banner = banner_url;
    }

}
