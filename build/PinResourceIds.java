/*
 * Reads resource ids from an R.java, collects the names that the resource tree defines and the
 * "@+id/" names it references, and writes public.xml and ids.xml into the output directory. readR
 * builds a map from type to field name to id. main walks every file, sending values folders
 * through readValues and recording other files by their folder type. It then joins the two sets
 * against R.java's ids. Names that R.java lacks get no public entry, but every referenced id still
 * goes into ids.xml.
 */
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

/**
 * Build step before aapt: reads the ids of the first commit's R.java and writes, for aapt 1,
 * values/public.xml pinning every resource that src/main/res defines to its R.java id, and
 * values/ids.xml declaring every "@+id/" name that the resources use.
 * Usage: java build/PinResourceIds.java R.java resDir outValuesDir
 */
public class PinResourceIds {
    /**
     * The captured nested class name becomes the type key (for example "string" or "id") for the
     * fields that follow it.
     */
    private static final Pattern CLASS = Pattern.compile("public static final class (\\w+)");
    /**
     * Captures a field name and a signed decimal value, so ids must be written in decimal to be
     * read.
     */
    private static final Pattern FIELD = Pattern.compile("public static final int (\\w+) = (-?\\d+);");
    /**
     * Matches only opening tags. Group 2 is the raw attribute text that NAME and TYPE search, and
     * closing tags never match.
     */
    private static final Pattern VALUE = Pattern.compile(
            "<(string|color|dimen|style|integer|bool|attr|drawable|array|string-array|integer-array|plurals|item)\\b([^>]*)>");
    private static final Pattern NAME = Pattern.compile("\\bname=\"([^\"]+)\"");
    private static final Pattern TYPE = Pattern.compile("\\btype=\"([^\"]+)\"");
    /**
     * Searched in the text of every file, values files included, so ids declared inline in layouts
     * and in menus are all gathered.
     */
    private static final Pattern NEW_ID = Pattern.compile("@\\+id/(\\w+)");

    public static void main(String[] args) throws IOException {
        // Keyed first by R class (resource type), then by field name.
        Map<String, Map<String, Integer>> ids = readR(Paths.get(args[0]));
        Path res = Paths.get(args[1]);
        Map<String, Set<String>> defined = new TreeMap<>();
        Set<String> newIds = new TreeSet<>();
        try (Stream<Path> files = Files.walk(res)) {
            // Files.walk descends into every subfolder. Each file's type is its parent folder's
            // name up to the first "-", so "drawable-hdpi" gives "drawable" and "values-zh" gives
            // "values".
            for (Path file : (Iterable<Path>) files.filter(Files::isRegularFile)::iterator) {
                String folder = file.getParent().getFileName().toString();
                String type = folder.split("-")[0];
                // ISO-8859-1 maps every byte to one char, so no file fails to decode, and ASCII
                // tags and names still match.
                String text = new String(Files.readAllBytes(file), StandardCharsets.ISO_8859_1);
                if (type.equals("values")) {
                    readValues(text, defined);
                } else {
                    // Drops everything from the first dot, so "bg.9.png" becomes "bg" and
                    // "main.xml" becomes "main".
                    String name = file.getFileName().toString().replaceFirst("\\..*$", "");
                    // The TreeSet merges the same name found in several qualifier folders into one
                    // entry.
                    defined.computeIfAbsent(type, k -> new TreeSet<>()).add(name);
                }
                Matcher m = NEW_ID.matcher(text);
                while (m.find()) {
                    newIds.add(m.group(1));
                }
            }
        }
        // Referenced ids join the "id" type, so they are pinned too whenever R.java already has
        // them.
        defined.computeIfAbsent("id", k -> new TreeSet<>()).addAll(newIds);
        StringBuilder pub = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n");
        // TreeMap and TreeSet iterate in sorted order, which keeps the output identical between
        // runs for the same input.
        for (Map.Entry<String, Set<String>> e : defined.entrySet()) {
            Map<String, Integer> known = ids.get(e.getKey());
            for (String name : e.getValue()) {
                // R.java field names use "_" where resource names such as styles use ".", so
                // "Theme.App" is looked up as "Theme_App".
                Integer id = known == null ? null : known.get(name.replace('.', '_'));
                if (id != null) {
                    // Formats the id as eight hex digits. For example, 2131034112 is written as
                    // 0x7f050000.
                    pub.append(String.format("    <public type=\"%s\" name=\"%s\" id=\"0x%08x\" />%n", e.getKey(), name, id));
                }
            }
        }
        pub.append("</resources>\n");
        StringBuilder idXml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n");
        // Every referenced id is declared, whether or not R.java knows it.
        for (String name : newIds) {
            idXml.append("    <item type=\"id\" name=\"").append(name).append("\" />\n");
        }
        idXml.append("</resources>\n");
        Path out = Paths.get(args[2]);
        Files.createDirectories(out);
        Files.write(out.resolve("public.xml"), pub.toString().getBytes(StandardCharsets.UTF_8));
        Files.write(out.resolve("ids.xml"), idXml.toString().getBytes(StandardCharsets.UTF_8));
    }

    /**
     * An "item" tag takes its type from its type attribute and is skipped without one. Any tag
     * without a name attribute, such as an unnamed array child, is skipped.
     */
    private static void readValues(String text, Map<String, Set<String>> defined) {
        Matcher m = VALUE.matcher(text);
        while (m.find()) {
            Matcher name = NAME.matcher(m.group(2));
            if (!name.find()) {
                continue;
            }
            String type = m.group(1);
            if (type.equals("item")) {
                Matcher t = TYPE.matcher(m.group(2));
                if (!t.find()) {
                    continue;
                }
                type = t.group(1);
            } else if (type.endsWith("-array")) {
                type = "array";
            }
            defined.computeIfAbsent(type, k -> new TreeSet<>()).add(name.group(1));
        }
    }

    /**
     * Works line by line. Each class line switches the map that later fields go into, so every
     * field lands under the nearest class line above it.
     */
    private static Map<String, Map<String, Integer>> readR(Path r) throws IOException {
        Map<String, Map<String, Integer>> ids = new TreeMap<>();
        Map<String, Integer> current = null;
        for (String line : Files.readAllLines(r, StandardCharsets.UTF_8)) {
            Matcher c = CLASS.matcher(line);
            if (c.find()) {
                current = ids.computeIfAbsent(c.group(1), k -> new TreeMap<>());
                continue;
            }
            Matcher f = FIELD.matcher(line);
            // Fields seen before any class line have no map to go into and are dropped.
            if (f.find() && current != null) {
                current.put(f.group(1), Integer.parseInt(f.group(2)));
            }
        }
        return ids;
    }
}
