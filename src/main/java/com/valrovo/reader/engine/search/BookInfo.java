/*
 * Turns an XML byte array into a list of book descriptions. parseAll parses the whole document
 * with the platform DOM parser and collects every bookinfo element in document order. It passes
 * each one to the private constructor, which copies the text of known child elements into the
 * public fields. The objects share no state and are created only through parseAll.
 */
package com.valrovo.reader.engine.search;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public final class BookInfo {

    public int bookNumber;
    public String title, author, year, description;

    /**
     * Each element child is matched by exact tag name, and other tags, text and comments are
     * skipped. A missing tag leaves its field null, or bookNumber at 0. A repeated tag overwrites
     * the earlier value.
     */
    private BookInfo(Node xmlNode) {
        NodeList list = xmlNode.getChildNodes();
        for (int i = 0; i < list.getLength(); i++) {
            Node n = list.item(i);
            if (n.getNodeType() == Node.ELEMENT_NODE) {
                Element el = (Element) n;
                if ("title".equals(el.getTagName()))
                    title = el.getTextContent();
                else if ("author".equals(el.getTagName()))
                    author = el.getTextContent();
                else if ("year".equals(el.getTagName()))
                    year = el.getTextContent();
                else if ("description".equals(el.getTagName()))
                    description = el.getTextContent();
                else if ("booknumber".equals(el.getTagName()))
                    bookNumber = Integer.parseInt(el.getTextContent());
            }
        }

    }

    /**
     * Returns a raw ArrayList that holds only BookInfo objects. getElementsByTagName matches
     * bookinfo elements at any depth, not only those directly under the root. A booknumber whose
     * text is not an integer throws NumberFormatException out of this method.
     */
    public static ArrayList parseAll(byte[] xmlSource) throws IOException, ParserConfigurationException, SAXException {

        final ByteArrayInputStream xmlStream = new ByteArrayInputStream(xmlSource);

        final DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
        final Document doc = dbFactory.newDocumentBuilder().parse(xmlStream);
        doc.getDocumentElement().normalize();

        final ArrayList<BookInfo> infos = new ArrayList<BookInfo>();

        final NodeList nodes = doc.getElementsByTagName("bookinfo");
        for (int i = 0; i < nodes.getLength(); i++) {
            final Node n = nodes.item(i);
            infos.add(new BookInfo(n));
        }
        return infos;
    }

    @Override
    public final String toString() {
        final StringBuffer result = new StringBuffer();
        result.append("[TocNode] title: ").append(title).append(" author: ").append(author)
                .append(" year: ").append(year).append(" bookNumber: ").append(bookNumber)
                .append(" Desc: ").append(description)
        ;
        return result.toString();
    }
}
