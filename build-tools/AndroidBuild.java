// The Android build steps Maven has no plugin for, run by exec-maven-plugin in generate-sources:
// unpacks each AAR (classes into target/classes, test-only ones into target/test-classes,
// resources into target/aars), runs aapt over the module's and the AARs' resources, and writes
// Robolectric's test_config.properties.
// AARs whose path contains one of the jetify markers are first rewritten from the support library to
// androidx by Jetify.java (jetifier jars in target/jetifier).
// Args: <module dir> <framework-res.apk> <R package> <extra R packages, colon-separated> [jetify markers, colon-separated]
import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.zip.*;

/**
 * Every helper resolves its output paths against the static target, so main must set target before
 * it calls any of them.
 */
public class AndroidBuild {
    /**
     * The module's target directory. main assigns it first, and jetify and unpack write below it.
     */
    static Path target;

    public static void main(String[] args) throws Exception {
        Path module = Paths.get(args[0]);
        String framework = args[1], rPackage = args[2], extra = args.length > 3 ? args[3] : "";
        // A missing or empty fifth argument gives no markers, so no AAR is jetified.
        List<String> jetify = args.length > 4 && !args[4].isEmpty() ? List.of(args[4].split(":")) : List.of();
        target = module.resolve("target");
        List<String> mainAars = readList(target.resolve("aars-main.txt"));
        // readList may return a fixed-size Arrays.asList view, so the list is copied before
        // removeAll. Example: main [a.aar, b.aar] and test [b.aar, c.aar] leave test as [c.aar],
        // so b unpacks once, into classes.
        List<String> testAars = new ArrayList<>(readList(target.resolve("aars-test.txt")));
        testAars.removeAll(mainAars);

        Path stamp = target.resolve("aapt/stamp");
        String inputs = fingerprint(module, mainAars, testAars);
        // The stamp is written only after aapt and the config file succeed, so a failed run does
        // not match next time and is redone.
        if (Files.exists(stamp) && Files.readString(stamp).equals(inputs)
                && Files.exists(target.resolve("classes"))) {
            return;
        }

        List<String> resDirs = new ArrayList<>();
        // The module's own res directory goes first. unpack appends each AAR's res directory after
        // it, in unpack order.
        resDirs.add(module.resolve("src/main/res").toString());
        Set<String> packages = new LinkedHashSet<>();
        for (String p : extra.split(":")) {
            if (!p.isEmpty()) packages.add(p);
        }
        Set<String> attrs = new HashSet<>();
        // The seed is the attrs the module defines itself, so fixResources turns a library's
        // redefinition of one of them into a plain reference.
        collectAttrs(module.resolve("src/main/res"), attrs);
        // packages whose R the project commits itself
        Set<String> committed = committedRPackages(module.resolve("src/main/java"));
        for (String aar : mainAars) {
            for (String marker : jetify) {
                // A marker matches as a substring of the AAR path, and the jetified copy's path
                // replaces the original for unpacking.
                if (aar.contains(marker)) aar = jetify(aar, module);
            }
            unpack(aar, target.resolve("classes"), resDirs, packages, attrs, committed);
        }
        for (String aar : testAars) {
            // Test AARs are unpacked as listed, without the jetify step.
            unpack(aar, target.resolve("test-classes"), resDirs, packages, attrs, committed);
        }
        // This keeps rPackage out of --extra-packages. test_config names it separately as the
        // custom package.
        packages.remove(rPackage);

        Path gen = target.resolve("generated-sources/aapt");
        Files.createDirectories(gen);
        Files.createDirectories(target.resolve("aapt"));
        Path apk = target.resolve("aapt/resources.ap_");
        // -I links against the framework APK, -F writes the packaged resources that Robolectric
        // loads, and -m with -J writes R.java into package directories under gen.
        // --auto-add-overlay lets a later -S directory add resources that earlier ones lack.
        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "--auto-add-overlay",
                "-M", module.resolve("src/main/AndroidManifest.xml").toString(),
                "-I", framework, "-F", apk.toString(), "-m", "-J", gen.toString()));
        Path assets = module.resolve("src/main/assets");
        if (Files.isDirectory(assets)) {
            cmd.addAll(List.of("-A", assets.toString()));
        }
        for (String res : resDirs) {
            // Directories that do not exist are left out, since aapt fails on a missing -S path.
            if (Files.isDirectory(Paths.get(res))) cmd.addAll(List.of("-S", res));
        }
        if (!packages.isEmpty()) {
            cmd.addAll(List.of("--extra-packages", String.join(":", packages)));
        }
        // inheritIO sends aapt's messages to the Maven log. A nonzero exit aborts before the
        // config and the stamp are written.
        Process aapt = new ProcessBuilder(cmd).inheritIO().start();
        if (aapt.waitFor() != 0) {
            throw new IllegalStateException("aapt failed: " + String.join(" ", cmd));
        }

        Path config = target.resolve("test-config/com/android/tools/test_config.properties");
        Files.createDirectories(config.getParent());
        // The manifest entry is the module's own source manifest, and the APK entry is the file
        // aapt just produced.
        Files.writeString(config,
                "android_merged_manifest=" + module.resolve("src/main/AndroidManifest.xml") + "\n"
                        + "android_resource_apk=" + apk + "\n"
                        + "android_custom_package=" + rPackage + "\n");
        Files.writeString(stamp, inputs);
    }

    /**
     * Runs Jetify.java as a single-file source program, with every jar in target/jetifier on the
     * class path. It expects build-tools beside the module directory, and writes
     * target/jetified/<same file name>, overwriting an earlier copy.
     */
    static String jetify(String aar, Path module) throws Exception {
        Path out = target.resolve("jetified/" + Paths.get(aar).getFileName());
        Files.createDirectories(out.getParent());
        Path tool = module.getParent().resolve("build-tools/Jetify.java");
        Process p = new ProcessBuilder("java", "-cp", target.resolve("jetifier") + File.separator + "*",
                tool.toString(), aar, out.toString()).inheritIO().start();
        if (p.waitFor() != 0) {
            throw new IllegalStateException("jetifier failed on " + aar);
        }
        return out.toString();
    }

    /**
     * The list is split on the platform path separator, ':' on Unix and ';' on Windows. A missing
     * or blank file gives an empty list.
     */
    static List<String> readList(Path file) throws IOException {
        if (!Files.exists(file)) return List.of();
        String text = Files.readString(file).trim();
        if (text.isEmpty()) return List.of();
        return Arrays.asList(text.split(File.pathSeparator));
    }

    static String fingerprint(Path module, List<String> mainAars, List<String> testAars) throws IOException {
        // The AAR lists enter in their toString form, for example "[a.aar, b.aar]", so any change
        // in paths or order changes the fingerprint.
        StringBuilder sb = new StringBuilder(mainAars + "\n" + testAars + "\n");
        for (String dir : List.of("src/main/res", "src/main/assets", "src/main/AndroidManifest.xml")) {
            Path p = module.resolve(dir);
            if (!Files.exists(p)) continue;
            // Files.walk on the manifest, a regular file, yields just that file. Sorting makes the
            // string independent of walk order.
            try (var walk = Files.walk(p)) {
                walk.filter(Files::isRegularFile).sorted().forEach(f -> {
                    try {
                        sb.append(f).append(' ').append(Files.getLastModifiedTime(f).toMillis())
                                .append(' ').append(Files.size(f)).append('\n');
                    } catch (IOException e) {
                        // The lambda cannot throw IOException directly, so the unchecked wrapper
                        // carries it out of main.
                        throw new UncheckedIOException(e);
                    }
                });
            }
        }
        return sb.toString();
    }

    /**
     * The package is taken from the directory of each R.java, not from its package line. For
     * example, src/main/java/com/x/R.java gives "com.x".
     */
    static Set<String> committedRPackages(Path src) throws IOException {
        Set<String> result = new HashSet<>();
        if (!Files.isDirectory(src)) return result;
        try (var walk = Files.walk(src)) {
            walk.filter(f -> f.getFileName().toString().equals("R.java"))
                    .forEach(f -> result.add(src.relativize(f.getParent()).toString().replace(File.separatorChar, '.')));
        }
        return result;
    }

    static void unpack(String aar, Path classes, List<String> resDirs, Set<String> packages,
                       Set<String> attrs, Set<String> committed) throws IOException {
        String name = Paths.get(aar).getFileName().toString().replaceAll("\\.aar$", "");
        Path dir = target.resolve("aars/" + name);
        // The directory is emptied on each run, so resources an AAR no longer contains do not
        // linger in the aapt input.
        deleteTree(dir);
        Files.createDirectories(dir);
        String manifestPackage = null;
        boolean hasR = false;
        try (ZipFile zip = new ZipFile(aar)) {
            for (ZipEntry e : Collections.list(zip.entries())) {
                if (e.isDirectory()) continue;
                String n = e.getName();
                // Classes from classes.jar and from every jar under libs/ go into one tree. A
                // later AAR overwrites a class with the same name.
                if (n.equals("classes.jar") || (n.startsWith("libs/") && n.endsWith(".jar"))) {
                    try (InputStream in = zip.getInputStream(e)) {
                        unzipClasses(in, classes);
                    }
                } else if (n.startsWith("res/")) {
                    // Entries keep their res/ prefix, so dir/res becomes the resource root that is
                    // added below.
                    Path out = dir.resolve(n);
                    Files.createDirectories(out.getParent());
                    try (InputStream in = zip.getInputStream(e)) {
                        Files.copy(in, out, StandardCopyOption.REPLACE_EXISTING);
                    }
                } else if (n.equals("AndroidManifest.xml")) {
                    String m = new String(zip.getInputStream(e).readAllBytes(), "UTF-8");
                    // The first package="..." found in the text manifest wins. If none is found,
                    // the package stays null and no R package is added.
                    Matcher pm = Pattern.compile("package\\s*=\\s*\"([^\"]+)\"").matcher(m);
                    if (pm.find()) manifestPackage = pm.group(1);
                } else if (n.equals("R.txt")) {
                    // An empty or absent R.txt means the AAR declares no resources, so no R class
                    // is generated for it.
                    hasR = zip.getInputStream(e).readAllBytes().length > 0;
                }
            }
        }
        Path res = dir.resolve("res");
        if (Files.isDirectory(res)) {
            // Resources are fixed before they are added, in unpack order, and attrs grows across
            // AARs, so the first definer of an attr keeps its definition.
            fixResources(res, attrs);
            resDirs.add(res.toString());
        }
        // packages is a LinkedHashSet, so a package named by several AARs is passed once, in
        // first-seen order.
        if (hasR && manifestPackage != null && !committed.contains(manifestPackage)) {
            packages.add(manifestPackage);
        }
    }

    static void unzipClasses(InputStream jar, Path classes) throws IOException {
        ZipInputStream zin = new ZipInputStream(jar);
        for (ZipEntry e; (e = zin.getNextEntry()) != null; ) {
            // Only .class entries outside META-INF are copied. Files.copy reads the current entry
            // to its end.
            if (e.isDirectory() || !e.getName().endsWith(".class") || e.getName().startsWith("META-INF/")) continue;
            Path out = classes.resolve(e.getName());
            Files.createDirectories(out.getParent());
            Files.copy(zin, out, StandardCopyOption.REPLACE_EXISTING);
        }
    }

    /**
     * Group 1 is the name and group 2 the rest of the opening tag. Group 4 is the body, or null
     * when self-closing. DOTALL lets a body span lines, and the lazy body stops at the first
     * </attr>.
     */
    static final Pattern ATTR_DEF = Pattern.compile("<attr\\s+name=\"([^\"]+)\"([^>]*?)(/>|>(.*?)</attr>)", Pattern.DOTALL);

    static void collectAttrs(Path res, Set<String> attrs) throws IOException {
        if (!Files.isDirectory(res)) return;
        for (Path f : valuesFiles(res)) {
            Matcher m = ATTR_DEF.matcher(Files.readString(f));
            while (m.find()) {
                if (defines(m)) attrs.add(m.group(1));
            }
        }
    }

    static boolean defines(Matcher m) {
        // Example: <attr name="mode"><enum .../></attr> has a "<" in its body, so it defines.
        // <attr name="mode"/> is only a reference.
        return m.group(2).contains("format=") || (m.group(4) != null && m.group(4).contains("<"));
    }

    // aapt 1 rejects <id name=.../> in values files, and an attr defined again by a later library.
    static void fixResources(Path res, Set<String> attrs) throws IOException {
        for (Path f : valuesFiles(res)) {
            String text = Files.readString(f);
            // Example: <id name="foo"/> becomes <item type="id" name="foo"/>.
            String fixed = text.replaceAll("<id\\s+name=\"([^\"]+)\"\\s*/>", "<item type=\"id\" name=\"$1\"/>");
            Matcher m = ATTR_DEF.matcher(fixed);
            StringBuilder sb = new StringBuilder();
            Set<String> defined = new HashSet<>();
            while (m.find()) {
                String replacement = m.group();
                if (defines(m)) {
                    // attrs changes only after the whole file, so a name that is new here is kept
                    // each time it repeats within this file. A name already in attrs is reduced to
                    // a reference each time.
                    if (attrs.contains(m.group(1)) && !defined.contains(m.group(1))) {
                        replacement = "<attr name=\"" + m.group(1) + "\"/>";
                    } else {
                        defined.add(m.group(1));
                    }
                }
                // quoteReplacement keeps any $ or \ in the matched XML from being read as group
                // references.
                m.appendReplacement(sb, Matcher.quoteReplacement(replacement));
            }
            m.appendTail(sb);
            fixed = sb.toString();
            attrs.addAll(defined);
            if (!fixed.equals(text)) Files.writeString(f, fixed);
        }
    }

    static List<Path> valuesFiles(Path res) throws IOException {
        try (var walk = Files.walk(res)) {
            // This matches values, values-v21, values-night and similar folders. Sorting fixes the
            // order, which decides the first definer in fixResources.
            return walk.filter(f -> f.getParent().getFileName().toString().startsWith("values")
                    && f.toString().endsWith(".xml")).sorted().toList();
        }
    }

    static void deleteTree(Path dir) throws IOException {
        if (!Files.exists(dir)) return;
        try (var walk = Files.walk(dir)) {
            // Reverse order puts each path after its children, so every directory is already empty
            // when it is deleted.
            for (Path p : walk.sorted(Comparator.reverseOrder()).toList()) Files.delete(p);
        }
    }
}
