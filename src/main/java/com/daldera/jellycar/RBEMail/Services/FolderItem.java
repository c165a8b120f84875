/*
 * Carries one mail folder between the service and its callers. It holds the name, counts, the
 * search terms that select its messages, a start/end index window for paging, and the messages
 * loaded so far. It is Parcelable so it can travel in intent extras and broadcasts. The fields are
 * written and read in one fixed order, and the search terms go through Java serialization.
 */
package com.daldera.jellycar.RBEMail.Services;

import android.os.Parcel;
import android.os.Parcelable;

import javax.mail.search.SearchTerm;

import java.util.ArrayList;

public class FolderItem implements Parcelable{

    private String name;
    private int total;
    private int unread;
    private int messageCount;
    private int startIndex;
    private int endIndex;
    private SearchTerm[] searchTerms;
    /**
     * Can be null when the constructor gets null. In that case addMessages drops its input, and
     * writing the item to a parcel replaces the null with an empty list.
     */
    private ArrayList<MessageItem> messages;

    public FolderItem(String name,int total,int unread,int messageCount, int endIndex, SearchTerm[] searchTerms, ArrayList<MessageItem> messages){

        this.name = name;
        this.total = total;
        this.unread = unread;
        this.messageCount = messageCount;
        this.startIndex = startIndex;
        this.endIndex = endIndex;
        this.searchTerms = searchTerms;
        this.messages = messages;
    }

    public String getName(){

        return name;
    }

    public int getTotal(){

        return total;
    }

    public int getUnread(){

        return unread;
    }

    public int getMessageCount(){

        return messageCount;
    }

    public SearchTerm[] getSearchTerms(){

        return searchTerms;
    }

    public int getStartIndex(){

        return startIndex;
    }

    public int getEndIndex(){

        return endIndex;
    }

    public void setStartIndex(int startIndex){
        this.startIndex = startIndex;
    }

    public void setEndIndex(int endIndex){
        this.endIndex = endIndex;
    }

    public void setMessageCount(int messageCount){
        this.messageCount = messageCount;
    }

    /**
     * Appends to the existing list in place. When the list is null, the new messages are discarded
     * and no list is created.
     */
    public void addMessages(ArrayList<MessageItem> messagesToAdd){

        if(messages != null){
            messages.addAll(messagesToAdd);
        }
    }

    public static final Parcelable.Creator<FolderItem> CREATOR = new FolderItemCreator();

    public int describeContents() {

        return 0;
    }

    /**
     * Reads in writeToParcel's order: total, unread, messageCount, endIndex, startIndex, name,
     * search terms, then messages. Changing the order on one side only misreads every later field.
     */
    FolderItem(Parcel in) {

            total = in.readInt();
            unread = in.readInt();
            messageCount = in.readInt();
            endIndex = in.readInt();
            startIndex = in.readInt();
            name = in.readString();
            searchTerms = (SearchTerm[]) in.readSerializable();

            // messages is still null in a freshly built object, so this line always creates the
            // list before readTypedList fills it.
            if (messages == null) messages = new ArrayList<>();
            in.readTypedList (messages, MessageItem.CREATOR);
    }

    public void writeToParcel(Parcel out, int flags) {

        out.writeInt(getTotal());
        out.writeInt(getUnread());
        out.writeInt(getMessageCount());
        out.writeInt(getEndIndex());
        out.writeInt(getStartIndex());
        out.writeString(getName());
        out.writeSerializable(searchTerms);

        // As a side effect, writing replaces a null list on this object with an empty one, so the
        // reader always finds a list.
        if (messages == null) messages = new ArrayList<>();
        out.writeTypedList(getMessages());
    }

    public ArrayList<MessageItem> getMessages(){
        return messages;
    }
}
