package com.daldera.jellycar.RBEMail.Services;

import android.content.Context;
import android.util.Log;

import b.b.ae;
import b.b.am;
import b.b.b.g;
import b.b.b.m;
import b.b.c.n;
import b.b.c.s;
import b.b.i;
import b.b.o;
import b.b.r;
import b.b.t;

import com.daldera.jellycar.RBEMail.account.MailWithBody;
import com.daldera.jellycar.RBUtils.AlarmService;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Properties;

/**
 * Lists a page of messages from a folder, preferring plain text bodies over HTML.
 */
public class MessageLister {

    public ArrayList<MessageItem> listMessages(Context context, FolderItem folderItem, MailWithBody account) throws r, IOException {

        Properties props = System.getProperties();
        props.setProperty("mail.store.protocol", account.getProtocol());

        am store = null;

        com.c.b.b.d_2 emailFolder = null;

        ArrayList<MessageItem> emailMessages = new ArrayList<>();
        try {
            store = ae.b(props, null).b(account.getProtocol());

            // Always logs in, unlike the inbox fetcher, and uses the stored password.
            store.a(account.getUsername(), account.getBody(), AlarmService.emailPassword);

            emailFolder = (com.c.b.b.d_2)store.a(folderItem.getName());

            if (emailFolder == null) return null;

            if (!emailFolder.g()) emailFolder.a(2);

            o[] messages = searchFolder(emailFolder, folderItem.getSearchTerms());

            if (messages == null) return null;

            if (messages.length < 0) return null;

            Log.d("No of Messages : ", String.valueOf(emailFolder.h()));
            Log.d("No of Unread Messages : ", String.valueOf(emailFolder.j()));

            Log.d("Messages count: ", String.valueOf(messages.length));

            // An end index of 0 or less gives an empty list even when there are matches.
            if (folderItem.getEndIndex() > 0) {

                for(int i = folderItem.getStartIndex(); i <= messages.length; i++){

                    // Stops at the end index or the last match, so the page covers start up to end
                    // minus one.
                    if (folderItem.getEndIndex() == i || i == messages.length) break;

                    if(i > messages.length)continue;

                    MessageItem email = new MessageItem();

                    b.b.a_2[] recipients = messages[i].l();

                    if(recipients != null && recipients.length > -1) {
                        // Throws when the recipient array is empty, because the length check
                        // always passes.
                        g recipient = (g) messages[i].l()[0];
                        email.setAddress(recipient.d());
                        email.setName(recipient.e());
                    }

                    email.setSender(messages[i].w().a());
                    email.setName(messages[i].q());
                    email.setSubject(messages[i].m());
                    email.setNumber(String.valueOf(messages[i].n()));
                    email.setBody(extractContent(messages[i]));

                    emailMessages.add(email);
                }
            }

        }
        finally {

            // Runs after early returns as well, so a folder and store that were opened are always
            // closed.
            if (emailFolder != null && emailFolder.g()) emailFolder.a(true); // close folder, but expunge deletions

            if (store != null) store.j(); // close connection

        }

        return emailMessages;
    }

    private o[] searchFolder(i folder, s[] searchTerms) {

        o[] messages = null;

        try {

            if (searchTerms != null && searchTerms.length >= 0 && folder != null) {
                // execute a search
                if (searchTerms.length == 1)
                    messages = folder.a(searchTerms[0]);
                else {
                    // join all the terms together
                    messages = folder.a(new n(searchTerms));
                }
            }
        } catch (Exception ex) {
            Log.d("GetInbox: searchFolderByOrSearchTerms: ", ex.toString());
        }

        return messages;
    }

    /**
     * Only whole messages of the MIME class are read; any other message type returns null.
     */
    private String extractContent(o msg)  throws r, IOException {

        if (msg instanceof m) {

            Object content = ((m)msg).y();

            if (content instanceof t) {

                t mp = (t)content;

                int count = mp.b();

                b.b.d_2 partText = null;

                b.b.d_2 partHtml = null;

                // The first plain-text part wins; among HTML parts the last one seen is used.
                for (int i = 0; i < count; i++) {

                    b.b.d_2 bp = mp.a(i);
                    if (bp.d("text/plain")) {
                        partText = bp;
                        break;
                    }
                    else if (bp.d("text/html")) {
                        partHtml = bp;
                    }
                }

                // prefer plain text over html text
                if (partText != null)
                    return (String)partText.y();
                else if (partHtml != null)
                    return d.c.a_2.a((String)partHtml.y()).l();

                // Null when the multipart has neither a plain-text nor an HTML part.
                return null;
            }
            else if (content instanceof String) {
                return (String)content;
            }

            Log.d("GetInbox: ", "extractContent: not mime part or multipart {0}" + msg.toString());

            return null;
        }

        return null;
    }
}
