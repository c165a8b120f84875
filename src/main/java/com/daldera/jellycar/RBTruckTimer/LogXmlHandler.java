/*
 * Builds LogEntryItem objects from a SAX parse: a "date" element starts a new entry, the text
 * right after "date" and "message" fills it, and the end of "logentry" appends it. Tag names are
 * compared case-insensitively on qName. Example: a logentry holding date D then message M yields
 * one entry (D, M); a message before any date has no entry to fill.
 */
package com.daldera.jellycar.RBTruckTimer;

import com.daldera.jellycar.RBUtils.LogEntryItem;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

public class LogXmlHandler extends DefaultHandler
{

    /**
     * Stays null until the first date element, so for a document without one getEntries returns
     * null.
     */
    private ArrayList<LogEntryItem> entries = null;

    public ArrayList<LogEntryItem> getEntries()
    {
        return entries;
    }

    private LogEntryItem currentEntry = null;
    boolean readingMessage = false, readingDate = false, readingEntry = false, readingTitle = false;

    @Override
    public void startElement(String uri, String localName, String qName,
                             Attributes attributes) {
        if (qName.equalsIgnoreCase("date")) {
            currentEntry = new LogEntryItem();
            if (entries == null) {
                entries = new ArrayList<LogEntryItem>();
            }
            readingDate = true;
        } else if (qName.equalsIgnoreCase("message")) {
            readingMessage = true;
        }
    }

    @Override
    public void characters(char[] ch, int start, int length) {
        // Each flag is cleared after the first text chunk, so only that chunk is kept if the
        // parser splits a text node.
        if (readingDate) {
            currentEntry.setDate(new String(ch, start, length));
            readingDate = false;
        } else if (readingMessage) {
            currentEntry.setMessage(new String(ch, start, length));
            readingMessage = false;
        }
    }

    @Override
    public void endElement(String uri, String localName, String qName) {
        if (qName.equalsIgnoreCase("logentry")) {
            entries.add(currentEntry);
        }

    }
}
