/*
 * Prepares Android library archives for a build with aapt v1, in one pass driven by main. If the
 * fingerprint of the inputs matches the one saved by the last completed run, main skips all work.
 * Otherwise it clears the work directory and the class files it extracted last time, and reads the
 * framework's attribute names. For each AAR it then unpacks the archive, copies the jar classes
 * into the class directory and rewrites the res tree. The rewrite fills the shared compatAttrs
 * map, which main writes as a synthetic values file before it merges the manifests, runs aapt and
 * writes one R class per library from the R.txt files. The order is fixed: frameworkAttrs must be
 * loaded before any resource or manifest rewriting, and the stamp is written last.
 */
import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;
import javax.xml.parsers.*;
import javax.xml.transform.*;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import org.w3c.dom.*;

/**
 * Build step run by exec-maven-plugin in generate-sources (JDK only):
 * unpacks the AARs Maven copied (classes into target/classes), rewrites their resources into a
 * form Debian's aapt v1 links against framework-res.apk (API 29), merges the library manifests
 * into the app's, runs aapt (resource apk + the app's R) and writes each library's R class.
 * Arguments are key=value pairs, see the pom.
 */
public class AarPrep {
    /**
     * Namespace URIs, compared against getAttributeNS and getNamespaceURI. parse is namespace
     * aware, so matching goes by URI and not by the prefix a manifest happens to use.
     */
    static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";
    static final String TOOLS_NS = "http://schemas.android.com/tools";
    /**
     * sanitizeRes drops any resource directory whose -vN qualifier is above this number. For
     * example, values-v31 is skipped and values-v29 is kept.
     */
    static final int MAX_API = 29;

    /**
     * Holds the key=value command-line arguments and is read by nearly every step. A missing key
     * gives null, and Paths.get(null) then throws NullPointerException.
     */
    static Map<String, String> arg = new HashMap<>();
    /**
     * Attribute names declared by the framework apk. loadFrameworkAttrs fills it once, and
     * fixValues and cleanAttributes read it, so those two must run after it.
     */
    static Set<String> frameworkAttrs = new HashSet<>();
    /**
     * Maps each renamed attribute (android_NAME) to its format. It collects entries across all
     * libraries; as a TreeMap it makes the generated compat file list them in sorted, stable
     * order.
     */
    static Map<String, String> compatAttrs = new TreeMap<>();

    public static void main(String[] args) throws Exception {
        for (String a : args) {
            // The argument is split at the first '=', so a value may itself contain '='. An
            // argument without '=' gives an index of -1, and substring(0, -1) throws.
            int i = a.indexOf('=');
            arg.put(a.substring(0, i), a.substring(i + 1));
        }
        Path aars = Paths.get(arg.get("aars")), work = Paths.get(arg.get("work"));
        Path classes = Paths.get(arg.get("classes"));
        List<Path> aarFiles;
        try (Stream<Path> s = Files.list(aars)) {
            // Sorting makes the extraction order and the stamp the same on every run. A class that
            // appears in two AARs ends up as the copy from the later one, because copies use
            // REPLACE_EXISTING.
            aarFiles = s.filter(p -> p.toString().endsWith(".aar")).sorted().collect(Collectors.toList());
        }
        String stamp = stampOf(aarFiles);
        Path stampFile = work.resolve("stamp.txt");
        Path apk = Paths.get(arg.get("apk"));
        // Besides an equal stamp, the apk and the class marker must both exist. Deleting either
        // one forces a full rerun.
        if (Files.exists(stampFile) && Files.exists(apk) && Files.exists(classes.resolve(".aar-classes.stamp"))
                && Files.readString(stampFile).equals(stamp)) {
            System.out.println("AarPrep: up to date");
            return;
        }
        // The work directory is rebuilt from scratch so that files unpacked from an AAR that has
        // since been removed do not linger. removeOldClasses does the same for the classes
        // extracted by the last run.
        deleteTree(work);
        Files.createDirectories(work);
        removeOldClasses(classes);
        // This must come before sanitizeRes, because fixValues decides which attributes to rename
        // by looking them up in frameworkAttrs.
        loadFrameworkAttrs();

        List<String> extracted = new ArrayList<>();
        List<Lib> libs = new ArrayList<>();
        for (Path aar : aarFiles) {
            // The file name without .aar names the unpack directory; for example, foo.aar unpacks
            // into work/foo.
            String name = aar.getFileName().toString().replaceAll("\\.aar$", "");
            Path dir = work.resolve(name);
            unzip(aar, dir);
            Path jar = dir.resolve("classes.jar");
            if (Files.exists(jar)) extracted.addAll(unzipClasses(jar, classes));
            Path libsDir = dir.resolve("libs");
            if (Files.isDirectory(libsDir)) {
                try (Stream<Path> s = Files.list(libsDir)) {
                    for (Path j : s.filter(p -> p.toString().endsWith(".jar")).sorted().collect(Collectors.toList()))
                        extracted.addAll(unzipClasses(j, classes));
                }
            }
            Lib lib = new Lib();
            lib.name = name;
            lib.dir = dir;
            Path man = dir.resolve("AndroidManifest.xml");
            // pkg stays null when the AAR has no manifest, and writeLibraryR then skips that
            // library.
            if (Files.exists(man)) lib.pkg = parse(man).getDocumentElement().getAttribute("package");
            Path res = dir.resolve("res");
            if (Files.isDirectory(res)) {
                // res stays null when there is no res directory, and runAapt then passes no -S for
                // this library.
                lib.res = dir.resolve("res-fixed");
                sanitizeRes(res, lib.res);
            }
            libs.add(lib);
        }
        Files.createDirectories(classes);
        // The marker lists every extracted entry name relative to classes. It is written even when
        // empty, because its presence is part of the up-to-date check.
        Files.write(classes.resolve(".aar-classes.stamp"), extracted);

        Path compat = work.resolve("_compat/res/values");
        Files.createDirectories(compat);
        StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n");
        // Each entry becomes one declaration; for example, android_foo with dimension gives <attr
        // name="android_foo" format="dimension"/>. The file is written even with no entries,
        // because runAapt always adds its directory with -S.
        compatAttrs.forEach((n, f) -> sb.append("  <attr name=\"").append(n).append("\" format=\"").append(f).append("\"/>\n"));
        sb.append("</resources>\n");
        Files.writeString(compat.resolve("compat_attrs.xml"), sb.toString());

        Path merged = Paths.get(arg.get("merged"));
        // The merged manifest must exist before runAapt, which reads it through -M.
        mergeManifests(Paths.get(arg.get("manifest")), libs, merged);
        runAapt(libs, merged, work);
        // R.txt is in the work directory because runAapt passes that directory to
        // --output-text-symbols.
        writeLibraryR(libs, work.resolve("R.txt"), Paths.get(arg.get("gen")));
        // Writing the stamp last means that any exception earlier leaves the old stamp or none,
        // and the next run repeats everything.
        Files.writeString(stampFile, stamp);
        System.out.println("AarPrep: " + libs.size() + " AARs prepared");
    }

    /**
     * One unpacked AAR. name is the file stem, pkg is the manifest package or null, dir is the
     * unpack root, and res is the rewritten resource directory or null.
     */
    static class Lib {
        String name, pkg;
        Path dir, res;
    }

    /** AAR names and sizes and the app's resource, asset and manifest times. */
    static String stampOf(List<Path> aarFiles) throws IOException {
        // For each AAR it adds a "name:size" line. Then, for every path Files.walk yields under
        // res, assets and manifest (the root included), it adds "path:millis". A single manifest
        // file therefore contributes one line, and missing paths are skipped.
        StringBuilder sb = new StringBuilder();
        for (Path p : aarFiles) sb.append(p.getFileName()).append(':').append(Files.size(p)).append('\n');
        for (String key : new String[] {"res", "assets", "manifest"}) {
            Path p = Paths.get(arg.get(key));
            if (!Files.exists(p)) continue;
            try (Stream<Path> s = Files.walk(p)) {
                for (Path f : s.sorted().collect(Collectors.toList()))
                    sb.append(f).append(':').append(Files.getLastModifiedTime(f).toMillis()).append('\n');
            }
        }
        return sb.toString();
    }

    static void removeOldClasses(Path classes) throws IOException {
        Path stamp = classes.resolve(".aar-classes.stamp");
        // Without a marker (for example, on the first run) there is nothing to remove. Each listed
        // name is resolved against classes; deleteIfExists tolerates files that are already gone,
        // and emptied directories are left in place.
        if (!Files.exists(stamp)) return;
        for (String f : Files.readAllLines(stamp)) Files.deleteIfExists(classes.resolve(f));
        Files.delete(stamp);
    }

    static void loadFrameworkAttrs() throws Exception {
        // Standard error is merged into standard output so that every line aapt prints is scanned.
        // Each line adds at most its first android:attr/NAME match.
        Process p = new ProcessBuilder(arg.get("aapt"), "dump", "resources", arg.get("framework"))
                .redirectErrorStream(true).start();
        Pattern attr = Pattern.compile("android:attr/([A-Za-z0-9_]+)");
        try (BufferedReader r = new BufferedReader(new InputStreamReader(p.getInputStream(), StandardCharsets.UTF_8))) {
            String line;
            while ((line = r.readLine()) != null) {
                Matcher m = attr.matcher(line);
                if (m.find()) frameworkAttrs.add(m.group(1));
            }
        }
        // The process is awaited only after all of its output has been read, so the pipe cannot
        // fill up and stall aapt.
        p.waitFor();
        // The only failure check is an empty result.
        if (frameworkAttrs.isEmpty()) throw new IllegalStateException("no attributes read from " + arg.get("framework"));
    }

    static void unzip(Path zip, Path dir) throws IOException {
        try (ZipInputStream in = new ZipInputStream(Files.newInputStream(zip))) {
            ZipEntry e;
            while ((e = in.getNextEntry()) != null) {
                Path out = dir.resolve(e.getName()).normalize();
                // Entry names that normalize to a path outside dir are skipped; for example,
                // "../x" is never written.
                if (!out.startsWith(dir)) continue;
                if (e.isDirectory()) {
                    Files.createDirectories(out);
                } else {
                    // The parent directory is created here because an archive may hold a file
                    // entry without a preceding directory entry.
                    Files.createDirectories(out.getParent());
                    Files.copy(in, out, StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
    }

    /** Extracts a jar's classes into the class directory, returning the files written. */
    static List<String> unzipClasses(Path jar, Path classes) throws IOException {
        List<String> written = new ArrayList<>();
        try (ZipInputStream in = new ZipInputStream(Files.newInputStream(jar))) {
            ZipEntry e;
            while ((e = in.getNextEntry()) != null) {
                String n = e.getName();
                // META-INF content is dropped except services/, so ServiceLoader registrations
                // reach the classes directory. For example, META-INF/MANIFEST.MF is skipped and
                // META-INF/services/x is kept.
                if (e.isDirectory() || n.startsWith("META-INF/") && !n.startsWith("META-INF/services/")) continue;
                Path out = classes.resolve(n).normalize();
                if (!out.startsWith(classes)) continue;
                Files.createDirectories(out.getParent());
                Files.copy(in, out, StandardCopyOption.REPLACE_EXISTING);
                // The raw entry name is recorded, which is exactly what removeOldClasses resolves
                // later. Skipped entries are never recorded.
                written.add(n);
            }
        }
        return written;
    }

    // ---------------------------------------------------------------- resources

    static final Pattern VERSION_QUALIFIER = Pattern.compile("-v(\\d+)(?:-|$)");

    static void sanitizeRes(Path res, Path out) throws Exception {
        Files.createDirectories(out);
        Map<String, String> macros = new HashMap<>();
        List<Path> dirs;
        try (Stream<Path> s = Files.list(res)) {
            dirs = s.filter(Files::isDirectory).sorted().collect(Collectors.toList());
        }
        for (Path d : dirs) {
            if (!d.getFileName().toString().startsWith("values")) continue;
            for (Path f : xmlFiles(d)) {
                // Only a macro whose name attribute comes first and whose body contains no markup
                // is collected.
                Matcher m = Pattern.compile("<macro\\s+name=\"([^\"]+)\"\\s*>([^<]*)</macro>").matcher(Files.readString(f));
                while (m.find()) macros.put(m.group(1), m.group(2).trim());
            }
        }
        for (Path d : dirs) {
            String dn = d.getFileName().toString();
            Matcher v = VERSION_QUALIFIER.matcher(dn);
            // A whole directory is dropped; for example, values-v31 disappears while values-v29 is
            // copied.
            if (v.find() && Integer.parseInt(v.group(1)) > MAX_API) continue;
            Path od = out.resolve(dn);
            Files.createDirectories(od);
            try (Stream<Path> s = Files.list(d)) {
                for (Path f : s.sorted().collect(Collectors.toList())) {
                    Path of = od.resolve(f.getFileName());
                    if (!f.toString().endsWith(".xml")) {
                        Files.copy(f, of, StandardCopyOption.REPLACE_EXISTING);
                        continue;
                    }
                    String text = inlineMacros(Files.readString(f), macros);
                    text = dn.startsWith("values") ? fixValues(text) : text.replace("\"@id/", "\"@+id/");
                    Files.writeString(of, text);
                }
            }
        }
    }

    static List<Path> xmlFiles(Path d) throws IOException {
        try (Stream<Path> s = Files.list(d)) {
            return s.filter(p -> p.toString().endsWith(".xml")).sorted().collect(Collectors.toList());
        }
    }

    static String inlineMacros(String text, Map<String, String> macros) {
        // With no macros, the text is returned as it is, definitions included.
        if (macros.isEmpty()) return text;
        // Definitions are removed so that they do not reach the output.
        text = text.replaceAll("<macro\\s+name=\"[^\"]+\"\\s*>[^<]*</macro>", "");
        Matcher m = Pattern.compile("@macro/([A-Za-z0-9_.]+)").matcher(text);
        StringBuilder sb = new StringBuilder();
        while (m.find()) {
            String value = m.group(1);
            // Follows a chain of up to 10 hops, and "\0" marks a final literal. For example, with
            // a→"@macro/b" and b→"12dp", value goes a, b, then "\012dp"; the next lookup misses,
            // and the reference becomes "12dp". Unknown names and chains deeper than 10 keep the
            // reference as it was written.
            for (int depth = 0; depth < 10 && value != null; depth++) {
                String next = macros.get(value);
                if (next == null) break;
                value = next.startsWith("@macro/") ? next.substring(7) : null;
                if (value == null) value = "\0" + next;
            }
            String rep = value != null && value.startsWith("\0") ? value.substring(1) : m.group(0);
            // quoteReplacement keeps any $ or \ in a macro value from being read as a group
            // reference.
            m.appendReplacement(sb, Matcher.quoteReplacement(rep));
        }
        m.appendTail(sb);
        return sb.toString();
    }

    static final Pattern STYLEABLE = Pattern.compile("(?s)<declare-styleable\\b.*?</declare-styleable>");
    /**
     * Groups: 1 holds the attributes before name, 2 the attribute name, 3 the attributes after it,
     * and 4 is "/" when the tag is self-closing.
     */
    static final Pattern ANDROID_ATTR = Pattern.compile("<attr\\s+([^>]*?)name=\"android:([A-Za-z0-9_]+)\"([^>]*?)(/?)>");
    /**
     * Matches an android: item either self-closing or up to its first </item>.
     */
    static final Pattern STYLE_ITEM = Pattern.compile("(?s)<item\\s+name=\"android:([A-Za-z0-9_]+)\"[^>]*?(/>|>.*?</item>)");
    static final Pattern FORMAT = Pattern.compile("format=\"([^\"]*)\"");

    static String fixValues(String text) {
        // Both the self-closing and the empty-body <id> forms become <item type="id">.
        text = text.replaceAll("<id\\s+name=\"([^\"]+)\"\\s*/>", "<item type=\"id\" name=\"$1\"/>");
        text = text.replaceAll("<id\\s+name=\"([^\"]+)\"\\s*>\\s*</id>", "<item type=\"id\" name=\"$1\"/>");
        // For example, <dimen name="x">50%</dimen> becomes <item type="dimen" name="x">50%</item>.
        // Dimens without a trailing % are left unchanged.
        text = text.replaceAll("<dimen\\s+name=\"([^\"]+)\"\\s*>([^<]*%)</dimen>", "<item type=\"dimen\" name=\"$1\">$2</item>");
        Matcher sm = STYLEABLE.matcher(text);
        StringBuilder sb = new StringBuilder();
        while (sm.find()) {
            Matcher am = ANDROID_ATTR.matcher(sm.group());
            StringBuilder inner = new StringBuilder();
            while (am.find()) {
                String name = am.group(2), rest = am.group(1) + am.group(3);
                String rep;
                if (frameworkAttrs.contains(name)) {
                    // A known framework attribute loses its format and other attributes, so it
                    // only references the framework definition. An opening tag stays open, which
                    // keeps its children and closing tag valid.
                    rep = "<attr name=\"android:" + name + "\"" + (am.group(4).isEmpty() ? ">" : "/>");
                } else {
                    Matcher f = FORMAT.matcher(rest);
                    // putIfAbsent means the first styleable, across all libraries, that declares
                    // the attribute sets its format. Without a format, the catch-all union is
                    // used.
                    compatAttrs.putIfAbsent("android_" + name, f.find() ? f.group(1)
                            : "reference|string|color|dimension|float|integer|boolean|fraction");
                    rep = "<attr name=\"android_" + name + "\"" + (am.group(4).isEmpty() ? ">" : "/>");
                }
                am.appendReplacement(inner, Matcher.quoteReplacement(rep));
            }
            am.appendTail(inner);
            sm.appendReplacement(sb, Matcher.quoteReplacement(inner.toString()));
        }
        sm.appendTail(sb);
        text = sb.toString();
        Matcher im = STYLE_ITEM.matcher(text);
        sb = new StringBuilder();
        while (im.find()) {
            // A style item for an attribute the framework lacks is deleted, not renamed; known
            // attributes are kept unchanged.
            im.appendReplacement(sb, Matcher.quoteReplacement(frameworkAttrs.contains(im.group(1)) ? im.group() : ""));
        }
        im.appendTail(sb);
        return sb.toString();
    }

    // ---------------------------------------------------------------- manifests

    static Document parse(Path p) throws Exception {
        DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
        f.setNamespaceAware(true);
        return f.newDocumentBuilder().parse(p.toFile());
    }

    static String key(Element e) {
        // Gives, for example, "activity|com.x.Main". An element without android:name gets "tag|",
        // so all such elements with the same tag share one key.
        return e.getTagName() + "|" + e.getAttributeNS(ANDROID_NS, "name");
    }

    /**
     * The app manifest is the base. Application children marked tools:node="remove" are dropped,
     * but their keys are remembered so that no library can add them back. Root children marked
     * that way are dropped too, but their keys stay in rootKeys. Libraries then contribute
     * permissions and features that are new by key, application children that are new by key, and
     * new meta-data inside elements the app already has. Everything else in a library is ignored.
     */
    static void mergeManifests(Path appManifest, List<Lib> libs, Path out) throws Exception {
        Document doc = parse(appManifest);
        Element root = doc.getDocumentElement();
        String appPkg = root.getAttribute("package");
        Element app = firstChild(root, "application");
        Map<String, Element> appChildren = new LinkedHashMap<>();
        Set<String> removed = new HashSet<>();
        for (Element c : children(app)) {
            // Removing here is fine because children returns a snapshot list rather than a live
            // one.
            if ("remove".equals(c.getAttributeNS(TOOLS_NS, "node"))) {
                removed.add(key(c));
                app.removeChild(c);
            } else {
                appChildren.put(key(c), c);
            }
        }
        Set<String> rootKeys = new HashSet<>();
        for (Element c : children(root)) {
            rootKeys.add(key(c));
            if ("remove".equals(c.getAttributeNS(TOOLS_NS, "node"))) root.removeChild(c);
        }
        for (Lib lib : libs) {
            Path man = lib.dir.resolve("AndroidManifest.xml");
            if (!Files.exists(man)) continue;
            Element lroot = parse(man).getDocumentElement();
            for (Element c : children(lroot)) {
                String tag = c.getTagName();
                if (tag.equals("uses-permission") || tag.equals("permission") || tag.equals("uses-feature")
                        || tag.equals("uses-permission-sdk-23")) {
                    // Inserting before <application> keeps the permission and feature elements
                    // ahead of it.
                    if (rootKeys.add(key(c))) root.insertBefore(doc.importNode(c, true), app);
                }
            }
            Element lapp = firstChild(lroot, "application");
            if (lapp == null) continue;
            for (Element c : children(lapp)) {
                String k = key(c);
                if (removed.contains(k)) continue;
                Element have = appChildren.get(k);
                if (have == null) {
                    Element copy = (Element) doc.importNode(c, true);
                    app.appendChild(copy);
                    appChildren.put(k, copy);
                } else {
                    Set<String> metas = new HashSet<>();
                    for (Element m : children(have)) metas.add(key(m));
                    for (Element m : children(c)) {
                        // For example, if both the app and a library declare provider X, only the
                        // library's meta-data entries whose keys X lacks are appended.
                        if (m.getTagName().equals("meta-data") && metas.add(key(m))) have.appendChild(doc.importNode(m, true));
                    }
                }
            }
        }
        // Cleaning runs after the merge, so imported library nodes are cleaned as well and their
        // ${applicationId} is filled.
        cleanAttributes(root, appPkg);
        Files.createDirectories(out.getParent());
        Transformer t = TransformerFactory.newInstance().newTransformer();
        t.setOutputProperty(OutputKeys.INDENT, "yes");
        t.transform(new DOMSource(doc), new StreamResult(out.toFile()));
    }

    /** Fills ${applicationId}, drops tools: attributes and android: attributes API 29 lacks. */
    static void cleanAttributes(Element e, String appPkg) {
        NamedNodeMap attrs = e.getAttributes();
        // The loop runs backwards because removing an attribute shrinks the live NamedNodeMap; a
        // forward loop would skip the attribute after each one removed.
        for (int i = attrs.getLength() - 1; i >= 0; i--) {
            Attr a = (Attr) attrs.item(i);
            if (TOOLS_NS.equals(a.getNamespaceURI())
                    || ANDROID_NS.equals(a.getNamespaceURI()) && !frameworkAttrs.contains(a.getLocalName())) {
                e.removeAttributeNode(a);
            } else if (a.getValue().contains("${applicationId}")) {
                a.setValue(a.getValue().replace("${applicationId}", appPkg));
            }
        }
        for (Element c : children(e)) cleanAttributes(c, appPkg);
    }

    /**
     * Returns a snapshot of the element children only, skipping text and comment nodes, so callers
     * may remove nodes while they iterate.
     */
    static List<Element> children(Element e) {
        List<Element> list = new ArrayList<>();
        for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling())
            if (n instanceof Element) list.add((Element) n);
        return list;
    }

    static Element firstChild(Element e, String tag) {
        for (Element c : children(e)) if (c.getTagName().equals(tag)) return c;
        // Returns null when there is no such child; mergeManifests then skips a library that has
        // no <application>.
        return null;
    }

    // ---------------------------------------------------------------- aapt and R

    static void runAapt(List<Lib> libs, Path manifest, Path work) throws Exception {
        Path gen = Paths.get(arg.get("gen"));
        // gen is cleared so that stale R sources vanish. aapt writes the app's R here, and
        // writeLibraryR adds the library classes afterwards.
        deleteTree(gen);
        Files.createDirectories(gen);
        Path apk = Paths.get(arg.get("apk"));
        Files.createDirectories(apk.getParent());
        // -f overwrites existing output, -m creates package directories under -J, and
        // --auto-add-overlay lets later -S directories add resources instead of only overriding
        // them.
        List<String> cmd = new ArrayList<>(List.of(arg.get("aapt"), "package", "-f", "-m", "--auto-add-overlay",
                "-M", manifest.toString(), "-I", arg.get("framework"), "-J", gen.toString(),
                "--output-text-symbols", work.toString(), "-F", apk.toString()));
        Path assets = Paths.get(arg.get("assets"));
        // -0 tflite stores files with that extension uncompressed in the apk.
        if (Files.isDirectory(assets)) cmd.addAll(List.of("-A", assets.toString(), "-0", "tflite"));
        Path res = Paths.get(arg.get("res"));
        if (Files.isDirectory(res)) cmd.addAll(List.of("-S", res.toString()));
        // Order of -S: the app's res, then the libraries in sorted order, then compat. aapt gives
        // earlier directories precedence, so the app overrides the libraries.
        for (Lib lib : libs) if (lib.res != null) cmd.addAll(List.of("-S", lib.res.toString()));
        cmd.addAll(List.of("-S", work.resolve("_compat/res").toString()));
        Process p = new ProcessBuilder(cmd).inheritIO().start();
        // inheritIO sends aapt's messages to the build log. A non-zero exit aborts the run before
        // the stamp is written.
        if (p.waitFor() != 0) throw new IllegalStateException("aapt failed");
    }

    /** One small non-final R per library package, with the ids of the app's R.txt. */
    static void writeLibraryR(List<Lib> libs, Path appRTxt, Path gen) throws IOException {
        Map<String, String> ids = new HashMap<>();
        // Each app R.txt line, such as "int string app_name 0x7f0b0001", maps "string/app_name" to
        // "int 0x7f0b0001".
        for (String line : Files.readAllLines(appRTxt)) {
            String[] p = line.split(" ", 4);
            if (p.length == 4) ids.put(p[1] + "/" + p[2], p[0] + " " + p[3]);
        }
        String appPkg = parseQuiet(Paths.get(arg.get("manifest")));
        Set<String> done = new HashSet<>();
        for (Lib lib : libs) {
            Path rtxt = lib.dir.resolve("R.txt");
            // Skips libraries with no package or an empty one, those sharing the app's package
            // (already covered by aapt's R), and those without an R.txt.
            if (lib.pkg == null || lib.pkg.isEmpty() || lib.pkg.equals(appPkg) || !Files.exists(rtxt)) continue;
            List<String> lines = Files.readAllLines(rtxt);
            // done keeps one R per package when two AARs share a package; the first in sorted
            // order wins.
            if (lines.isEmpty() || !done.add(lib.pkg)) continue;
            Map<String, StringBuilder> types = new TreeMap<>();
            for (String line : lines) {
                String[] p = line.split(" ", 4);
                if (p.length < 4) continue;
                String have = ids.get(p[1] + "/" + p[2]);
                boolean array = p[0].equals("int[]");
                // A symbol missing from the app's R.txt becomes 0 or an empty array, so the class
                // still compiles. An array value such as "{ 0x7f010000 }" becomes "new int[] {
                // 0x7f010000 }".
                String value = have != null ? have.substring(have.indexOf(' ') + 1) : array ? "{ }" : "0";
                if (array) value = "new int[] " + value;
                // The TreeMap emits the nested type classes in alphabetical order, while the
                // fields keep their R.txt order.
                types.computeIfAbsent(p[1], t -> new StringBuilder())
                        .append("    public static ").append(array ? "int[] " : "int ").append(p[2])
                        .append(" = ").append(value).append(";\n");
            }
            StringBuilder sb = new StringBuilder("package " + lib.pkg + ";\n\npublic final class R {\n");
            types.forEach((t, body) -> sb.append("  public static final class ").append(t).append(" {\n").append(body).append("  }\n"));
            sb.append("}\n");
            // For example, package a.b is written to gen/a/b/R.java.
            Path out = gen.resolve(lib.pkg.replace('.', '/')).resolve("R.java");
            Files.createDirectories(out.getParent());
            Files.writeString(out, sb.toString());
        }
    }

    static String parseQuiet(Path manifest) {
        try {
            // Any parse failure gives "". Since libraries with an empty package are already
            // skipped, the app-package test then excludes nothing.
            return parse(manifest).getDocumentElement().getAttribute("package");
        } catch (Exception e) {
            return "";
        }
    }

    static void deleteTree(Path p) throws IOException {
        if (!Files.exists(p)) return;
        try (Stream<Path> s = Files.walk(p)) {
            // Reverse order puts each child path before its parent directory, so every directory
            // is already empty when it is deleted. A missing path is a no-op.
            for (Path f : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(f);
        }
    }
}
