/*
 * Records one scan finding: when it happened, the file name, the detected name, and two integer
 * codes for sender and state, drawn from the nested Senders and States classes. Accessors use the
 * setter, getter and chaining with-method pattern. PutRequest in this package carries a list of
 * these.
 */
package de.melteza.mobilesecurity.mms.json.base.filescanreport;

import java.util.Date;

public class Item {

    /**
     * The field shares its name with java.util.Date. In an expression inside this class the bare
     * name Date means the field, while in a type position it still means the imported class.
     */
    private Date Date;
    private String FileName;
    private Integer Sender;
    private Integer State;
    private String VirusName;

    public void setSender(Integer Sender) {
        this.Sender = Sender;
    }

    public Integer getSender() {
        return Sender;
    }

    public Item withSender(Integer Sender) {
        this.Sender = Sender;
        return this;
    }

    public void setState(Integer State) {
        this.State = State;
    }

    public Integer getState() {
        return State;
    }

    public Item withState(Integer State) {
        this.State = State;
        return this;
    }

    public void setDate(Date Date) {
        this.Date = Date;
    }

    public Date getDate() {
        return Date;
    }

    public Item withDate(Date Date) {
        this.Date = Date;
        return this;
    }

    public void setFileName(String FileName) {
        this.FileName = FileName;
    }

    public String getFileName() {
        return FileName;
    }

    public Item withFileName(String FileName) {
        this.FileName = FileName;
        return this;
    }

    public void setVirusName(String VirusName) {
        this.VirusName = VirusName;
    }

    public String getVirusName() {
        return VirusName;
    }

    public Item withVirusName(String VirusName) {
        this.VirusName = VirusName;
        return this;
    }

    /**
     * State codes are 0 for UNKNOWN and 1 for VIRUS; Sender codes below follow the same 0 and 1
     * layout but are a separate set.
     */
    public static class States {

        public final static Integer UNKNOWN = 0;
        public final static Integer VIRUS = 1;
    }

    public static class Senders {

        public final static Integer UNKNOWN = 0;
        public final static Integer SCANNER = 1;
    }
}
