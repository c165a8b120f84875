/*
 * Opens the account's mail store with AlarmService.newMessages as the password and searches one
 * folder with the FolderItem's terms. It returns a new list of MessageItem rows for the matches
 * inside the item's start/end window. Unlike InboxFetcher, it neither changes the FolderItem nor
 * records a count. Each body comes from extractContent, which takes the first plain-text part, or
 * else the last HTML part before it converted to text with Jsoup. The folder and store are closed
 * in a finally block.
 */
package com.daldera.jellycar.RBEMail.Services;

import android.content.Context;
import android.util.Log;

import javax.mail.BodyPart;
import javax.mail.Folder;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Multipart;
import javax.mail.Session;
import javax.mail.Store;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;
import javax.mail.search.OrTerm;
import javax.mail.search.SearchTerm;

import com.daldera.jellycar.RBEMail.account.EmailAccount;
import com.daldera.jellycar.RBUtils.AlarmService;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Properties;

public class MessageLister {

    public ArrayList<MessageItem> listMessages(Context context, FolderItem folderItem, EmailAccount account) throws MessagingException, IOException {

        // These are JVM-wide properties, shared with InboxFetcher, which sets the same key.
        Properties props = System.getProperties();
        props.setProperty("mail.store.protocol", account.getProtocol());

        Store store = null;

        Folder emailFolder = null;

        ArrayList<MessageItem> emailMessages = new ArrayList<>();
        try {
            store = Session.getDefaultInstance(props, null).getStore(account.getProtocol());

            // Connects on every call, without InboxFetcher's isConnected check. The port string
            // must parse as an int.
            store.connect(account.getImapHost(), Integer.parseInt(account.getImapPort()), account.getAddress(), AlarmService.newMessages);

            emailFolder = store.getFolder(folderItem.getName());

            // The early null returns still run the finally block, and the service then broadcasts
            // that null.
            if (emailFolder == null) return null;

            if (!emailFolder.isOpen()) emailFolder.open(Folder.READ_ONLY);

            Message[] messages = searchFolder(emailFolder, folderItem.getSearchTerms());

            if (messages == null) return null;

            if (messages.length < 0) return null;

            Log.d("No of Messages : ", String.valueOf(emailFolder.getMessageCount()));
            Log.d("No of Unread Messages : ", String.valueOf(emailFolder.getUnreadMessageCount()));

            Log.d("Messages count: ", String.valueOf(messages.length));

            // An end index of 0 or less returns an empty list, not null.
            if (folderItem.getEndIndex() > 0) {

                // Same window as InboxFetcher: for example, start 0 and end 25 with 8 matches load
                // indices 0 to 7.
                for(int i = folderItem.getStartIndex(); i <= messages.length; i++){

                    if (folderItem.getEndIndex() == i || i == messages.length) break;

                    if(i > messages.length)continue;

                    MessageItem email = new MessageItem();

                    javax.mail.Address[] senders = messages[i].getFrom();

                    if(senders != null && senders.length > 0) {
                        // Reads the first sender only when the array holds at least one.
                        InternetAddress sender = (InternetAddress) senders[0];
                        email.setAddress(sender.getAddress());
                        email.setName(sender.getPersonal());
                    }

                    email.setFolderName(messages[i].getFolder().getName());
                    email.setSubject(messages[i].getSubject());
                    email.setDate(String.valueOf(messages[i].getSentDate()));
                    email.setFlags(messages[i].getFlags());
                    // A MessagingException or IOException while reading one body aborts the whole
                    // listing. The service then prints it and sends no broadcast.
                    email.setBody(extractContent(messages[i]));

                    emailMessages.add(email);
                }
            }

        }
        finally {

            if (emailFolder != null && emailFolder.isOpen()) emailFolder.close(true); // close folder, but expunge deletions

            if (store != null) store.close(); // close connection

        }

        return emailMessages;
    }

    /**
     * Same rules as InboxFetcher.searchFolder: one term searches directly, several are joined with
     * OrTerm, and errors give null.
     */
    private Message[] searchFolder(Folder folder, SearchTerm[] searchTerms) {

        Message[] messages = null;

        try {

            if (searchTerms != null && searchTerms.length >= 0 && folder != null) {
                // execute a search
                if (searchTerms.length == 1)
                    messages = folder.search(searchTerms[0]);
                else {
                    // join all the terms together
                    messages = folder.search(new OrTerm(searchTerms));
                }
            }
        } catch (Exception ex) {
            Log.d("GetInbox: searchFolderByOrSearchTerms: ", ex.toString());
        }

        return messages;
    }

    /**
     * Only MimeMessage content is read; any other Message type gives null.
     */
    private String extractContent(Message msg)  throws MessagingException, IOException {

        if (msg instanceof MimeMessage) {

            Object content = ((MimeMessage)msg).getContent();

            if (content instanceof Multipart) {

                Multipart mp = (Multipart)content;

                int count = mp.getCount();

                BodyPart partText = null;

                BodyPart partHtml = null;

                // Stops at the first text/plain part and records every HTML part seen before it,
                // with the latest one winning. For example, parts [html A, html B] give B, and
                // [html A, plain C, html D] give C. Only top-level parts are checked, so a nested
                // multipart child counts as neither.
                for (int i = 0; i < count; i++) {

                    BodyPart bp = mp.getBodyPart(i);
                    if (bp.isMimeType("text/plain")) {
                        partText = bp;
                        break;
                    }
                    else if (bp.isMimeType("text/html")) {
                        partHtml = bp;
                    }
                }

                // prefer plain text over html text
                if (partText != null)
                    return (String)partText.getContent();
                else if (partHtml != null)
                    return org.jsoup.Jsoup.parse((String)partHtml.getContent()).text();

                // With no plain or HTML part at the top level, the body is null.
                return null;
            }
            else if (content instanceof String) {
                // A single-part message whose content is a string is returned as is, with no HTML
                // stripping.
                return (String)content;
            }

            // Any other content object, such as a stream, is logged and gives a null body.
            Log.d("GetInbox: ", "extractContent: not mime part or multipart {0}" + msg.toString());

            return null;
        }

        return null;
    }
}
