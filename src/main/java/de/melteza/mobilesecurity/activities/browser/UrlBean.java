package de.melteza.mobilesecurity.activities.browser;

import android.graphics.drawable.Drawable;

import java.util.Date;

/**
 * One bookmark or history entry of the built-in browser, as {@link BrowserDatabase} stores it:
 * its row id, type (bookmark or history list), date, url, title and icon.
 */
public class UrlBean {
    /**
     * Plain holder with no checks; each field stays null or 0 until it is set.
     */
    private int id;
    private int type;
    private Date date;
    private String url;
    private String title;
    private Drawable icon;

    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public int getType() { return type; }
    public void setType(int type) { this.type = type; }
    public Date getDate() { return date; }
    public void setDate(Date date) { this.date = date; }
    public String getUrl() { return url; }
    public void setUrl(String url) { this.url = url; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public Drawable getIcon() { return icon; }
    public void setIcon(Drawable icon) { this.icon = icon; }
}
