// The Android part of the Maven build (run by exec-maven-plugin as `java AndroidBuild.java <basedir>`):
// unpacks the AARs Maven resolved, puts their classes on the class paths, packages the resources
// with Debian's aapt, checks that R.java's ids hold, writes each library's R class and the file
// through which Robolectric finds the packaged resources. JDK only.
import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import org.w3c.dom.*;

/**
 * All state is static: main sets base and target first, and every later step, unpack and
 * writePublicXml included, resolves its paths against them, so the other methods assume main has
 * run.
 */
public class AndroidBuild {
    static final String FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk";
    static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";
    static final String AAPT_NS = "http://schemas.android.com/aapt";
    /**
     * Written as android_custom_package in the test config, and used to skip a library whose
     * manifest names this same package so no second R class is written for it.
     */
    static final String APP_PACKAGE = "com.dalmerix.app";

    static Path base, target;

    public static void main(String[] args) throws Exception {
        base = Paths.get(args[0]).toAbsolutePath();
        target = base.resolve("target");
        // Each list file holds AAR paths joined by the platform path separator; a missing file
        // gives an empty list.
        List<Path> aars = readList(target.resolve("aars.txt"));
        List<Path> testAars = new ArrayList<>(readList(target.resolve("test-aars.txt")));
        // An AAR on both lists stays only a main library; the remaining test AARs add classes but
        // no resources, assets or R class.
        testAars.removeAll(aars);

        List<Path> libraries = new ArrayList<>();
        // Only the main AARs' unpacked directories are kept; they feed the res and asset
        // directories and writeLibraryRs.
        for (Path aar : aars) libraries.add(unpack(aar, target.resolve("classes")));
        for (Path aar : testAars) unpack(aar, target.resolve("classes"));

        Path appRes = target.resolve("app-res");
        // The copy is rebuilt from nothing each run, so files deleted from src/main/res and the
        // previous public.xml do not linger, and writePublicXml writes into the copy, never the
        // sources.
        deleteTree(appRes);
        copyTree(base.resolve("src/main/res"), appRes);
        // The returned map of type/name to R.java id is checked against aapt's R.txt once aapt has
        // run.
        Map<String, String> publicIds = writePublicXml(appRes);

        // --auto-add-overlay lets the later -S directories add resources the first one does not
        // declare, not only override; -J and --output-text-symbols both write into aapt-r, which
        // yields the R.txt read below.
        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "--auto-add-overlay", "--no-version-vectors",
                "-M", base.resolve("src/main/AndroidManifest.xml").toString(), "-I", FRAMEWORK,
                "-F", target.resolve("resources.ap_").toString(),
                "-J", target.resolve("aapt-r").toString(),
                "--output-text-symbols", target.resolve("aapt-r").toString(),
                "-S", appRes.toString()));
        List<Path> resDirs = new ArrayList<>(List.of(appRes));
        for (Path lib : libraries) if (Files.isDirectory(lib.resolve("res"))) resDirs.add(lib.resolve("res"));
        // subList(1, ...) skips the app's res, which is already the first -S; the libraries follow
        // in the order Maven listed them.
        for (Path res : resDirs.subList(1, resDirs.size())) { cmd.add("-S"); cmd.add(res.toString()); }
        // The ids directory goes last and covers @id/ references from the app and every library
        // res.
        cmd.add("-S"); cmd.add(writeReferencedIds(resDirs, target.resolve("referenced-ids")).toString());
        Path assets = target.resolve("app-assets"); // the app's assets and the libraries' (threetenabp's time zones)
        deleteTree(assets);
        // Libraries first, then the app, each copy replacing a file of the same path, so an app
        // asset wins over a library's.
        for (Path lib : libraries) copyTree(lib.resolve("assets"), assets);
        copyTree(base.resolve("src/main/assets"), assets);
        cmd.add("-A"); cmd.add(assets.toString());
        Files.createDirectories(target.resolve("aapt-r"));
        Process p = new ProcessBuilder(cmd).inheritIO().start();
        // inheritIO puts aapt's output in the build log; a non-zero exit stops the build before
        // R.txt is read.
        if (p.waitFor() != 0) throw new IllegalStateException("aapt failed");

        Map<String, String> symbols = readSymbols(target.resolve("aapt-r/R.txt"));
        List<String> drift = new ArrayList<>();
        publicIds.forEach((key, id) -> {
            // A key aapt did not emit gives null, which equalsIgnoreCase rejects, so it counts as
            // drift; hex case is ignored, so 0x7F0B0001 from R.java matches 0x7f0b0001 from R.txt.
            if (!id.equalsIgnoreCase(symbols.get(key))) drift.add(key + " R.java " + id + " aapt " + symbols.get(key));
        });
        if (!drift.isEmpty()) throw new IllegalStateException("ids drift from R.java: " + drift);

        // Runs after the drift check, so library R values come from a symbol table whose pinned
        // ids match R.java.
        writeLibraryRs(libraries, symbols, target.resolve("generated-sources/library-r"));

        Path config = target.resolve("test-classes/com/android/tools/test_config.properties");
        Files.createDirectories(config.getParent());
        // base is absolute, so both paths in the file are absolute and do not depend on where the
        // tests run.
        Files.writeString(config, "android_merged_manifest=" + base.resolve("src/main/AndroidManifest.xml") + "\n"
                + "android_resource_apk=" + target.resolve("resources.ap_") + "\n"
                + "android_custom_package=" + APP_PACKAGE + "\n");
    }

    static List<Path> readList(Path file) throws IOException {
        // Blanks are dropped after the split, so an empty file or a trailing separator adds no
        // empty path: "a.aar:b.aar\n" on Unix gives [a.aar, b.aar].
        if (!Files.exists(file)) return List.of();
        return Arrays.stream(Files.readString(file).trim().split(File.pathSeparator))
                .filter(s -> !s.isBlank()).map(Paths::get).collect(Collectors.toList());
    }

    /** Unzips an AAR once into target/aar/NAME, mends its res for aapt v1 and puts its jars' classes in classesDir. */
    static Path unpack(Path aar, Path classesDir) throws Exception {
        // Only a trailing .aar is cut: lib-1.2.aar unpacks into target/aar/lib-1.2.
        String name = aar.getFileName().toString().replaceAll("\\.aar$", "");
        Path dir = target.resolve("aar").resolve(name);
        Path done = dir.resolve(".unpacked");
        // The marker is written only after unzipping and mending finish, so an unpack cut short is
        // wiped and redone, and a finished one is never mended twice.
        if (!Files.exists(done)) {
            deleteTree(dir);
            unzip(aar, dir, e -> true);
            if (Files.isDirectory(dir.resolve("res"))) mendLibraryRes(dir.resolve("res"));
            Files.writeString(done, "");
        }
        // A second marker inside classesDir: cleaning the classes directory removes it, so the
        // jars are extracted again even when the AAR stays unpacked.
        Path classesDone = classesDir.resolve(".aar-" + name);
        if (!Files.exists(classesDone)) {
            List<Path> jars = new ArrayList<>();
            if (Files.exists(dir.resolve("classes.jar"))) jars.add(dir.resolve("classes.jar"));
            if (Files.isDirectory(dir.resolve("libs")))
                try (Stream<Path> s = Files.list(dir.resolve("libs"))) { s.filter(f -> f.toString().endsWith(".jar")).forEach(jars::add); }
            for (Path jar : jars)
                unzip(jar, classesDir, e -> !e.startsWith("META-INF/") || e.startsWith("META-INF/services/") || e.endsWith(".kotlin_module"));
            // Makes sure the directory exists for the marker even when the AAR held no jars.
            Files.createDirectories(classesDir);
            Files.writeString(classesDone, "");
        }
        return dir;
    }

    interface EntryFilter { boolean keep(String entry); }

    static void unzip(Path zip, Path into, EntryFilter filter) throws IOException {
        try (ZipInputStream in = new ZipInputStream(Files.newInputStream(zip))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                if (e.isDirectory() || !filter.keep(e.getName()) || e.getName().endsWith("module-info.class")) continue;
                Path out = into.resolve(e.getName()).normalize();
                // Names that normalize to a path outside the target directory, such as ones
                // climbing with .., are skipped.
                if (!out.startsWith(into)) continue;
                Files.createDirectories(out.getParent());
                Files.copy(in, out, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    /** What aapt v1 rejects in the libraries' res, rewritten in the unpacked copy. */
    static void mendLibraryRes(Path res) throws Exception {
        List<Path> files;
        // Collected first, so files that extraction adds later are not walked.
        try (Stream<Path> s = Files.walk(res)) { files = s.filter(f -> f.toString().endsWith(".xml")).collect(Collectors.toList()); }
        for (Path f : files) {
            String dir = f.getParent().getFileName().toString();
            String text = Files.readString(f, StandardCharsets.UTF_8);
            String mended = text;
            // Only files in values directories (values, values-v21, ...) get these text rewrites.
            if (dir.startsWith("values")) {
                // <id name="x"/> becomes <item type="id" name="x"/>.
                mended = mended.replaceAll("<id name=", "<item type=\"id\" name=").replace("</id>", "</item>");
                // Drops format from declarations of android: attributes, whether it comes after or
                // before name: <attr name="android:textColor" format="color"/> becomes <attr
                // name="android:textColor"/>.
                mended = mended.replaceAll("(<attr name=\"android:[^\"]+\")\\s+format=\"[^\"]*\"", "$1")
                        .replaceAll("<attr format=\"[^\"]*\" name=\"android:", "<attr name=\"android:");
            }
            if (!mended.equals(text)) Files.writeString(f, mended, StandardCharsets.UTF_8);
            // Any XML file, in any directory, that mentions the aapt namespace is checked for
            // inline resources after the text rewrites are saved.
            if (mended.contains(AAPT_NS)) extractInlineResources(res, f);
        }
    }

    /** Moves each inline <aapt:attr> resource into a file of its own and points the attribute at it. */
    static void extractInlineResources(Path res, Path file) throws Exception {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        factory.setNamespaceAware(true);
        Document doc = factory.newDocumentBuilder().parse(file.toFile());
        NodeList inline = doc.getElementsByTagNameNS(AAPT_NS, "attr");
        String stem = file.getFileName().toString().replace(".xml", "");
        int n = 0;
        // The NodeList is live, so each removeChild shrinks it and the loop ends when none is
        // left. Taking the last first moves nested ones before their holder, so the outer copy
        // refers to the inner file instead of embedding it.
        while (inline.getLength() > 0) {
            Element attr = (Element) inline.item(inline.getLength() - 1);
            Element content = null;
            // The first element child is the inline resource; text and comments around it are
            // skipped.
            for (Node c = attr.getFirstChild(); c != null; c = c.getNextSibling()) if (c instanceof Element) { content = (Element) c; break; }
            String root = content.getLocalName();
            // objectAnimator, animator, set and propertyValuesHolder go to animator,
            // pathInterpolator to interpolator, anything else to drawable.
            String type = Set.of("objectAnimator", "animator", "set", "propertyValuesHolder").contains(root) ? "animator"
                    : root.equals("pathInterpolator") ? "interpolator" : "drawable";
            // Numbered in extraction order, last in the file first: ic_check.xml gives
            // ic_check_inline_0, ic_check_inline_1 and so on.
            String name = stem + "_inline_" + (n++);
            Document out = factory.newDocumentBuilder().newDocument();
            Element copy = (Element) out.importNode(content, true);
            // The copy stands alone in its own file, so it declares the android namespace on its
            // root.
            copy.setAttributeNS("http://www.w3.org/2000/xmlns/", "xmlns:android", ANDROID_NS);
            out.appendChild(copy);
            // Always the unqualified directory, e.g. res/drawable/ic_check_inline_0.xml, whatever
            // qualifiers the source file's directory has.
            Path outFile = res.resolve(type).resolve(name + ".xml");
            Files.createDirectories(outFile.getParent());
            write(out, outFile);
            Element parent = (Element) attr.getParentNode();
            String attrName = attr.getAttribute("name");
            // The name attribute holds a qualified name such as android:drawable, so the parent
            // gets android:drawable="@drawable/ic_check_inline_0".
            parent.setAttributeNS(ANDROID_NS, attrName, "@" + type + "/" + name);
            parent.removeChild(attr);
        }
        // The host file is saved once, after every inline resource has been moved out.
        write(doc, file);
    }

    static void write(Document doc, Path file) throws Exception {
        var t = TransformerFactory.newInstance().newTransformer();
        t.setOutputProperty(OutputKeys.ENCODING, "utf-8");
        t.transform(new DOMSource(doc), new StreamResult(file.toFile()));
    }

    /** A values file declaring every id that a layout or value refers to with @id/, for aapt v1's forward references. */
    static Path writeReferencedIds(List<Path> resDirs, Path out) throws IOException {
        // A TreeSet, so each id is declared once and in sorted order.
        Set<String> ids = new TreeSet<>();
        // Matches plain @id/ only; in @+id/ and @android:id/ other characters come before id/.
        Pattern ref = Pattern.compile("@id/(\\w+)");
        for (Path res : resDirs)
            try (Stream<Path> s = Files.walk(res)) {
                for (Path f : s.filter(f -> f.toString().endsWith(".xml")).collect(Collectors.toList())) {
                    Matcher m = ref.matcher(Files.readString(f, StandardCharsets.UTF_8));
                    while (m.find()) ids.add(m.group(1));
                }
            }
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n");
        for (String id : ids) xml.append("  <item type=\"id\" name=\"").append(id).append("\"/>\n");
        Files.createDirectories(out.resolve("values"));
        Files.writeString(out.resolve("values/ids.xml"), xml.append("</resources>\n"));
        // Returns the directory, since -S takes a res root holding values/.
        return out;
    }

    /** Writes values/public.xml giving the resources that exist the ids R.java gives them; returns "type/name" -> id. */
    static Map<String, String> writePublicXml(Path res) throws Exception {
        // Must come first: existingResources also fills styleNames, which styleName reads below.
        Set<String> existing = existingResources(res);
        Map<String, String> ids = new LinkedHashMap<>();
        String rJava = Files.readString(base.resolve("src/main/java/com/dalmerix/app/R.java"));
        // A nested class runs from its header to the first newline followed by two spaces and a
        // closing brace, so nested classes must be indented by two spaces.
        Matcher cls = Pattern.compile("public static final class (\\w+) \\{(.*?)\\n  \\}", Pattern.DOTALL).matcher(rJava);
        while (cls.find()) {
            String type = cls.group(1);
            if (type.equals("anim")) continue; // aapt v1 keeps type 0x01 for attr
            // Only int fields with a hex value match, not int[] ones, and only resources present
            // in the copied res are pinned, in R.java's order.
            Matcher field = Pattern.compile("int (\\w+) = (0x[0-9a-fA-F]+);").matcher(cls.group(2));
            while (field.find()) if (existing.contains(type + "/" + field.group(1))) ids.put(type + "/" + field.group(1), field.group(2));
        }
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<!-- Made by the build from R.java -->\n<resources>\n");
        ids.forEach((key, id) -> {
            String[] tn = key.split("/");
            // public.xml needs the declared style name: Theme_Base_Dark becomes Theme.Base.Dark
            // when existingResources recorded it.
            String name = tn[0].equals("style") ? styleName(res, tn[1]) : tn[1];
            xml.append("  <public type=\"").append(tn[0]).append("\" name=\"").append(name).append("\" id=\"").append(id).append("\"/>\n");
        });
        Files.createDirectories(res.resolve("values"));
        Files.writeString(res.resolve("values/public.xml"), xml.append("</resources>\n"));
        return ids;
    }

    /**
     * R name to declared style name, filled by existingResources; styleName falls back to the R
     * name when none was recorded.
     */
    static final Map<String, String> styleNames = new HashMap<>();

    static String styleName(Path res, String rName) { return styleNames.getOrDefault(rName, rName); }

    /** "type/name" of every resource the app's res declares, with names as R writes them. */
    static Set<String> existingResources(Path res) throws Exception {
        Set<String> found = new HashSet<>();
        // A missing res directory yields an empty set, so nothing gets pinned.
        if (!Files.isDirectory(res)) return found;
        List<Path> files;
        try (Stream<Path> s = Files.walk(res)) { files = s.filter(Files::isRegularFile).collect(Collectors.toList()); }
        Pattern newId = Pattern.compile("@\\+id/(\\w+)");
        for (Path f : files) {
            String dir = f.getParent().getFileName().toString();
            // The type is the directory name before the first dash: drawable-hdpi gives drawable,
            // values-v21 gives values.
            String type = dir.split("-")[0];
            String file = f.getFileName().toString();
            // File resources are named by the text before the first dot:
            // drawable/ic_launcher.9.png gives drawable/ic_launcher.
            if (!type.equals("values")) found.add(type + "/" + file.substring(0, file.indexOf('.')));
            if (!file.endsWith(".xml")) continue;
            String text = Files.readString(f, StandardCharsets.UTF_8);
            Matcher m = newId.matcher(text);
            while (m.find()) found.add("id/" + m.group(1));
            if (!type.equals("values")) continue;
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            Element root = factory.newDocumentBuilder().parse(f.toFile()).getDocumentElement();
            // Only direct children of the root are read: item takes its type attribute,
            // string-array and integer-array count as array, declare-styleable as styleable, any
            // other tag is its own type.
            for (Node c = root.getFirstChild(); c != null; c = c.getNextSibling()) {
                if (!(c instanceof Element)) continue;
                Element e = (Element) c;
                String tag = e.getTagName(), name = e.getAttribute("name");
                String t = tag.equals("item") ? e.getAttribute("type")
                        : tag.endsWith("-array") ? "array" : tag.equals("declare-styleable") ? "styleable" : tag;
                // Dots become underscores as in R: Theme.Base.Dark is found as
                // style/Theme_Base_Dark.
                String rName = name.replace('.', '_');
                if (t.equals("style")) styleNames.put(rName, name);
                found.add(t + "/" + rName);
            }
        }
        return found;
    }

    /** "type/name" -> value, from an R.txt. */
    static Map<String, String> readSymbols(Path rTxt) throws IOException {
        Map<String, String> map = new HashMap<>();
        // A missing R.txt gives an empty map, which makes every pinned id count as drift in main.
        if (!Files.exists(rTxt)) return map;
        for (String line : Files.readAllLines(rTxt)) {
            // "int string app_name 0x7f0b0001" gives string/app_name; the limit of 4 keeps an
            // int[] value like { 0x..., 0x... } whole despite its spaces.
            String[] parts = line.split(" ", 4);
            if (parts.length == 4) map.put(parts[1] + "/" + parts[2], parts[3]);
        }
        return map;
    }

    /** Each library's R class, with its R.txt's names and this build's values. */
    static void writeLibraryRs(List<Path> libraries, Map<String, String> symbols, Path out) throws Exception {
        // Cleared first, so a package no longer among the libraries leaves no stale R.java.
        deleteTree(out);
        Map<String, TreeMap<String, TreeSet<String>>> byPackage = new TreeMap<>();
        for (Path lib : libraries) {
            Path rTxt = lib.resolve("R.txt"), manifest = lib.resolve("AndroidManifest.xml");
            if (!Files.exists(rTxt) || !Files.exists(manifest)) continue;
            Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(Files.readString(manifest));
            // The package is the first package="..." in the manifest; a library with none, or with
            // the app's own package, is skipped.
            if (!m.find() || m.group(1).equals(APP_PACKAGE)) continue;
            // Libraries sharing a package merge into one R class; the sorted maps and sets give
            // the same output order on every run.
            var types = byPackage.computeIfAbsent(m.group(1), k -> new TreeMap<>());
            for (String line : Files.readAllLines(rTxt)) {
                String[] parts = line.split(" ", 4);
                // Only names aapt emitted are kept, so every field written below has a value.
                if (parts.length != 4 || !symbols.containsKey(parts[1] + "/" + parts[2])) continue;
                // Stored as "kind name", e.g. "int colorPrimary" under attr.
                types.computeIfAbsent(parts[1], k -> new TreeSet<>()).add(parts[0] + " " + parts[2]);
            }
        }
        for (var pkg : byPackage.entrySet()) {
            if (pkg.getValue().isEmpty()) continue;
            StringBuilder java = new StringBuilder("package " + pkg.getKey() + ";\n\npublic final class R {\n");
            for (var type : pkg.getValue().entrySet()) {
                java.append("  public static final class ").append(type.getKey()).append(" {\n");
                for (String field : type.getValue()) {
                    String[] kn = field.split(" ");
                    // The value comes from the app's symbols, not the library's R.txt, so library
                    // code sees the ids this build assigned.
                    String value = symbols.get(type.getKey() + "/" + kn[1]);
                    java.append(kn[0].equals("int[]") ? "    public static int[] " + kn[1] + " = " + value + ";\n"
                            : "    public static final int " + kn[1] + " = " + value + ";\n");
                }
                java.append("  }\n");
            }
            Path file = out.resolve(pkg.getKey().replace('.', '/')).resolve("R.java");
            Files.createDirectories(file.getParent());
            Files.writeString(file, java.append("}\n"));
        }
    }

    static void copyTree(Path from, Path to) throws IOException {
        // A missing source still creates the target, so an -A or -S path exists even when empty.
        if (!Files.isDirectory(from)) { Files.createDirectories(to); return; }
        try (Stream<Path> s = Files.walk(from)) {
            // The walk lists a directory before its contents, so each parent exists before its
            // files are copied.
            for (Path f : (Iterable<Path>) s::iterator) {
                Path dest = to.resolve(from.relativize(f).toString());
                if (Files.isDirectory(f)) Files.createDirectories(dest);
                else Files.copy(f, dest, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    static void deleteTree(Path dir) throws IOException {
        if (!Files.exists(dir)) return;
        try (Stream<Path> s = Files.walk(dir)) {
            // Reverse path order puts every directory after everything inside it, so it is empty
            // when deleted.
            for (Path f : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(f);
        }
    }
}
