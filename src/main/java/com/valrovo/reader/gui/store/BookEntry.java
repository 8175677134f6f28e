/*
 * Holds one book from the store feed, filled either field by field or from one entry element of a
 * parsed XML document. The XML constructor copies the text of known child tags into string fields,
 * parses the rating, rating count and price as numbers, and picks link addresses by their type
 * attribute. formatFileSize must be called after fileSize is set to get fileSizeFormat, and
 * toString dumps most fields as text.
 */
package com.valrovo.reader.gui.store;

import java.io.Serializable;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import app.util.SizeFormatter;

public final class BookEntry implements Serializable {
    public String pageCount;
    public String description;
    public String language;
    public String author;
    public String number;
    public String year;
    public String congereh;
    public String due;
    public String nationalNo;
    public String isbn;
    public String digitalMediaCode;
    public String publisher;
    public String group1;
    public String group2;
    public String group3;
    public String content;
    public String rssLink;
    public String picLink;
    public String fileLink;
    public String counterLink;
    public String type;
    public String title;
    /**
     * Is -1 when the Rate tag has empty text, and stays 0 when the tag is absent or its text does
     * not parse.
     */
    public float rate;
    public int rateCount;
    public int price;
    public String fileSize;
    /**
     * Stays empty until formatFileSize runs with a non-null fileSize.
     */
    public String fileSizeFormat = "";
    public String downloadCount;
    /**
     * Neither constructor sets note or order.
     */
    public String note;
    public int order;

    /**
     * Leaves every field at its default, for code that fills the fields itself.
     */
    public BookEntry() {
    }

    /**
     * Reads a book from an "entry" element of the feed.
     */
    public BookEntry(final Node entry) {
        // Only direct children are read, so tags nested deeper inside the entry are ignored.
        NodeList list = entry.getChildNodes();

        for (int j = 0; j < list.getLength(); j++) {
            Node child = list.item(j);
            // Text, comment and whitespace nodes between elements are skipped.
            if (child.getNodeType() != Node.ELEMENT_NODE) {
                continue;
            }

            Element childElem = (Element) child;
            // Tag names are matched case-sensitively and exactly as the feed spells them, such as
            // Desc, Rate, no and Lang; a tag that appears twice leaves the later value.
            if ("type".equals(childElem.getTagName())) {
                type = childElem.getTextContent();
            } else if ("Desc".equals(childElem.getTagName())) {
                description = childElem.getTextContent();
            } else if ("title".equals(childElem.getTagName())) {
                title = childElem.getTextContent();
            } else if ("Rate".equals(childElem.getTagName())) {
                String data = childElem.getTextContent();
                // Empty text marks an unrated book with -1, while text that fails to parse leaves
                // rate at its earlier value, which is 0 unless an earlier Rate tag set it.
                if (data != null && !data.equals("")) {
                    try {
                        rate = Float.parseFloat(data);
                    } catch (final Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    rate = -1;
                }
            } else if ("RateCount".equals(childElem.getTagName())) {
                try {
                    // Integer.parseInt rejects empty text and decimals such as "3.0", so in those
                    // cases rateCount keeps its earlier value.
                    rateCount = Integer.parseInt(childElem.getTextContent());
                } catch (final Exception e) {
                    e.printStackTrace();
                }
            } else if ("Price".equals(childElem.getTagName())) {
                try {
                    // The price follows the same rule as the rating count: text that does not
                    // parse keeps the earlier value.
                    price = Integer.parseInt(childElem.getTextContent());
                } catch (final Exception e) {
                    e.printStackTrace();
                }
            } else if ("file_size".equals(childElem.getTagName())) {
                fileSize = childElem.getTextContent();
            } else if ("download_count".equals(childElem.getTagName())) {
                downloadCount = childElem.getTextContent();
            } else if ("no".equals(childElem.getTagName())) {
                number = childElem.getTextContent();
            } else if ("Year".equals(childElem.getTagName())) {
                year = childElem.getTextContent();
            } else if ("author".equals(childElem.getTagName())) {
                author = childElem.getTextContent();
            } else if ("PageCount".equals(childElem.getTagName())) {
                pageCount = childElem.getTextContent();
            } else if ("ISBN".equals(childElem.getTagName())) {
                isbn = childElem.getTextContent();
            } else if ("Congere".equals(childElem.getTagName())) {
                congereh = childElem.getTextContent();
            } else if ("DUE".equals(childElem.getTagName())) {
                due = childElem.getTextContent();
            } else if ("NationalNo".equals(childElem.getTagName())) {
                nationalNo = childElem.getTextContent();
            } else if ("DigitalMediaCode".equals(childElem.getTagName())) {
                digitalMediaCode = childElem.getTextContent();
            } else if ("Publisher".equals(childElem.getTagName())) {
                publisher = childElem.getTextContent();
            } else if ("Group1".equals(childElem.getTagName())) {
                group1 = childElem.getTextContent();
            } else if ("Group2".equals(childElem.getTagName())) {
                group2 = childElem.getTextContent();
            } else if ("Group3".equals(childElem.getTagName())) {
                group3 = childElem.getTextContent();
            } else if ("Lang".equals(childElem.getTagName())) {
                language = childElem.getTextContent();
            } else if ("content".equals(childElem.getTagName())) {
                content = childElem.getTextContent();
            } else if ("link".equals(childElem.getTagName())) {
                // getAttribute returns an empty string when type is absent, so such a link matches
                // no branch and sets nothing.
                String attr = childElem.getAttribute("type");
                // One link element fills at most one of the four link fields, chosen by its type;
                // the counter link is later passed to the download manager along with the file
                // link.
                if ("application/atom+xml".equals(attr)) {
                    rssLink = childElem.getAttribute("href");
                }
                if ("application/apk".equals(attr)) {
                    fileLink = childElem.getAttribute("href");
                }
                if ("image/jpeg".equals(attr)) {
                    picLink = childElem.getAttribute("href");
                }

                if ("counter".equals(attr)) {
                    counterLink = childElem.getAttribute("href");
                }

            }
        }
    }

    /**
     * Fills fileSizeFormat from fileSize.
     */
    public final void formatFileSize() {
        // A null size leaves fileSizeFormat at its earlier value, which is empty by default.
        if (fileSize != null) {
            int size = 0;
            try {
                // Text that is not a whole number, such as "1.5", leaves size at 0, and the
                // formatter is still called with 0.
                size = Integer.parseInt(fileSize);
            } catch (final Exception e) {
            }

            fileSizeFormat = SizeFormatter.formatSize(size);
        }
    }

    @Override
    public final String toString() {
        // Omits price, counterLink, downloadCount, note, order and fileSizeFormat.
        return "\n type: " + type +
                "\n title: " + title +
                "\n content: " + content +
                "\n rssLink: " + rssLink +
                "\n fileLink: " + fileLink +
                "\n picLink: " + picLink +
                "\n bookNumber: " + number +
                "\n bookYear: " + year +
                "\n bookPageCount: " + pageCount +
                "\n bookIsbn: " + isbn +
                "\n bookCongereh: " + congereh +
                "\n bookDue: " + due +
                "\n bookNationalNo: " + nationalNo +
                "\n bookDigitalMediaCode: " + digitalMediaCode +
                "\n bookAuthor: " + author +
                "\n bookPublisher: " + publisher +
                "\n bookGroup1: " + group1 +
                "\n bookGroup2: " + group2 +
                "\n bookGroup3: " + group3 +
                "\n bookLanguage: " + language +
                "\n rate: " + rate +
                "\n fileSize: " + fileSize +
                "\n Decs: " + description +
                " \n RateCount: " + rateCount;
    }
}
