/*
 * Turns the reply text given to the constructor into an FPResponse in one forward pass of a pull
 * parser. Each call to parse reads the text anew and builds a fresh response, and any field the
 * reply lacks keeps its default of "".
 */
package com.bribeza.famulus.utilities;

import android.content.Context;
import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;

import java.io.StringReader;
import java.util.Objects;

/**
 * Reads the fiscal printer's SOAP reply (fpmate.cgi): the attributes success, code and status of
 * its response element and the texts of fiscalReceiptAmount and fpStatus.
 */
public class MyXMLParser {

    private String xml;

    public MyXMLParser(Context context, String xml) {
        this.xml = xml;
    }

    /**
     * Only start tags matter. A response tag gives its three attributes, with a missing one
     * becoming "", and each of the two text elements gives its trimmed text. If a name repeats,
     * the last one wins, and malformed XML throws out of parse to the caller.
     */
    public FPResponse parse() throws Exception {
        FPResponse response = new FPResponse();
        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(new StringReader(xml));
        for (int type = parser.getEventType(); type != XmlPullParser.END_DOCUMENT; type = parser.next()) {
            if (type != XmlPullParser.START_TAG)
                continue;
            if (parser.getName().equals("response")) {
                response.success = Objects.toString(parser.getAttributeValue(null, "success"), "");
                response.code = Objects.toString(parser.getAttributeValue(null, "code"), "");
                response.status = Objects.toString(parser.getAttributeValue(null, "status"), "");
            } else if (parser.getName().equals("fiscalReceiptAmount"))
                response.fiscalReceiptAmount = parser.nextText().trim();
            else if (parser.getName().equals("fpStatus"))
                response.fpStatusMessage = parser.nextText().trim();
        }
        return response;
    }
}
