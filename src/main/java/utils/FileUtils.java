/*
 * Helpers for XML and app-private text files. One method parses a stream into a DOM, and the other
 * two read or write a whole text file through Context. Checked errors are swallowed: the XML parse
 * returns null, and the file helpers fall back quietly.
 */
package utils;

import android.content.Context;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;

import codec.StringDecoder;

public class FileUtils {
    /**
     * Returns null when parsing fails in any way. normalize merges adjacent text nodes so callers
     * see one text node per run of text.
     */
    public static Document getDocumentFromXML(InputStream inputStream) {
        try {
            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            // refuse external entities where the parser supports these features
            try {
                dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
                dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            } catch (ParserConfigurationException ignored) {
            }
            DocumentBuilder db = dbf.newDocumentBuilder();
            Document doc = db.parse(inputStream);
            doc.getDocumentElement().normalize();
            return doc;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Joins every line with no separator, so line breaks in the file are lost. A missing or
     * unreadable file leaves ret at its initial value.
     */
    public static String readFromFile(Context context, String fileName) {
        String ret = StringDecoder.getInstance().decode("");
        try {
            InputStream inputStream = context.openFileInput(fileName);
            if (inputStream != null) {
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
                String receiveString = StringDecoder.getInstance().decode("");
                StringBuilder stringBuilder = new StringBuilder();
                while (true) {
                    receiveString = bufferedReader.readLine();
                    if (receiveString == null) {
                        break;
                    }
                    stringBuilder.append(receiveString);
                }
                inputStream.close();
                ret = stringBuilder.toString();
            }
        } catch (FileNotFoundException e) {
        } catch (IOException e2) {
        }
        return ret;
    }

    public static void writeToFile(String data, Context context, String fileName) {
        try {
            // Mode 0 is Context.MODE_PRIVATE, which replaces any existing file; write errors are
            // dropped silently.
            OutputStreamWriter outputStreamWriter = new OutputStreamWriter(context.openFileOutput(fileName, 0));
            outputStreamWriter.write(data);
            outputStreamWriter.close();
        } catch (IOException e) {
        }
    }
}
