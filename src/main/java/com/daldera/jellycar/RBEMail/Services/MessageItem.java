/*
 * Plain holder for a message's sender, subject, date text, body, folder name, status and flags.
 * The fetcher and lister fill it, and it moves between components as a Parcelable with one fixed
 * field sequence shared by writeToParcel and the parcel constructor.
 */
package com.daldera.jellycar.RBEMail.Services;

import android.os.Parcel;
import android.os.Parcelable;

import javax.mail.Flags;

/**
 * One message row for display; flags are carried as a Serializable, so their type must support that
 * when parcelled.
 */
public class MessageItem implements Parcelable{

    private String address;
    private String name;
    private String subject;
    /**
     * Stored as text made by String.valueOf on the sent date, so it can be the text "null".
     * Nothing here parses it back into a date.
     */
    private String date;
    private String body;
    private String folderName;
    /**
     * Defaults to 0 and is carried through parcels unchanged; neither InboxFetcher nor
     * MessageLister sets it.
     */
    private int status;
    private Flags flags;

    public void setFlags(Flags flags) {
        this.flags = flags;
    }

    public MessageItem(){}

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setFolderName(String folderName){this.folderName = folderName;}

    public String getFolderName(){
        return folderName;
    }

    public void setAddress(String address){
        this.address = address;
    }

    public String getAddress(){
        return address;
    }

    public void setSubject(String subject){
        this.subject = subject;
    }

    public String getSubject(){
        return subject;
    }

    public void setDate(String date){this.date = date;}

    public String getDate(){
        return date;
    }

    public void setBody(String body){
        this.body = body;
    }

    public String getBody(){
        return body;
    }

    public Flags getFlags(){
        return flags;
    }

    public static final Parcelable.Creator<MessageItem> CREATOR = new MessageItemCreator();

    public int describeContents() {

        return 0;
    }

    /**
     * Read order must match writeToParcel exactly: five strings, folder name, status, then flags.
     */
    MessageItem(Parcel in) {

            address = in.readString();
            name = in.readString();
            subject = in.readString();
            date = in.readString();
            body = in.readString();
            folderName = in.readString();
            status = in.readInt();
            flags = (Flags) in.readSerializable();

    }

    /**
     * The parameter named flags is the parcel write-flags argument and shadows the field, so the
     * message flags are read through getFlags().
     */
    public void writeToParcel(Parcel out, int flags) {

        out.writeString(getAddress());
        out.writeString(getName());
        out.writeString(getSubject());
        out.writeString(getDate());
        out.writeString(getBody());
        out.writeString(getFolderName());
        out.writeInt(getStatus());
        // A null flags field is written as null and read back as null.
        out.writeSerializable(getFlags());

    }
}
