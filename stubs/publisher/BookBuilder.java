// Stand-in for the publisher's book archive tool, which can't be had here (see the class comment and README).
package publisher;

import com.valrovo.reader.engine.crypto.FileCipher;
import com.valrovo.reader.engine.search.TextNormalizer;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Stand-in for the publisher's tool that makes book archives, which can't be had here.
 * It zips a folder; where the folder holds a book (out.xml) it adds what the reader needs beside the text:
 * toc.xml, one entry per h1 heading with its byte range in out.xml; map, the byte offsets in out.xml of every
 * word, as big-endian ints grouped by term; map-pos, a count, then per term its length, its UTF-8 bytes and
 * the from/to byte range of its offsets in map. Terms are words as PageSearcher looks them up.
 * Run as a program it writes a book folder as an archive encrypted with the book cipher, as the app's assets hold it:
 * BookBuilder folder archive
 */
public final class BookBuilder {

    private static final Pattern HEADING = Pattern.compile("<h1>(.*?)</h1>");

    public static void zipFolder(File folder, OutputStream out) throws IOException {
        ZipOutputStream zip = new ZipOutputStream(out);
        for (File file : folder.listFiles()) {
            put(zip, file.getName(), Files.readAllBytes(file.toPath()));
        }
        File text = new File(folder, "out.xml");
        if (text.exists()) {
            index(zip, new String(Files.readAllBytes(text.toPath()), StandardCharsets.UTF_8));
        }
        zip.finish();
    }

    private static void index(ZipOutputStream zip, String text) throws IOException {
        StringBuilder toc = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><tocs>");
        Matcher heading = HEADING.matcher(text);
        List<int[]> ranges = new ArrayList<int[]>();
        List<String> titles = new ArrayList<String>();
        while (heading.find()) {
            int start = bytes(text.substring(0, heading.start()));
            if (!ranges.isEmpty()) ranges.get(ranges.size() - 1)[1] = start;
            ranges.add(new int[] {start, bytes(text)});
            titles.add(heading.group(1));
        }
        for (int i = 0; i < ranges.size(); i++) {
            toc.append("<toc><type>h1</type><title>").append(titles.get(i)).append("</title><start>").append(ranges.get(i)[0])
                    .append("</start><end>").append(ranges.get(i)[1]).append("</end></toc>");
        }
        put(zip, "toc.xml", toc.append("</tocs>").toString().getBytes(StandardCharsets.UTF_8));

        Map<String, List<Integer>> terms = new LinkedHashMap<String, List<Integer>>();
        int offset = 0, wordStart = -1;
        boolean inTag = false;
        StringBuilder word = new StringBuilder();
        for (int i = 0; i <= text.length(); i++) {
            char c = i < text.length() ? text.charAt(i) : ' ';
            // a zero-width non-joiner (U+200C) stays inside a word, as PageSearcher looks it up whole
            boolean letter = !inTag && (Character.isLetterOrDigit(c) || Character.getType(c) == Character.NON_SPACING_MARK || c == '\u200c');
            if (letter) {
                if (word.length() == 0) wordStart = offset;
                word.append(c);
            } else if (word.length() > 0) {
                String term = TextNormalizer.foldLetters(TextNormalizer.normalize(word.toString()));
                terms.computeIfAbsent(term, k -> new ArrayList<Integer>()).add(wordStart);
                word.setLength(0);
            }
            if (c == '<') inTag = true;
            if (c == '>') inTag = false;
            offset += i < text.length() ? bytes(String.valueOf(c)) : 0;
        }

        ByteArrayOutputStream map = new ByteArrayOutputStream(), mapPos = new ByteArrayOutputStream();
        DataOutputStream mapData = new DataOutputStream(map), posData = new DataOutputStream(mapPos);
        posData.writeInt(terms.size());
        for (Map.Entry<String, List<Integer>> term : terms.entrySet()) {
            byte[] name = term.getKey().getBytes(StandardCharsets.UTF_8);
            posData.writeInt(name.length);
            posData.write(name);
            posData.writeInt(map.size());
            for (int position : term.getValue()) mapData.writeInt(position);
            posData.writeInt(map.size());
        }
        put(zip, "map", map.toByteArray());
        put(zip, "map-pos", mapPos.toByteArray());
    }

    private static int bytes(String text) {
        return text.getBytes(StandardCharsets.UTF_8).length;
    }

    private static void put(ZipOutputStream zip, String name, byte[] data) throws IOException {
        zip.putNextEntry(new ZipEntry(name));
        zip.write(data);
        zip.closeEntry();
    }

    public static void main(String[] args) throws Exception {
        File plain = File.createTempFile("book", ".zip");
        try (OutputStream out = new FileOutputStream(plain)) {
            zipFolder(new File(args[0]), out);
        }
        // the publisher's key, which the app holds in its setting book_key (src/main/res/values/strings.xml)
        new FileCipher("1234567890121234567890121234".getBytes()).encryptFile(plain.getPath(), args[1]);
        plain.delete();
    }
}
