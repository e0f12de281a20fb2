/*
 * Builds the Android app under plain Maven. main picks the mode from its first argument, and every
 * step reads its paths through p from the static opt map that main fills first. Main mode runs in
 * a fixed order: copySources fills buildsrc and names the classes the sources replace, copyClasses
 * unpacks the non-test AARs while skipping those names, copyRes rewrites each res tree through one
 * shared AttrFilter, aapt packs the trees and writes the merged R.txt, and writeR turns that file
 * into R classes for the remaining library packages. Both modes unpack AARs once under
 * target/aar/exploded and reuse them. Test mode writes properties that name target/resources.ap_,
 * which only main mode produces.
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
 * The project's build tool, run by exec-maven-plugin with the JDK's source launcher.
 *
 * <pre>
 * java tools/AarTool.java main &lt;key=value&gt;...   (generate-sources)
 * java tools/AarTool.java test &lt;key=value&gt;...   (generate-test-sources)
 * </pre>
 *
 * main: copies the sources (src/main/java and stubs/lib, minus the pom's exclusion list) into one
 * source folder; unpacks every AAR that `dependency:list` wrote, puts its classes into
 * target/classes (first in resolution order wins); merges the app's res and the AARs' res into one
 * aapt run that writes target/resources.ap_ and the R classes (full tables for the app package and
 * for every package the sources read R from; other AAR packages get only the symbols of their
 * R.txt, as the Android Gradle plugin does).
 * test: puts the classes of test-scoped AARs into target/test-classes and writes the
 * test_config.properties that Robolectric reads.
 */
public class AarTool {
    static Map<String, String> opt = new HashMap<>();

    public static void main(String[] args) throws Exception {
        // args[0] is the mode and each later argument is split at its first '=', so "src=a=b"
        // gives key src and value "a=b"; an argument without '=' gives eq = -1, and substring
        // throws.
        for (int i = 1; i < args.length; i++) {
            int eq = args[i].indexOf('=');
            opt.put(args[i].substring(0, eq), args[i].substring(eq + 1));
        }
        if (args[0].equals("main")) mainMode();
        else testMode();
    }

    /**
     * A key not passed on the command line gives null from opt, and Paths.get then throws.
     */
    static Path p(String key) { return Paths.get(opt.get(key)); }

    // ---------------------------------------------------------------- AAR list
    record Aar(String group, String artifact, String version, String scope, Path file) {
        /**
         * Names the unpack folder and the res copy, so group com.x, artifact y and version 1.0
         * give "com.x.y-1.0".
         */
        String id() { return group + "." + artifact + "-" + version; }
    }

    static List<Aar> readAars(Path list) throws IOException {
        List<Aar> out = new ArrayList<>();
        for (String line : Files.readAllLines(list)) {
            line = line.trim();
            int mod = line.indexOf(" -- ");
            if (mod > 0) line = line.substring(0, mod).trim();
            // "com.x:y:aar:1.0:compile:C:\m\y.aar" splits into 7 fields, and joining fields 5 and
            // 6 rebuilds "C:\m\y.aar"; jar dependencies fail the f[2] check and are dropped.
            String[] f = line.split(":");
            if (f.length < 6 || !f[2].equals("aar")) continue;
            // g:a:aar:v:scope:/abs/path (the path may hold ':' only on Windows)
            String path = String.join(":", Arrays.copyOfRange(f, 5, f.length));
            out.add(new Aar(f[0], f[1], f[3], f[4], Paths.get(path)));
        }
        return out;
    }

    /**
     * An existing folder is reused without checking whether the AAR file changed. Unzipping into a
     * .tmp folder and then moving it means a run that stops mid-unzip leaves only the .tmp folder,
     * which the next run deletes, so a half-filled folder never passes the isDirectory check.
     */
    static Path explode(Aar aar, Path root) throws IOException {
        Path dir = root.resolve(aar.id());
        if (Files.isDirectory(dir)) return dir;
        Path tmp = root.resolve(aar.id() + ".tmp");
        deleteTree(tmp);
        unzip(aar.file(), tmp, null);
        Files.move(tmp, dir);
        return dir;
    }

    /**
     * With skipExisting null every entry is written, as when unpacking a whole AAR. With a set,
     * the jar signature files and the manifest are dropped, and the set is shared across all the
     * jars passed in, so an entry name already added is not written again.
     */
    static void unzip(Path zip, Path to, Set<String> skipExisting) throws IOException {
        try (ZipInputStream in = new ZipInputStream(new BufferedInputStream(Files.newInputStream(zip)))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                String name = e.getName();
                // A name with ".." could resolve outside the target folder, so such entries are
                // not written.
                if (name.contains("..")) continue;
                if (skipExisting != null && (name.startsWith("META-INF/") && (name.endsWith(".SF")
                        || name.endsWith(".RSA") || name.endsWith(".DSA") || name.equals("META-INF/MANIFEST.MF")))) continue;
                Path out = to.resolve(name);
                // Directory entries are created before the set check, so only files take part in
                // first-wins.
                if (e.isDirectory()) { Files.createDirectories(out); continue; }
                if (skipExisting != null && !skipExisting.add(name)) continue; // first AAR wins
                Files.createDirectories(out.getParent());
                // REPLACE_EXISTING lets a file left in the class folder by an earlier build be
                // overwritten.
                Files.copy(in, out, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    /**
     * Copies classes.jar and libs/*.jar of each AAR into the class folder, first one wins; a class
     * named in `seen` (one that the sources replace) is left to the compiler, on every build.
     */
    static void copyClasses(List<Aar> aars, Path exploded, Path classes, Set<String> seen) throws IOException {
        for (Aar aar : aars) {
            Path dir = explode(aar, exploded);
            List<Path> jars = new ArrayList<>();
            if (Files.exists(dir.resolve("classes.jar"))) jars.add(dir.resolve("classes.jar"));
            if (Files.isDirectory(dir.resolve("libs")))
                try (Stream<Path> s = Files.list(dir.resolve("libs"))) {
                    // Files.list gives no fixed order, so sorting keeps the first-wins choice
                    // between jars the same on every machine.
                    s.filter(f -> f.toString().endsWith(".jar")).sorted().forEach(jars::add);
                }
            for (Path jar : jars) unzip(jar, classes, seen);
        }
    }

    // ---------------------------------------------------------------- main
    static void mainMode() throws Exception {
        Path target = p("target");
        // Must run before sourceRPackages, which walks buildsrc, and before copyClasses, which
        // skips the class names it returns.
        Set<String> replaced = copySources();
        List<Aar> aars = readAars(p("aars"));
        // Test-scoped AARs are left to testMode.
        aars.removeIf(a -> a.scope().equals("test"));
        Path exploded = target.resolve("aar/exploded");
        Files.createDirectories(exploded);
        copyClasses(aars, exploded, p("classes"), replaced);

        // resources: the app first, then each AAR in resolution order (first definition wins)
        Path resRoot = target.resolve("aar/res");
        // The copies are rebuilt on every run because AttrFilter decides which copy keeps an attr
        // definition, and that depends on the whole set of trees in order.
        deleteTree(resRoot);
        Files.createDirectories(resRoot);
        // One filter for the app and every AAR: an attr defined in the app's res keeps its
        // definition, and a later AAR defining the same name has its copy turned into a reference.
        AttrFilter attrs = new AttrFilter();
        // -m with -J writes R.java into package folders under rdir, and --output-text-symbols
        // writes target/aar/R.txt, which readSymbols reads after aapt exits.
        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay", "--no-crunch",
                "-M", opt.get("manifest"), "-I", opt.get("framework"),
                "-J", opt.get("rdir"), "--output-text-symbols", target.resolve("aar").toString(),
                "-F", target.resolve("resources.ap_").toString()));
        Path appRes = p("res");
        if (Files.isDirectory(appRes)) {
            // The numeric prefixes keep the copies unique and in precedence order: "000-app", then
            // "001-<id>" and so on, with n advancing only for AARs whose res holds files.
            Path copy = resRoot.resolve("000-app");
            copyRes(appRes, copy, attrs);
            cmd.addAll(List.of("-S", copy.toString()));
        }
        Map<String, List<Path>> libPackages = new LinkedHashMap<>(); // AAR package -> its R.txt files
        int n = 1;
        for (Aar aar : aars) {
            Path dir = explode(aar, exploded);
            // Read before the res check, so an AAR with an R.txt but no resources still gets an R
            // class; two AARs sharing a package add their R.txt files to one list.
            String pkg = manifestPackage(dir.resolve("AndroidManifest.xml"));
            if (Files.exists(dir.resolve("R.txt")) && pkg != null)
                libPackages.computeIfAbsent(pkg, k -> new ArrayList<>()).add(dir.resolve("R.txt"));
            Path res = dir.resolve("res");
            if (!Files.isDirectory(res) || isEmptyTree(res)) continue;
            Path copy = resRoot.resolve(String.format("%03d-%s", n++, aar.id()));
            copyRes(res, copy, attrs);
            cmd.addAll(List.of("-S", copy.toString()));
        }
        // Assets go to aapt from their own folder, not from a copy.
        if (Files.isDirectory(p("assets"))) cmd.addAll(List.of("-A", opt.get("assets")));

        String appPackage = manifestPackage(p("manifest"));
        // The app's package is removed because aapt writes it through -J anyway. Each package left
        // gets a full R class with the app's ids through --extra-packages: sources importing
        // com.lib.R in app com.app give "--extra-packages com.lib". The TreeSet keeps that list in
        // a fixed order.
        Set<String> full = new TreeSet<>(sourceRPackages());
        full.remove(appPackage);
        full.remove("android"); // android.R is the framework's own class: generated here, it would hold the app's ids
        if (!full.isEmpty()) cmd.addAll(List.of("--extra-packages", String.join(":", full)));
        Path rdir = p("rdir");
        // Emptied first, so an R.java for a package no longer needed does not stay on the compile
        // path.
        deleteTree(rdir);
        Files.createDirectories(rdir);
        Files.write(target.resolve("aar/aapt-command.txt"), List.of(String.join(" ", cmd)));
        Process proc = new ProcessBuilder(cmd).inheritIO().start();
        // inheritIO sends aapt's messages to the build output; a non-zero exit stops the build
        // before any library R class is written.
        if (proc.waitFor() != 0) throw new IllegalStateException("aapt failed: see the lines above");

        // library R classes: only the symbols that each AAR's R.txt lists, with the app's ids
        Map<String, String> values = readSymbols(target.resolve("aar/R.txt"));
        for (Map.Entry<String, List<Path>> e : libPackages.entrySet()) {
            // Packages that aapt already wrote in full are skipped, since writeR would overwrite
            // the same rdir/<package>/R.java.
            if (full.contains(e.getKey()) || e.getKey().equals(appPackage)) continue;
            Set<String> keys = new LinkedHashSet<>();
            // The LinkedHashSet keeps each symbol once across several R.txt files of one package,
            // in file order.
            for (Path rtxt : e.getValue()) keys.addAll(readSymbols(rtxt).keySet());
            writeR(rdir, e.getKey(), keys, values);
        }
    }

    /**
     * Copies src/main/java and the library stand-ins into one folder, minus the exclusion list, and
     * returns the class files that the copied Java sources compile to (top-level classes).
     */
    static Set<String> copySources() throws IOException {
        Path out = p("buildsrc");
        deleteTree(out);
        Set<String> classes = new HashSet<>();
        // Excludes are split on commas and whitespace; blank pieces from leading separators are
        // dropped.
        List<String> excludes = Arrays.stream(opt.getOrDefault("excludes", "").split("[\\s,]+"))
                .filter(s -> !s.isBlank()).collect(Collectors.toList());
        // Roots are copied in the given order into one tree, so a later root's file replaces an
        // earlier one at the same relative path.
        for (String dir : opt.get("src").split(File.pathSeparator)) {
            Path root = Paths.get(dir);
            if (!Files.isDirectory(root)) continue;
            try (Stream<Path> s = Files.walk(root)) {
                for (Path f : (Iterable<Path>) s.filter(Files::isRegularFile)::iterator) {
                    String rel = root.relativize(f).toString().replace(File.separatorChar, '/');
                    // An exclude matches a whole relative path or a folder prefix: "org/litepal"
                    // drops "org/litepal/LitePal.java" but not "org/litepalx/A.java".
                    if (excludes.stream().anyMatch(x -> rel.equals(x) || rel.startsWith(x.endsWith("/") ? x : x + "/"))) continue;
                    Path to = out.resolve(rel);
                    Files.createDirectories(to.getParent());
                    Files.copy(f, to, StandardCopyOption.REPLACE_EXISTING);
                    // "kankan/wheel/widget/adapters/ArrayWheelAdapter.java" adds
                    // "kankan/wheel/widget/adapters/ArrayWheelAdapter.class"; files that are not
                    // Java are copied but add nothing.
                    if (rel.endsWith(".java")) classes.add(rel.replaceAll("\\.java$", ".class"));
                }
            }
        }
        return classes;
    }

    /** Packages that the sources read R from: `import a.b.R;` or `a.b.R.type.name`. */
    static Set<String> sourceRPackages() throws IOException {
        Set<String> pkgs = new TreeSet<>();
        // "import com.a.R;" gives "com.a"; the R must end the line.
        Pattern imp = Pattern.compile("import\\s+([a-z][\\w.]*)\\.R\\s*;?\\s*$", Pattern.MULTILINE);
        // "com.a.R.string.x" captures "com.a.", and the trailing dot is cut below. Every segment
        // must start lowercase, so a bare "R.id.x" or "Outer.R.id.x" adds nothing.
        Pattern fq = Pattern.compile("\\b((?:[a-z]\\w*\\.)+)R\\.(?:id|string|layout|drawable|mipmap|color|dimen|style|array|raw|styleable|attr|anim|xml|bool|integer|menu|font|plurals|animator|interpolator|fraction|transition)\\.");
        try (Stream<Path> s = Files.walk(p("buildsrc"))) {
            for (Path f : (Iterable<Path>) s.filter(x -> x.toString().endsWith(".java") || x.toString().endsWith(".kt"))::iterator) {
                String text = Files.readString(f, StandardCharsets.UTF_8);
                Matcher m = imp.matcher(text);
                while (m.find()) pkgs.add(m.group(1));
                m = fq.matcher(text);
                while (m.find()) pkgs.add(m.group(1).substring(0, m.group(1).length() - 1));
            }
        }
        // The extra option adds packages by hand, separated by colons, commas or whitespace.
        for (String extra : opt.getOrDefault("extra", "").split("[:,\\s]+")) if (!extra.isBlank()) pkgs.add(extra);
        return pkgs;
    }

    // ---------------------------------------------------------------- res copy with aapt 1 fixes
    /** Keeps the first definition of each attr; later ones become plain references (aapt 1 rejects a second one). */
    static class AttrFilter {
        /**
         * Holds bare attr names for the whole run, across all copyRes calls; the same name from
         * two libraries counts as one.
         */
        Set<String> defined = new HashSet<>();
    }

    static void copyRes(Path from, Path to, AttrFilter attrs) throws Exception {
        try (Stream<Path> s = Files.walk(from)) {
            // Sorted, so the first definition of an attr falls in the same file on every run. The
            // folder checks use only the parent folder's name: "values-v21" goes through
            // fixValues, "layout" gets the id rewrite, and raw files and non-XML files are copied
            // byte for byte.
            for (Path f : (Iterable<Path>) s.filter(Files::isRegularFile).sorted()::iterator) {
                Path out = to.resolve(from.relativize(f).toString());
                Files.createDirectories(out.getParent());
                String folder = f.getParent().getFileName().toString();
                if (folder.startsWith("values") && f.toString().endsWith(".xml")) {
                    String text = Files.readString(f, StandardCharsets.UTF_8);
                    String fixed = fixValues(text, attrs);
                    Files.writeString(out, fixed, StandardCharsets.UTF_8);
                } else if (!folder.startsWith("raw") && f.toString().endsWith(".xml")) {
                    // aapt 1 resolves ids in file order: a forward "@id/x" must declare it
                    String text = Files.readString(f, StandardCharsets.UTF_8);
                    // "@id/title" becomes "@+id/title", which declares the id if it is new and
                    // refers to the same id if it already exists.
                    Files.writeString(out, text.replace("\"@id/", "\"@+id/"), StandardCharsets.UTF_8);
                } else {
                    Files.copy(f, out, StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
    }

    static String fixValues(String text, AttrFilter attrs) throws Exception {
        boolean changed = false;
        // Done on the text before parsing: "<id name=\"a\"/>" becomes "<item type=\"id\"
        // name=\"a\"/>". A file without attrs returns here with only this change.
        if (text.contains("<id ")) { text = text.replaceAll("<id\\s+name=", "<item type=\"id\" name="); changed = true; }
        if (!text.contains("<attr")) return text;
        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
        dbf.setNamespaceAware(true);
        Document doc = dbf.newDocumentBuilder().parse(new ByteArrayInputStream(text.getBytes(StandardCharsets.UTF_8)));
        NodeList list = doc.getElementsByTagName("attr");
        // Copied out of the NodeList first: getElementsByTagName gives a live list, and removing
        // nodes while indexing it would skip elements.
        List<Element> all = new ArrayList<>();
        for (int i = 0; i < list.getLength(); i++) all.add((Element) list.item(i));
        Map<Node, Set<String>> inStyleable = new HashMap<>();
        for (Element attr : all) {
            String name = attr.getAttribute("name");
            Node parent = attr.getParentNode();
            boolean styleable = parent.getNodeName().equals("declare-styleable");
            // Tracked per declare-styleable element: the second attr of one name in the same
            // styleable is removed entirely.
            if (styleable && !inStyleable.computeIfAbsent(parent, k -> new HashSet<>()).add(name)) {
                parent.removeChild(attr); // aapt 1 rejects an attr listed twice in one styleable
                changed = true;
                continue;
            }
            // Framework attrs never enter defined; only their format is dropped, so they stay
            // references.
            if (name.startsWith("android:")) {
                if (attr.hasAttribute("format")) { attr.removeAttribute("format"); changed = true; } // the framework defines it
                continue;
            }
            // An attr outside a styleable always counts as a definition; inside one only with a
            // format or enum/flag children, so <attr name="x" format="color"/> defines x and <attr
            // name="x"/> only refers to it.
            boolean defines = !styleable || attr.hasAttribute("format") || hasChildElements(attr);
            // add gives false for a name seen before, so only repeats go on. A repeat inside a
            // styleable is stripped to a reference and stays listed; a repeated top-level
            // definition is removed.
            if (!defines || attrs.defined.add(name)) continue;
            changed = true;
            if (styleable) {
                while (attr.getFirstChild() != null) attr.removeChild(attr.getFirstChild());
                attr.removeAttribute("format");
            } else {
                attr.getParentNode().removeChild(attr);
            }
        }
        // Untouched text is returned as read; only a changed file is reserialized through the
        // Transformer.
        if (!changed) return text;
        Transformer tf = TransformerFactory.newInstance().newTransformer();
        StringWriter w = new StringWriter();
        tf.transform(new DOMSource(doc), new StreamResult(w));
        return w.toString();
    }

    static boolean hasChildElements(Element e) {
        // Text and comment children do not count.
        for (Node c = e.getFirstChild(); c != null; c = c.getNextSibling()) if (c.getNodeType() == Node.ELEMENT_NODE) return true;
        return false;
    }

    // ---------------------------------------------------------------- R classes
    /** "type name" -> "int ..." value line of an R.txt. */
    static Map<String, String> readSymbols(Path rtxt) throws IOException {
        // "int id title 0x7f080001" becomes "id title" -> "int 0x7f080001"; the split limit of 4
        // keeps "int[] styleable Foo { 0x7f010000, 0x7f010001 }" whole, giving the value "int[] {
        // 0x7f010000, 0x7f010001 }". A missing file gives an empty map.
        Map<String, String> m = new LinkedHashMap<>();
        if (!Files.exists(rtxt)) return m;
        for (String line : Files.readAllLines(rtxt)) {
            String[] f = line.split(" ", 4);
            if (f.length < 4) continue;
            m.put(f[1] + " " + f[2], f[0] + " " + f[3]);
        }
        return m;
    }

    static void writeR(Path rdir, String pkg, Set<String> keys, Map<String, String> values) throws IOException {
        // The TreeMap sorts the inner classes by resource type; fields keep the order of keys.
        Map<String, StringBuilder> types = new TreeMap<>();
        int missing = 0;
        for (String key : keys) {
            String value = values.get(key);
            if (value == null) { missing++; continue; } // a symbol of an older dependency than the one merged
            String[] tn = key.split(" ");
            String[] kv = value.split(" ", 2);
            String javaType = kv[0].equals("int[]") ? "int[]" : "int";
            // "{ 0x7f010000, 0x7f010001 }" loses its braces, is trimmed and gets them back:
            // "{0x7f010000, 0x7f010001}".
            String v = kv[0].equals("int[]") ? "{" + kv[1].replaceAll("[{}]", "").trim() + "}" : kv[1];
            types.computeIfAbsent(tn[0], k -> new StringBuilder())
                    .append("    public static final ").append(javaType).append(' ').append(tn[1]).append(" = ").append(v).append(";\n");
        }
        StringBuilder sb = new StringBuilder("/* generated by tools/AarTool.java */\npackage " + pkg + ";\n\npublic final class R {\n");
        for (Map.Entry<String, StringBuilder> e : types.entrySet())
            sb.append("  public static final class ").append(e.getKey()).append(" {\n").append(e.getValue()).append("  }\n");
        sb.append("}\n");
        if (missing > 0) System.out.println("[AarTool] " + pkg + ": " + missing + " symbols of its R.txt are not in the merged resources");
        Path out = rdir.resolve(pkg.replace('.', '/')).resolve("R.java");
        Files.createDirectories(out.getParent());
        Files.writeString(out, sb.toString());
    }

    // ---------------------------------------------------------------- test
    static void testMode() throws Exception {
        Path target = p("target");
        List<Aar> aars = readAars(p("aars"));
        // The reverse of mainMode's filter: only test-scoped AARs. A fresh set means no class is
        // skipped for the sources.
        aars.removeIf(a -> !a.scope().equals("test"));
        Path exploded = target.resolve("aar/exploded");
        Files.createDirectories(exploded);
        copyClasses(aars, exploded, p("classes"), new HashSet<>());
        Path props = p("classes").resolve("com/android/tools/test_config.properties");
        Files.createDirectories(props.getParent());
        // The manifest and resource paths are made absolute, so Robolectric finds them from
        // whatever directory the tests run in.
        Files.writeString(props, "android_merged_manifest=" + p("manifest").toAbsolutePath() + "\n"
                + "android_resource_apk=" + target.resolve("resources.ap_").toAbsolutePath() + "\n"
                + "android_custom_package=" + manifestPackage(p("manifest")) + "\n");
    }

    // ---------------------------------------------------------------- helpers
    static String manifestPackage(Path manifest) throws IOException {
        if (!Files.exists(manifest)) return null;
        // Takes the first package="..." in the raw text, without parsing XML; a missing file gives
        // null, and mainMode then ignores that AAR's R.txt.
        Matcher m = Pattern.compile("package\\s*=\\s*\"([^\"]+)\"").matcher(Files.readString(manifest));
        return m.find() ? m.group(1) : null;
    }

    static boolean isEmptyTree(Path dir) throws IOException {
        // A tree holding only folders counts as empty.
        try (Stream<Path> s = Files.walk(dir)) { return s.noneMatch(Files::isRegularFile); }
    }

    static void deleteTree(Path dir) throws IOException {
        if (!Files.exists(dir)) return;
        try (Stream<Path> s = Files.walk(dir)) {
            // In reverse order a folder's entries come before the folder itself, so each folder is
            // already empty when deleted.
            for (Path f : (Iterable<Path>) s.sorted(Comparator.reverseOrder())::iterator) Files.delete(f);
        }
    }
}
