/*
 * Connects to the account's mail store and searches one folder with the FolderItem's search terms.
 * It then either records only the match count, or turns the matches inside the item's start/end
 * window into MessageItem rows appended to that item. Message bodies come from extractText, which
 * walks MIME parts recursively and collects plain text in the shared text builder, so fetch resets
 * that builder before each message. The folder and store are closed in a finally block on every
 * exit.
 */
package com.daldera.jellycar.RBEMail.Services;

import android.util.Log;

import javax.mail.Folder;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Multipart;
import javax.mail.Part;
import javax.mail.Session;
import javax.mail.Store;
import javax.mail.internet.InternetAddress;
import javax.mail.search.OrTerm;
import javax.mail.search.SearchTerm;

import com.daldera.jellycar.RBEMail.account.EmailAccount;

import java.io.BufferedOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.Properties;

public class InboxFetcher {

    /**
     * Shared by the recursive extractText calls for one message. fetch resets it to null per
     * message, and any direct caller of extractText must do the same, or text from earlier parts
     * carries over.
     */
    private StringBuilder text;

    /**
     * A single term is searched directly. Several terms are joined with OrTerm, so a message
     * matching any one of them is returned. A null terms array or null folder gives null, and any
     * search exception is logged and also gives null.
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

    public FolderItem fetch(FolderItem folderItem, EmailAccount account, boolean getCountOnly, String oldestMessageDate) throws MessagingException {

        // These are the JVM-wide system properties, so setting the store protocol here changes
        // them for every other reader of System.getProperties(), including MessageLister.
        Properties props = System.getProperties();
        props.setProperty("mail.store.protocol", account.getProtocol());

        Store store = null;

        Folder emailFolder = null;

        ArrayList<MessageItem> emailMessages = new ArrayList<>();
        try {
            // getDefaultInstance returns the shared default session, which is created from these
            // properties on its first call.
            store = Session.getDefaultInstance(props, null).getStore(account.getProtocol());

            // The last argument, oldestMessageDate, is passed to connect as the password. The port
            // string must parse as an int, or a NumberFormatException leaves fetch after the
            // finally block runs.
            if (!store.isConnected())
                store.connect(account.getImapHost(), Integer.parseInt(account.getImapPort()), account.getAddress(), oldestMessageDate);

            emailFolder = store.getFolder(folderItem.getName());

            if (emailFolder == null) return null;

            // Opens the folder read-only, so listing the texts does not mark them seen and the
            // search gives the same matches to the next page.
            if (!emailFolder.isOpen()) emailFolder.open(Folder.READ_ONLY);

            Message[] messages = searchFolder(emailFolder, folderItem.getSearchTerms());

            // A failed or skipped search makes fetch return null, after the finally block has
            // closed the folder and store.
            if (messages == null) return null;

            if (messages.length < 0) return null;

            // The count is the number of search matches, not the folder's total size. It is set
            // before the count-only exit, so both modes report it.
            folderItem.setMessageCount(messages.length);

            if (getCountOnly) return folderItem;

            Log.d("No of Messages : ", String.valueOf(emailFolder.getMessageCount()));
            Log.d("No of Unread Messages : ", String.valueOf(emailFolder.getUnreadMessageCount()));

            Log.d("Messages count: ", String.valueOf(messages.length));



            // An end index of 0 or less loads no messages, so only the count is updated.
            if (folderItem.getEndIndex() > 0) {

                // Walks indices from startIndex and stops before endIndex or the match count,
                // whichever it meets first. For example, start 10 and end 20 load indices 10 to 14
                // when there are 15 matches, and 10 to 19 when there are 30.
                for (int i = folderItem.getStartIndex(); i <= messages.length; i++) {

                    if (folderItem.getEndIndex() == i || i == messages.length)
                        break;

                    if (i > messages.length) continue;

                    MessageItem email = new MessageItem();

                    javax.mail.Address[] senders = messages[i].getFrom();

                    if (senders != null && senders.length > 0) {
                        // Reads the first sender only when the array holds at least one.
                        InternetAddress sender = (InternetAddress) senders[0];
                        email.setAddress(sender.getAddress());
                        email.setName(sender.getPersonal());
                    }
                    email.setFolderName(messages[i].getFolder().getName());
                    email.setSubject(messages[i].getSubject());
                    // getSentDate may return null, in which case String.valueOf stores the text
                    // "null".
                    email.setDate(String.valueOf(messages[i].getSentDate()));
                    email.setFlags(messages[i].getFlags());

                    // Clearing the builder makes extractText start a new one, so this body does
                    // not include the previous message's text.
                    text = null;
                   String content = extractText(messages[i]);
                    email.setBody(content);
                    emailMessages.add(email);
                }
                // Rows are appended to the item's own list through addMessages.
                folderItem.addMessages(emailMessages);
            }

        }
        finally {

            // Runs on every exit from the try block, including the early null returns and thrown
            // exceptions.
            if (emailFolder != null && emailFolder.isOpen()) emailFolder.close(true); // close folder, but expunge deletions

            if (store != null) store.close(); // close connection

        }

        return folderItem;
    }

    /**
     * Plain-text parts are appended to the shared builder, multipart children and attached
     * messages are recursed into, and the builder's text is returned. Other single parts either
     * return their own string content directly or add nothing. The recursive calls ignore return
     * values and rely only on the builder, so a nested part whose content is returned rather than
     * appended adds nothing. MessagingException and IOException are printed, and the text
     * collected up to then is returned.
     */
    public String extractText(Part part) {

        if (text == null) text = new StringBuilder();

        try
        {
            if (part.isMimeType("text/plain")) {
                text.append(part.getContent().toString());
            }
            else if (part.isMimeType("multipart/*")) {

                Multipart mp = (Multipart)part.getContent();

                int count = mp.getCount();

                // Children are visited in order, so their plain text is appended in part order.
                for (int i = 0; i < count; i++)
                    extractText(mp.getBodyPart(i));
            }
            else if (part.isMimeType("message/rfc822")) {
                extractText((Part)part.getContent());
            }

            else if(part.isMimeType("image/jpeg")){

            }else

                if(part.getContentType().contains("image/")){
                  // Any other image type is logged, and its decoded bytes are copied into a file
                  // named from the current time in milliseconds. The path is relative, so it
                  // resolves against the process working directory. JPEG parts match the earlier
                  // branch and add nothing.
                  System.out.println("content type" + part.getContentType());
                    File f = new File("image"+new Date().getTime()+".jpg");
                    DataOutputStream output = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(f)));
                    try {
                        // The cast expects the content to be a base64 decoder stream. Any other
                        // content type throws ClassCastException, which the catch blocks below do
                        // not handle.
                        com.sun.mail.util.BASE64DecoderStream imageStream = (com.sun.mail.util.BASE64DecoderStream) part.getContent();
                        try {
                            // Copies in 1 KB chunks until read returns -1. The inner and outer
                            // finally blocks close the input stream and the file even if a write
                            // fails.
                            byte[] buffer = new byte[1024];
                            int byteRead;
                            while ((byteRead = imageStream.read(buffer))!= -1)
                            {
                                output.write(buffer, 0, byteRead);
                            }
                        } finally {
                            imageStream.close();
                        }
                    } finally {
                        output.close();
                    }

                }else{
                // A String content is returned as is, bypassing the builder. An InputStream is
                // left unread and execution falls through to return the builder's text. Any other
                // object is returned through toString.
                Object o = part.getContent();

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
        } catch (MessagingException e) {
            e.printStackTrace();
        }catch(IOException ex){
            ex.printStackTrace();
        }

        return text.toString();
    }
}
