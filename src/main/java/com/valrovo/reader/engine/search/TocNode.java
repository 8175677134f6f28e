/*
 * Reads a table of contents from an encrypted XML file. parseToc decrypts the whole file into
 * memory with the key from R.string.book_key, then parses it with the DOM parser. It builds one
 * TocNode from each toc element, in document order. The private constructor copies the type,
 * title, start and end children into public fields, and getPageNumber derives a number from type.
 */
package com.valrovo.reader.engine.search;

import android.content.Context;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

import com.valrovo.reader.R;
import com.valrovo.reader.engine.crypto.FileCipher;

public final class TocNode {

    public String type;
    public String title;
    public int start;
    public int end;

    /**
     * Unknown tags are ignored. A missing tag leaves type or title null and start or end at 0. A
     * non-integer start or end throws NumberFormatException out of parseToc.
     */
    private TocNode(Node xmlNode) {
        final NodeList list = xmlNode.getChildNodes();
        for (int i = 0; i < list.getLength(); i++) {
            final Node n = list.item(i);
            if (n.getNodeType() == Node.ELEMENT_NODE) {
                final Element el = (Element) n;
                if ("type".equals(el.getTagName()))
                    type = el.getTextContent();
                else if ("title".equals(el.getTagName()))
                    title = TextSource.cleanText(el.getTextContent());
                else if ("start".equals(el.getTagName()))
                    start = Integer.parseInt(el.getTextContent());
                else if ("end".equals(el.getTagName()))
                    end = Integer.parseInt(el.getTextContent());
            }
        }

    }

    /**
     * Removes every h or H from type and parses the rest, so h12 gives 12. A null type,
     * non-numeric text or any other failure returns 0.
     */
    public int getPageNumber() {
        int no = 0;
        try {
            no = Integer.parseInt(type.replaceAll("[hH]", ""));
        } catch (Exception ex) {
        }
        return no;
    }

    public static ArrayList parseToc(String cipheredFile, Context context) throws IOException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException, ParserConfigurationException, SAXException {
        final FileCipher cipher = new FileCipher(context.getString(R.string.book_key).getBytes());
        final byte[] xmlSource = cipher.decryptToBytes(cipheredFile);

        final ByteArrayInputStream xmlStream = new ByteArrayInputStream(xmlSource);

        final DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
        final Document doc = dbFactory.newDocumentBuilder().parse(xmlStream);
        doc.getDocumentElement().normalize();

        final ArrayList<TocNode> nodes = new ArrayList<TocNode>();

        // getElementsByTagName matches toc elements at any depth, so nested toc elements each
        // yield their own node, the outer one first.
        final NodeList xmlNodes = doc.getElementsByTagName("toc");
        for (int i = 0; i < xmlNodes.getLength(); i++) {
            final Node n = xmlNodes.item(i);
            nodes.add(new TocNode(n));
        }

        return nodes;
    }

    @Override
    public final String toString() {
        final StringBuffer result = new StringBuffer();
        result.append("[TocNode] type: ").append(type).append(" title: ").append(title)
                .append(" start: ").append(start).append(" end: ")
                .append(end)
        ;
        return result.toString();
    }

}
