/*
 * Holds one user review read from an XML feed element as four strings, and can be serialized.
 */
package com.valrovo.reader.gui.store;

import java.io.Serializable;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public final class ReviewEntry implements Serializable {
    /**
     * Each field stays null when its child tag is absent from the entry.
     */
    public String userName;
    public String rate;
    public String time;
    public String review;

    public ReviewEntry() {
    }

    /**
     * Reads a review from an "entry" element of the feed.
     */
    public ReviewEntry(final Node entry) {
        NodeList list = entry.getChildNodes();

        for (int j = 0; j < list.getLength(); j++) {
            Node child = list.item(j);
            // Text and whitespace nodes between elements are skipped, so only element children are
            // matched.
            if (child.getNodeType() != Node.ELEMENT_NODE) {
                continue;
            }

            Element childElem = (Element) child;
            // Tag names match case-sensitively and unknown tags are ignored. A repeated tag
            // overwrites the earlier value: with two Rate elements, the second one is kept.
            if ("User".equals(childElem.getTagName())) {
                userName = childElem.getTextContent();
            } else if ("Rate".equals(childElem.getTagName())) {
                rate = childElem.getTextContent();
            } else if ("Time".equals(childElem.getTagName())) {
                time = childElem.getTextContent();
            } else if ("Review".equals(childElem.getTagName())) {
                review = childElem.getTextContent();
            }
        }
    }

    @Override
    public final String toString() {
        // Each field goes on its own indented line after a leading newline, and null fields print
        // as "null".
        return "\n userName: " + userName +
                "\n rate: " + rate +
                "\n time: " + time +
                "\n review: " + review;
    }
}
