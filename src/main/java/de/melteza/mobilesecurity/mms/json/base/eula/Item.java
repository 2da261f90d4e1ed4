/*
 * Describes one text entry: a name, its content string, and two integer codes giving the content's
 * format and language, drawn from the nested ContentTypes and Languages classes. Accessors follow
 * the same setter, getter and chaining with-method pattern as the other data classes. PostResponse
 * in this package gathers a list of these items.
 */
package de.melteza.mobilesecurity.mms.json.base.eula;

public class Item {

    private String Content;
    /**
     * Expected to hold a ContentTypes code, 0 for TEXT or 1 for HTML, which tells a reader how to
     * treat Content; nothing rejects other integers.
     */
    private Integer ContentType;
    private Integer Language;
    private String Name;

    public void setName(String Name) {
        this.Name = Name;
    }

    public String getName() {
        return Name;
    }

    public Item withName(String Name) {
        this.Name = Name;
        return this;
    }

    public void setLanguage(Integer Language) {
        this.Language = Language;
    }

    public Integer getLanguage() {
        return Language;
    }

    public Item withLanguage(Integer Language) {
        this.Language = Language;
        return this;
    }

    public void setContentType(Integer ContentType) {
        this.ContentType = ContentType;
    }

    public Integer getContentType() {
        return ContentType;
    }

    public Item withContentType(Integer ContentType) {
        this.ContentType = ContentType;
        return this;
    }

    public void setContent(String Content) {
        this.Content = Content;
    }

    public String getContent() {
        return Content;
    }

    public Item withContent(String Content) {
        this.Content = Content;
        return this;
    }

    public static class ContentTypes {

        public final static Integer TEXT = 0;
        public final static Integer HTML = 1;
    }

    /**
     * Consecutive codes 0 through 13, one per locale. Portuguese and Chinese each have two
     * regional codes, so PT_PT (10) and PT_BR (11) are distinct values, as are ZH_TW (12) and
     * ZH_CN (13).
     */
    public static class Languages {

        public final static Integer DE = 0;
        public final static Integer EN = 1;
        public final static Integer ES = 2;
        public final static Integer FR = 3;
        public final static Integer IT = 4;
        public final static Integer JA = 5;
        public final static Integer NL = 6;
        public final static Integer PL = 7;
        public final static Integer RU = 8;
        public final static Integer TR = 9;
        public final static Integer PT_PT = 10;
        public final static Integer PT_BR = 11;
        public final static Integer ZH_TW = 12;
        public final static Integer ZH_CN = 13;
    }
}
