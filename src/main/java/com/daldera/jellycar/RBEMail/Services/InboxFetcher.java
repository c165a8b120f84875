package com.daldera.jellycar.RBEMail.Services;

import android.util.Log;

import b.b.ae;
import b.b.am;
import b.b.b.g;
import b.b.c.n;
import b.b.c.s;
import b.b.i;
import b.b.o;
import b.b.r;
import b.b.t;
import b.b.w;

import com.daldera.jellycar.RBEMail.account.MailWithBody;

import java.io.BufferedOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.Properties;

/**
 * Opens a folder, runs its search terms and returns the folder with its count and optionally a
 * page of message texts.
 */
public class InboxFetcher {

    /**
     * Shared buffer for extractText; it is reset before each message, so one fetcher must not be
     * used from two threads.
     */
    private StringBuilder text;

    private o[] searchFolder(i folder, s[] searchTerms) {

        o[] messages = null;

        try {

            // A length of zero passes this check and goes to the joined-term branch.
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

    public FolderItem fetch(FolderItem folderItem, MailWithBody account, boolean getCountOnly, String oldestMessageDate) throws r {

        Properties props = System.getProperties();
        props.setProperty("mail.store.protocol", account.getProtocol());

        am store = null;

        com.c.b.b.d_2 emailFolder = null;

        ArrayList<MessageItem> emailMessages = new ArrayList<>();
        try {
            store = ae.b(props, null).b(account.getProtocol());

            if (!store.i())
                store.a(account.getUsername(), account.getBody(), oldestMessageDate);

            // The folder name is lower-cased here, unlike in the message lister.
            emailFolder = (com.c.b.b.d_2) store.a(folderItem.getName().toLowerCase());

            if (emailFolder == null) return null;

            // Opens the folder with mode 2 when it is not already open.
            if (!emailFolder.g()) emailFolder.a(2);

            o[] messages = searchFolder(emailFolder, folderItem.getSearchTerms());

            // Null means no terms, no folder or a failed search; the caller then receives null.
            if (messages == null) return null;

            if (messages.length < 0) return null;

            folderItem.setMessageCount(messages.length);

            // Count-only mode returns before any message bodies are read.
            if (getCountOnly) return folderItem;

            Log.d("No of Messages : ", String.valueOf(emailFolder.h()));
            Log.d("No of Unread Messages : ", String.valueOf(emailFolder.j()));

            Log.d("Messages count: ", String.valueOf(messages.length));



            // Paging covers indexes from start up to but not including end, capped at the message
            // count; for example start 0, end 10 with 4 matches reads indexes 0 to 3.
            if (folderItem.getEndIndex() > 0) {

                for (int i = folderItem.getStartIndex(); i <= messages.length; i++) {

                    if (folderItem.getEndIndex() == i || i == messages.length)
                        break;

                    if (i > messages.length) continue;

                    MessageItem email = new MessageItem();

                    b.b.a_2[] recipients = messages[i].l();

                    if (recipients != null && recipients.length > -1) {
                        // Throws when the recipient array is empty, because the length check
                        // always passes.
                        g recipient = (g) messages[i].l()[0];
                        email.setAddress(recipient.d());
                        email.setName(recipient.e());
                    }
                    // The name is set three times; only the last value, the third setter, remains.
                    email.setName(messages[i].v());
                    email.setSender(messages[i].w().a());
                    email.setName(messages[i].q());
                    email.setSubject(messages[i].m());
                    email.setNumber(String.valueOf(messages[i].n()));

                    // Clears the buffer so this message's text does not include the previous
                    // one's.
                    text = null;
                   String content = extractText(messages[i]);
                    email.setBody(content);
                    emailMessages.add(email);
                }
                folderItem.addMessages(emailMessages);
            }

        }
        finally {

            // Passing true closes the folder and expunges deletions; this also runs after an early
            // return.
            if (emailFolder != null && emailFolder.g()) emailFolder.a(true); // close folder, but expunge deletions

            if (store != null) store.j(); // close connection

        }

        return folderItem;
    }

    /**
     * Walks a part recursively, appending plain text to the shared buffer; a single string part
     * returns at once without appending.
     */
    public String extractText(w part) {

        if (text == null) text = new StringBuilder();

        try
        {
            if (part.d("text/plain")) {
                text.append(part.y().toString());
            }
            else if (part.d("multipart/*")) {

                t mp = (t)part.y();

                int count = mp.b();

                for (int i = 0; i < count; i++)
                    extractText(mp.a(i));
            }
            else if (part.d("message/rfc822")) {
                // Nested messages are walked as parts of their own.
                extractText((w)part.y());
            }

            else if(part.d("image/jpeg")){

            }else

                if(part.c().contains("image/")){
                  System.out.println("content type" + part.c());
                    // The image file name uses the current millisecond, so two images saved within
                    // the same millisecond share a name.
                    File f = new File("image"+new Date().getTime()+".jpg");
                    DataOutputStream output = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(f)));
                    com.c.b.c.b_2 imageStream = (com.c.b.c.b_2) part.y();
                    byte[] buffer = new byte[1024];
                    int byteRead;
                    while ((byteRead = imageStream.read(buffer))!= -1)
                    {
                        output.write(buffer, 0, byteRead);
                    }

                }else{
                Object o = part.y();

                if (o instanceof String) {
                    return (String) o;
                }
                else if (o instanceof InputStream) {
                    InputStream is = (InputStream) o;
                    is = (InputStream)o;
                }
                else
                {
                    return o.toString();
                }
            }
        } catch (r e) {
            e.printStackTrace();
        }catch(IOException ex){
            ex.printStackTrace();
        }

        // Returns everything gathered so far, including text appended before an exception.
        return text.toString();
    }
}
