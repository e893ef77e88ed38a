/*
 * Build step run by Maven (exec-maven-plugin, generate-sources) before javac: what the Android Gradle
 * plugin would do for this app, with plain Maven and Debian's aapt.
 *
 * 1. Unpacks every AAR that maven-dependency-plugin copied to target/aar/main (and target/aar/test for
 *    the test-only ones): the classes of classes.jar and libs/*.jar go to target/classes (target/test-classes).
 * 2. Moves old-support-library classes onto androidx (the jetifier's job) and relocates Google Analytics v4's
 *    Play services basement (target/aar/relocate) under a private prefix, so it can sit beside basement 17.
 * 3. Applies the fix-ups Debian's aapt v1 needs to the libraries' resources, then runs aapt once for the app's
 *    resources and every library's: R.java for the app, the resource apk (target/stvv.ap_), and, from each
 *    library's R.txt, that library's R class with the app's final ids.
 * 4. Writes Robolectric's test_config.properties (manifest, resource apk, package).
 *
 * Usage: java -cp asm.jar:asm-commons.jar PrepareAndroid.java <basedir> <builddir> <framework-res.apk>
 */

import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.zip.*;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.commons.ClassRemapper;
import org.objectweb.asm.commons.Remapper;

public class PrepareAndroid {

    static final String APP_PACKAGE = "com.ixvorix.stvv";
    /**
     * Prefixed to the internal names of relocated classes, e.g.
     * com/google/android/gms/common/api/Status becomes
     * relocated/ga84/com/google/android/gms/common/api/Status.
     */
    static final String RELOCATION_PREFIX = "relocated/ga84/";

    /** Old support library classes that the old AARs use, and their androidx names. */
    static final Map<String, String> SUPPORT_TO_ANDROIDX = Map.ofEntries(
            Map.entry("android/support/v4/view/ViewPager", "androidx/viewpager/widget/ViewPager"),
            Map.entry("android/support/v4/view/PagerAdapter", "androidx/viewpager/widget/PagerAdapter"),
            Map.entry("android/support/v4/view/MotionEventCompat", "androidx/core/view/MotionEventCompat"),
            Map.entry("android/support/v4/view/ViewConfigurationCompat", "androidx/core/view/ViewConfigurationCompat"),
            Map.entry("android/support/v4/app/Fragment", "androidx/fragment/app/Fragment"),
            Map.entry("android/support/v4/app/FragmentActivity", "androidx/fragment/app/FragmentActivity"),
            Map.entry("android/support/v4/app/FragmentManager", "androidx/fragment/app/FragmentManager"),
            Map.entry("android/support/v4/app/FragmentTransaction", "androidx/fragment/app/FragmentTransaction"),
            Map.entry("android/support/v4/app/ShareCompat", "androidx/core/app/ShareCompat"),
            Map.entry("android/support/v4/util/ArrayMap", "androidx/collection/ArrayMap"),
            Map.entry("android/support/v4/util/SimpleArrayMap", "androidx/collection/SimpleArrayMap"));

    /**
     * Set at the start of main, before anything reads them.
     */
    static Path base, build, classes, testClasses;

    public static void main(String[] args) throws Exception {
        base = Paths.get(args[0]).toAbsolutePath();
        build = Paths.get(args[1]).toAbsolutePath();
        String frameworkRes = args[2];
        classes = build.resolve("classes");
        testClasses = build.resolve("test-classes");
        Path work = build.resolve("aar/unpacked");

        // list sorts its result, so the AAR order is the same on every run. That order fixes both
        // the stamp text and the order of the library -S folders given to aapt.
        List<Path> mainAars = list(build.resolve("aar/main"));
        Set<String> mainNames = new HashSet<>();
        for (Path p : mainAars) mainNames.add(p.getFileName().toString());
        List<Path> testAars = new ArrayList<>();
        // An AAR copied to both folders is matched by file name and counts as main only, so its
        // classes land once, in target/classes.
        for (Path p : list(build.resolve("aar/test"))) if (!mainNames.contains(p.getFileName().toString())) testAars.add(p);
        List<Path> relocated = list(build.resolve("aar/relocate"));

        List<Path> resDirs = new ArrayList<>();
        Map<String, Set<String>> packageSymbols = new TreeMap<>();
        Path assets = build.resolve("merged-assets");
        // Rebuilt on every run, because copyTree only adds and overwrites files and would
        // otherwise keep assets from AARs that are gone.
        deleteTree(assets);
        Files.createDirectories(assets);

        Path stamp = work.resolve(".stamp");
        // The stamp is the three sorted path lists. When they match the last run and
        // target/classes/androidx still exists, unzipping, class extraction and fixResources are
        // skipped. The loop below still reads res, assets and R.txt from the folders left in work.
        // If the extracted classes were deleted, androidx is missing and everything is unpacked
        // again.
        String stampText = mainAars + "|" + testAars + "|" + relocated;
        boolean unpacked = Files.exists(stamp) && Files.readString(stamp).equals(stampText)
                && Files.exists(classes.resolve("androidx"));
        // Clearing work stops folders of AARs that were removed from still feeding res folders or
        // R.txt names into the build.
        if (!unpacked) deleteTree(work);

        List<Path> all = new ArrayList<>(mainAars);
        all.addAll(relocated);
        all.addAll(testAars);
        for (Path aar : all) {
            // The unpack folder is the file name without .aar, e.g. foo.aar unpacks to work/foo.
            String name = aar.getFileName().toString().replaceAll("\\.aar$", "");
            Path dir = work.resolve(name);
            boolean isTest = testAars.contains(aar);
            boolean relocate = relocated.contains(aar);
            if (!unpacked) {
                unzip(aar, dir);
                Path out = isTest ? testClasses : classes;
                List<Path> jars = new ArrayList<>();
                if (Files.exists(dir.resolve("classes.jar"))) jars.add(dir.resolve("classes.jar"));
                jars.addAll(list(dir.resolve("libs")));
                for (Path jar : jars) extractClasses(jar, out, relocate);
                // The resources are patched in place only when freshly unzipped; after a skipped
                // unpack the folders already hold the patched files.
                if (Files.isDirectory(dir.resolve("res"))) fixResources(dir.resolve("res"));
            }
            // Test AARs add only classes: no resources, assets or R classes.
            if (isTest) continue;
            // The relocated basement 8.4.0 keeps its R names, but its resources clash with basement 17's: those serve.
            if (!relocate && Files.isDirectory(dir.resolve("res")) && list(dir.resolve("res")).size() > 0) resDirs.add(dir.resolve("res"));
            // Assets are merged in AAR order, so a later AAR's file replaces an earlier one of the
            // same path; the app's own assets are copied last and replace all of them.
            if (Files.isDirectory(dir.resolve("assets"))) copyTree(dir.resolve("assets"), assets);
            Path rtxt = dir.resolve("R.txt");
            // An R.txt line such as "int drawable icon 0x7f020001" gives the key "drawable icon".
            // A styleable line "int[] styleable Foo { ... }" gives "styleable Foo". The library's
            // own ids are dropped because the final ids come from aapt. Libraries that declare the
            // same manifest package share one name set.
            if (Files.exists(rtxt) && Files.size(rtxt) > 0) {
                String pkg = manifestPackage(dir.resolve("AndroidManifest.xml"));
                Set<String> names = packageSymbols.computeIfAbsent(pkg, k -> new LinkedHashSet<>());
                for (String line : Files.readAllLines(rtxt)) {
                    String[] f = line.split(" ");
                    if (f.length >= 3) names.add(f[1] + " " + f[2]);
                }
            }
        }
        // work may not exist here, e.g. after being deleted with no AARs to unzip, so it is
        // created before the stamp is written.
        Files.createDirectories(work);
        Files.writeString(stamp, stampText);
        if (Files.isDirectory(base.resolve("src/main/assets"))) copyTree(base.resolve("src/main/assets"), assets);

        // aapt: the app's resources first (the first -S wins), then each library's.
        Path gen = build.resolve("generated-sources/r");
        // Cleared so R.java files of library packages no longer in the build do not linger.
        deleteTree(gen);
        Files.createDirectories(gen);
        Path symbols = build.resolve("r-symbols");
        Files.createDirectories(symbols);
        // -f overwrites existing output, and -m writes R.java under package folders in -J.
        // --auto-add-overlay lets the later -S folders add new resources, not only override
        // existing ones.
        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "-M", base.resolve("src/main/AndroidManifest.xml").toString()));
        cmd.add("-S");
        cmd.add(base.resolve("src/main/res").toString());
        // Library folders follow the sorted main AAR order; relocated AARs were never added.
        for (Path r : resDirs) { cmd.add("-S"); cmd.add(r.toString()); }
        // -I supplies the android: framework resources. --output-text-symbols writes the final
        // table as R.txt in the symbols folder, which writeLibraryRClasses reads next.
        cmd.addAll(List.of("-A", assets.toString(), "-I", frameworkRes, "-J", gen.toString(),
                "--output-text-symbols", symbols.toString(), "-F", build.resolve("stvv.ap_").toString()));
        // aapt's notes on library overlays are noise; its output shows only when it fails.
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        // All output is read before waitFor, so aapt cannot block on a full pipe while this
        // process waits for it to exit.
        String aaptOutput = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        if (p.waitFor() != 0) {
            System.err.print(aaptOutput);
            throw new IllegalStateException("aapt failed");
        }

        writeLibraryRClasses(symbols.resolve("R.txt"), packageSymbols, gen);

        // Written on the test classpath under com/android/tools, where Robolectric looks for this
        // file.
        Path config = testClasses.resolve("com/android/tools/test_config.properties");
        Files.createDirectories(config.getParent());
        Files.writeString(config, "android_merged_manifest=" + base.resolve("src/main/AndroidManifest.xml") + "\n"
                + "android_resource_apk=" + build.resolve("stvv.ap_") + "\n"
                + "android_custom_package=" + APP_PACKAGE + "\n");
    }

    /** Writes R.java for each library package: the names of its R.txt, with the ids of the final table. */
    static void writeLibraryRClasses(Path finalSymbols, Map<String, Set<String>> packageSymbols, Path gen) throws IOException {
        // Splitting with a limit of 4 keeps an int[] value such as "{ 0x7f010000, 0x7f010001 }"
        // whole in f[3], spaces included. The map goes from "type name" to the full line.
        Map<String, String> lines = new HashMap<>();
        for (String line : Files.readAllLines(finalSymbols)) {
            String[] f = line.split(" ", 4);
            if (f.length == 4) lines.put(f[1] + " " + f[2], line);
        }
        for (Map.Entry<String, Set<String>> e : packageSymbols.entrySet()) {
            String pkg = e.getKey();
            // The app's own R.java has already been written by aapt -J into the same tree.
            if (pkg.equals(APP_PACKAGE)) continue;
            // TreeMap orders the nested classes by type name, so the generated source is the same
            // on every run.
            Map<String, StringBuilder> types = new TreeMap<>();
            for (String key : e.getValue()) {
                String line = lines.get(key);
                // A name from a library's R.txt that has no entry in the final table gets no
                // field.
                if (line == null) continue;
                String[] f = line.split(" ", 4);
                String javaType = f[0].equals("int[]") ? "int[]" : "int";
                // An int[] line becomes an array expression, e.g. "int[] styleable Foo {
                // 0x7f010000 }" gives "public static int[] Foo = new int[] { 0x7f010000 };". The
                // fields are not final, so they are not compile-time constants and cannot serve as
                // switch case labels.
                String value = f[0].equals("int[]") ? "new int[] " + f[3] : f[3];
                types.computeIfAbsent(f[1], k -> new StringBuilder())
                        .append("    public static ").append(javaType).append(' ').append(f[2]).append(" = ").append(value).append(";\n");
            }
            StringBuilder src = new StringBuilder("/* Generated by tools/PrepareAndroid.java. */\npackage " + pkg + ";\n\npublic final class R {\n");
            for (Map.Entry<String, StringBuilder> t : types.entrySet())
                src.append("  public static final class ").append(t.getKey()).append(" {\n").append(t.getValue()).append("  }\n");
            src.append("}\n");
            Path file = gen.resolve(pkg.replace('.', '/')).resolve("R.java");
            Files.createDirectories(file.getParent());
            Files.writeString(file, src.toString());
        }
    }

    static String manifestPackage(Path manifest) throws IOException {
        // Takes the first package="..." found anywhere in the manifest text.
        Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(Files.readString(manifest));
        if (!m.find()) throw new IllegalStateException("no package in " + manifest);
        return m.group(1);
    }

    /** Copies the classes of a jar into out; remaps old support classes, and relocates when asked. */
    static void extractClasses(Path jar, Path out, boolean relocate) throws IOException {
        // ASM asks this remapper for every internal class name it meets, including the class's own
        // name, its supertypes and all the types it references.
        Remapper remapper = new Remapper() {
            @Override
            public String map(String name) {
                String mapped = SUPPORT_TO_ANDROIDX.get(name);
                if (mapped == null) {
                    // Inner classes keep their suffix, e.g.
                    // android/support/v4/view/ViewPager$OnPageChangeListener maps to
                    // androidx/viewpager/widget/ViewPager$OnPageChangeListener. The inner > 0 test
                    // ignores a leading '$'.
                    int inner = name.indexOf('$');
                    if (inner > 0 && SUPPORT_TO_ANDROIDX.containsKey(name.substring(0, inner)))
                        mapped = SUPPORT_TO_ANDROIDX.get(name.substring(0, inner)) + name.substring(inner);
                }
                if (mapped != null) return mapped;
                // Only relocated jars are prefixed. The analytics classes, the gms R class and R's
                // nested classes keep their names; every other com/google/android/gms/ class moves
                // under RELOCATION_PREFIX.
                if (relocate && name.startsWith("com/google/android/gms/")
                        && !name.startsWith("com/google/android/gms/analytics/")
                        && !name.startsWith("com/google/android/gms/R$") && !name.equals("com/google/android/gms/R"))
                    return RELOCATION_PREFIX + name;
                return name;
            }
        };
        try (ZipInputStream zin = new ZipInputStream(Files.newInputStream(jar))) {
            ZipEntry e;
            while ((e = zin.getNextEntry()) != null) {
                String name = e.getName();
                // Manifests and signature files are dropped, since the contents of many jars are
                // merged into one folder and rewritten classes would no longer match any
                // signature.
                if (e.isDirectory() || name.equals("META-INF/MANIFEST.MF") || name.matches("META-INF/.*\\.(SF|RSA|DSA)")) continue;
                byte[] data = zin.readAllBytes();
                if (name.endsWith(".class") && !name.startsWith("META-INF/")
                        && (relocate || new String(data, StandardCharsets.ISO_8859_1).contains("android/support/v4/"))) {
                    ClassReader reader = new ClassReader(data);
                    // Flag 0 computes neither frames nor max sizes. Remapping names does not
                    // change the bytecode's shape, so the frames that are read back in stay valid.
                    ClassWriter writer = new ClassWriter(0);
                    reader.accept(new ClassRemapper(writer, remapper), 0);
                    data = writer.toByteArray();
                    // The ".class" suffix (6 chars) is stripped and the name remapped, so the
                    // output file sits at the class's new name.
                    name = remapper.map(name.substring(0, name.length() - 6)) + ".class";
                }
                // Files.write truncates an existing file, so a class found in several jars keeps
                // the copy from the last jar written.
                Path target = out.resolve(name);
                Files.createDirectories(target.getParent());
                Files.write(target, data);
            }
        }
    }

    /** The fix-ups Debian's aapt v1 needs in the libraries' resources. */
    static void fixResources(Path res) throws IOException {
        for (Path dir : list(res)) {
            String dirName = dir.getFileName().toString();
            for (Path file : list(dir)) {
                if (!file.toString().endsWith(".xml")) continue;
                String text = Files.readString(file, StandardCharsets.UTF_8);
                String fixed = text;
                if (dirName.startsWith("values")) {
                    // Only the self-closing form is rewritten, e.g. <id name="toolbar"/> becomes
                    // <item type="id" name="toolbar"/>.
                    fixed = fixed.replaceAll("<id name=\"([^\"]+)\"\\s*/>", "<item type=\"id\" name=\"$1\"/>");
                    fixed = fixStyleables(fixed);
                } else if (dirName.startsWith("layout")) {
                    // "@id/x" becomes "@+id/x", so the layout itself declares the id. Framework
                    // references such as "@android:id/" do not match and stay as they are.
                    fixed = fixed.replace("=\"@id/", "=\"@+id/");
                }
                if (!fixed.equals(text)) Files.writeString(file, fixed, StandardCharsets.UTF_8);
            }
        }
    }

    /** Inside declare-styleable, android: attributes carry no format (aapt v1 takes them as new definitions). */
    static String fixStyleables(String text) {
        // (?s) lets the non-greedy .*? span line breaks, so each declare-styleable block is
        // matched on its own.
        Matcher m = Pattern.compile("(?s)<declare-styleable.*?</declare-styleable>").matcher(text);
        StringBuilder sb = new StringBuilder();
        while (m.find()) {
            Matcher a = Pattern.compile("<attr\\b[^>]*>").matcher(m.group());
            StringBuilder block = new StringBuilder();
            while (a.find()) {
                String tag = a.group();
                // E.g. <attr name="android:textSize" format="dimension"/> becomes <attr
                // name="android:textSize"/>; attrs without the android: prefix keep their format.
                if (tag.contains("name=\"android:")) tag = tag.replaceAll("\\s+format=\"[^\"]*\"", "");
                // quoteReplacement keeps any '$' or '\' in the tag from being read as a group
                // reference.
                a.appendReplacement(block, Matcher.quoteReplacement(tag));
            }
            a.appendTail(block);
            m.appendReplacement(sb, Matcher.quoteReplacement(block.toString()));
        }
        m.appendTail(sb);
        return sb.toString();
    }

    static List<Path> list(Path dir) throws IOException {
        // A missing folder gives an empty list, so callers need no existence check for libs,
        // aar/test or aar/relocate.
        if (!Files.isDirectory(dir)) return new ArrayList<>();
        try (var s = Files.list(dir)) {
            List<Path> l = new ArrayList<>(s.toList());
            Collections.sort(l);
            return l;
        }
    }

    static void unzip(Path zip, Path dir) throws IOException {
        try (ZipInputStream zin = new ZipInputStream(Files.newInputStream(zip))) {
            ZipEntry e;
            while ((e = zin.getNextEntry()) != null) {
                Path target = dir.resolve(e.getName()).normalize();
                // An entry whose normalized path falls outside dir, such as "../x", is not
                // written.
                if (!target.startsWith(dir)) continue;
                if (e.isDirectory()) { Files.createDirectories(target); continue; }
                Files.createDirectories(target.getParent());
                Files.copy(zin, target, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    static void copyTree(Path from, Path to) throws IOException {
        try (var s = Files.walk(from)) {
            for (Path p : s.toList()) {
                // Files.walk visits a folder before its contents, so each target folder exists
                // before its files are copied into it.
                Path target = to.resolve(from.relativize(p).toString());
                if (Files.isDirectory(p)) Files.createDirectories(target);
                else Files.copy(p, target, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    static void deleteTree(Path dir) throws IOException {
        if (!Files.exists(dir)) return;
        try (var s = Files.walk(dir)) {
            // In reverse order a path's children come before the path itself, so each folder is
            // empty by the time it is deleted.
            for (Path p : s.sorted(Comparator.reverseOrder()).toList()) Files.delete(p);
        }
    }
}
