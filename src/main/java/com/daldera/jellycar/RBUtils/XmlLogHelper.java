/*
 * Keeps a log as an XML file whose root element Log holds logentry elements, each with a date and
 * a message child. readLogEntries creates the file with a start entry when it is missing, then
 * parses it with LogXmlHandler. appendLogEntry loads the whole file as a DOM, adds one entry and
 * writes everything back. writeNewLogFile is the shared path for both methods when no file exists,
 * and it replaces whatever is at the path.
 */
package com.daldera.jellycar.RBUtils;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.SAXException;

import com.daldera.jellycar.RBTruckTimer.LogXmlHandler;

public class XmlLogHelper {

    private Context context;

    public XmlLogHelper (Context context) {
        this.context = context;
    }


    /**
     * Builds a fresh document holding a single entry and transforms it into the file. The entry
     * layout must match appendLogEntry's so that LogXmlHandler reads both alike.
     */
    private void writeNewLogFile ( LogEntryItem logEntryItem, File file)throws ParserConfigurationException, TransformerException {

        DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
        DocumentBuilder dBuilder = dbFactory.newDocumentBuilder();
        Document doc = dBuilder.newDocument();
        Element rootElement = doc.createElement("Log");
        doc.appendChild(rootElement);

        Element logEntry = doc.createElement("logentry");

        Element dateElement = doc.createElement("date");
        // The date is stored as the string form of getDate(), so the stored text depends on that
        // type's toString.
        dateElement.appendChild(doc.createTextNode(logEntryItem.getDate().toString()));
        logEntry.appendChild(dateElement);
        Element messageElement = doc.createElement("message");
        messageElement.appendChild(doc.createTextNode(logEntryItem.getMessage()));
        logEntry.appendChild(messageElement);

        rootElement.appendChild(logEntry);
        TransformerFactory transformerFactory = TransformerFactory.newInstance();

        Transformer transformer = transformerFactory.newTransformer();
        DOMSource domSource = new DOMSource(doc);
        StreamResult streamResult = new StreamResult(file);

        transformer.transform(domSource,streamResult);

    }

    /**
     * A null file counts as missing and is logged, so callers go on to writeNewLogFile with it.
     */
    private boolean fileExists ( File file ) {
        boolean result = false;
        if (file == null) {
            Log.d("XMLHelper: ", "File is null.");
        } else if (file.exists()) {
            result = true;
        }

        return result;
    }

    public ArrayList<LogEntryItem>readLogEntries( File file  ) {

        // if file does not exist, write new xml file with current timestamp as log information
        if (!fileExists(file)) {
            LogEntryItem logEntryItem = new LogEntryItem();
            String timestamp = TimeUtils.getTimestampForFileName();
            logEntryItem.setDate(timestamp);
            logEntryItem.setMessage("Log started at: "+timestamp);
            // Write failures are only printed, and parsing is attempted anyway.
            try {
                writeNewLogFile(logEntryItem, file);
            } catch (ParserConfigurationException e ) {
                e.printStackTrace();
            } catch ( TransformerException e ) {
                e.printStackTrace();
            }
        }

        SAXParserFactory factory = SAXParserFactory.newInstance();
        // Stays null if parser setup, parsing or reading fails, so callers get null rather than an
        // empty list.
        ArrayList<LogEntryItem> result = null;
        try  {
            SAXParser parser = factory.newSAXParser();
            LogXmlHandler handler = new LogXmlHandler();

            parser.parse(file, handler);
            result = handler.getEntries();
        }
        catch (ParserConfigurationException|SAXException|IOException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * When the file is missing, writeNewLogFile writes it with this entry as its first one.
     */
    public void appendLogEntry ( LogEntryItem logEntryItem, File file) throws IOException, ParserConfigurationException,
            TransformerException, SAXException  {

        if ( ! fileExists(file)) {
            writeNewLogFile(logEntryItem, file);
            return;
        }

        DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
        DocumentBuilder dBuilder = dbFactory.newDocumentBuilder();

        // The whole file is parsed into memory and rewritten on every append, so the cost grows
        // with the log's size. Unlike readLogEntries, this method passes errors on to the caller.
        Document doc = dBuilder.parse(file);

        Element rootElement = doc.getDocumentElement();

        Element logEntry = doc.createElement("logentry");

        Element dateElement = doc.createElement("date");
        dateElement.appendChild(doc.createTextNode(logEntryItem.getDate().toString()));
        logEntry.appendChild(dateElement);
        Element messageElement = doc.createElement("message");
        messageElement.appendChild(doc.createTextNode(logEntryItem.getMessage()));
        logEntry.appendChild(messageElement);

        rootElement.appendChild(logEntry);

        TransformerFactory transformerFactory = TransformerFactory.newInstance();
        Transformer transformer = transformerFactory.newTransformer();
        DOMSource domSource = new DOMSource(doc);
        StreamResult streamResult = new StreamResult(file);

        // Overwrites the file with the full document, including the new entry.
        transformer.transform(domSource,streamResult);
    }
}
