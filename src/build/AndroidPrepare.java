// Run by exec-maven-plugin in generate-sources (java src/build/AndroidPrepare.java ...):
//  0. copies src/main/java and stubs/java, less the files listed in not-in-build.txt, to target/src-in-build
//     (the compile source root), so that a file comes into the build by leaving that list;
//  1. unpacks classes.jar (and libs/*.jar) of every AAR that maven-dependency-plugin copied
//     to target/aar/{main,test} into target/classes resp. target/test-classes, so that
//     kotlinc, javac and surefire see them (both have the output dir on their class path);
//  2. extracts each AAR's res/ and package name;
//  3. normalizes copies of all res dirs for aapt v1 (see ResNormalizer below), runs aapt
//     (Debian package aapt) over src/main/res + all AAR res dirs: R.java of the app package
//     (all resources; ids pinned by res/values/public.xml) into target/generated-sources/aapt,
//     one R.java per library package with that library's own symbols (AAR R.txt), and a
//     binary resource APK target/resources.ap_ for Robolectric;
//     The manifest aapt packages is the app's, merged with the AARs' components (as AGP's
//     manifest merger does; see mergeManifests), so that library providers and services start;
//  4. writes com/android/tools/test_config.properties (what AGP writes for
//     includeAndroidResources=true) into target/test-classes.
import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.zip.*;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import org.w3c.dom.*;

public class AndroidPrepare {
  static Path base, target;

  public static void main(String[] a) throws Exception {
    base = Path.of(a[0]).toAbsolutePath();
    Path frameworkJar = Path.of(a[1]);
    String aapt = a.length > 2 ? a[2] : "aapt";
    target = base.resolve("target");
    syncSources();
    Path manifest = base.resolve("src/main/AndroidManifest.xml");
    Path appRes = base.resolve("src/main/res");
    Path gen = target.resolve("generated-sources/aapt");
    Path apk = target.resolve("resources.ap_");
    Path x = target.resolve("aar-x");

    // up-to-date check: names+sizes of the AARs and mtimes of the app's res
    StringBuilder key = new StringBuilder();
    List<Path> aars = new ArrayList<>();
    for (String scope : List.of("main", "test")) {
      Path d = target.resolve("aar").resolve(scope);
      if (!Files.isDirectory(d)) continue;
      try (var s = Files.list(d)) { s.filter(p -> p.toString().endsWith(".aar")).sorted().forEach(aars::add); }
    }
    Set<String> mainNames = new HashSet<>();
    for (Path p : aars) if (p.getParent().getFileName().toString().equals("main")) mainNames.add(p.getFileName().toString());
    aars.removeIf(p -> p.getParent().getFileName().toString().equals("test") && mainNames.contains(p.getFileName().toString()));
    for (Path p : aars) key.append(base.relativize(p)).append(' ').append(Files.size(p)).append('\n');
    for (Path p : walk(appRes)) key.append(base.relativize(p)).append(' ').append(Files.getLastModifiedTime(p).toMillis()).append('\n');
    key.append(Files.getLastModifiedTime(manifest).toMillis()).append(frameworkJar).append('\n');
    Path self = base.resolve("src/build/AndroidPrepare.java");
    if (Files.exists(self)) key.append(Files.readString(self).hashCode()).append('\n');
    Path stamp = x.resolve("stamp.txt");
    Path props = target.resolve("test-classes/com/android/tools/test_config.properties");
    if (Files.exists(stamp) && Files.readString(stamp).contentEquals(key) && Files.exists(apk)
        && Files.exists(target.resolve("classes/.aar-unpacked")) && Files.exists(props) && Files.isDirectory(gen)) {
      System.out.println("[android-prepare] up to date");
      return;
    }
    deleteTree(x);
    Files.createDirectories(x);

    List<Path> resDirs = new ArrayList<>();
    Set<String> packages = new TreeSet<>();
    Map<String, List<Path>> libRTxt = new TreeMap<>();
    int classes = 0;
    for (Path aar : aars) {
      boolean test = aar.getParent().getFileName().toString().equals("test");
      Path dest = target.resolve(test ? "test-classes" : "classes");
      String name = aar.getFileName().toString().replaceAll("\\.aar$", "");
      Path ux = x.resolve(name);
      try (ZipFile z = new ZipFile(aar.toFile())) {
        for (ZipEntry e : Collections.list(z.entries())) {
          String n = e.getName();
          if (e.isDirectory()) continue;
          if (n.equals("classes.jar") || (n.startsWith("libs/") && n.endsWith(".jar"))) {
            try (InputStream in = z.getInputStream(e)) { classes += unjar(in, dest); }
          } else if (n.startsWith("res/") || n.equals("AndroidManifest.xml") || n.equals("R.txt")) {
            Path out = ux.resolve(n);
            Files.createDirectories(out.getParent());
            try (InputStream in = z.getInputStream(e)) { Files.copy(in, out, StandardCopyOption.REPLACE_EXISTING); }
          }
        }
      }
      Path m = ux.resolve("AndroidManifest.xml");
      if (Files.exists(m)) {
        Matcher mm = Pattern.compile("package=\"([^\"]+)\"").matcher(Files.readString(m));
        if (mm.find()) {
          packages.add(mm.group(1));
          if (Files.exists(ux.resolve("R.txt")))
            libRTxt.computeIfAbsent(mm.group(1), k -> new ArrayList<>()).add(ux.resolve("R.txt"));
        }
      }
      if (Files.isDirectory(ux.resolve("res"))) resDirs.add(ux.resolve("res"));
    }
    Files.createDirectories(target.resolve("classes"));
    Files.writeString(target.resolve("classes/.aar-unpacked"), "");
    System.out.println("[android-prepare] " + aars.size() + " AARs, " + classes + " class files unpacked, "
        + resDirs.size() + " res dirs, " + packages.size() + " library packages");

    // aapt (v1) does not read what aapt2-era AARs contain: normalize copies of all res dirs;
    // 29 = API of the framework aapt links against (Debian's framework-res.apk)
    List<Path> normalized = ResNormalizer.normalize(appRes, resDirs, x.resolve("_normalized"), 29);
    String appPackage = pkgOf(manifest);
    manifest = mergeManifests(manifest, aars, x, appPackage);
    packages.remove(appPackage);
    deleteTree(gen);
    Files.createDirectories(gen);
    List<String> cmd = new ArrayList<>(List.of(aapt, "package", "-f", "-m", "--auto-add-overlay",
        "--no-version-vectors", "-M", manifest.toString(), "-I", frameworkJar.toString(),
        "-J", gen.toString(), "-F", apk.toString()));
    for (Path r : normalized) { cmd.add("-S"); cmd.add(r.toString()); }
    Path assets = base.resolve("src/main/assets");
    if (Files.isDirectory(assets)) { cmd.add("-A"); cmd.add(assets.toString()); }
    // R.java of the app package holds every resource; libraries get R classes with only their
    // own symbols (from the AAR's R.txt, values from aapt's final R.txt), as AGP does. With
    // --extra-packages instead, aapt writes the full R (2.5 MB) once per library package.
    Path rtxtDir = x.resolve("rtxt");
    Files.createDirectories(rtxtDir);
    cmd.add("--output-text-symbols"); cmd.add(rtxtDir.toString());
    Files.writeString(x.resolve("aapt-command.txt"), String.join(" ", cmd));
    Process p;
    try {
      p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
    } catch (IOException e) {
      throw new IllegalStateException("cannot run '" + aapt + "': install Debian's aapt (apt-get install -y aapt)", e);
    }
    String out = new String(p.getInputStream().readAllBytes());
    int rc = p.waitFor();
    if (rc != 0) {
      System.out.println(out);
      throw new IllegalStateException("aapt failed (" + rc + "), command in " + x.resolve("aapt-command.txt"));
    }
    if (!out.isBlank()) Files.writeString(x.resolve("aapt-output.txt"), out);
    libRTxt.remove(appPackage);
    // the code also reads the app's resources as app.R (aapt's --extra-packages does the same)
    Path appR = gen.resolve(appPackage.replace('.', '/')).resolve("R.java");
    Files.createDirectories(gen.resolve("app"));
    Files.writeString(gen.resolve("app/R.java"), Files.readString(appR).replace("package " + appPackage + ";", "package app;"));
    int[] missing = {0};
    writeLibraryRs(rtxtDir.resolve("R.txt"), libRTxt, gen, missing);

    Files.createDirectories(props.getParent());
    Properties pr = new Properties();
    pr.setProperty("android_resource_apk", apk.toString());
    pr.setProperty("android_merged_manifest", manifest.toString());
    pr.setProperty("android_custom_package", appPackage);
    if (Files.isDirectory(assets)) pr.setProperty("android_merged_assets", assets.toString());
    try (Writer w = Files.newBufferedWriter(props)) { pr.store(w, "written by src/build/AndroidPrepare.java"); }
    Files.writeString(stamp, key);
    System.out.println("[android-prepare] R.java for " + appPackage + " + " + libRTxt.size()
        + " library packages (" + missing[0] + " library symbols not in the final table), resources in " + apk);
  }

  /**
   * Mirrors src/main/java and stubs/java into target/src-in-build, leaving out each path that
   * not-in-build.txt lists (relative to src/main/java, or to the project for paths under stubs/).
   */
  static void syncSources() throws IOException {
    Path dst = target.resolve("src-in-build");
    Set<String> out = new HashSet<>();
    Path list = base.resolve("not-in-build.txt");
    if (Files.exists(list)) for (String l : Files.readAllLines(list)) {
      l = l.replaceAll("\\s+#.*", "").trim();
      if (!l.isEmpty() && !l.startsWith("#")) out.add(l);
    }
    Set<Path> keep = new HashSet<>();
    int n = 0;
    for (String root : List.of("src/main/java", "stubs/java")) {
      Path src = base.resolve(root);
      for (Path f : walk(src)) {
        String rel = src.relativize(f).toString().replace('\\', '/');
        if (out.contains(root.startsWith("stubs") ? root + "/" + rel : rel)) continue;
        Path d = dst.resolve(rel);
        keep.add(d);
        n++;
        if (Files.exists(d) && Files.size(d) == Files.size(f)
            && Files.getLastModifiedTime(d).equals(Files.getLastModifiedTime(f))) continue;
        Files.createDirectories(d.getParent());
        Files.copy(f, d, StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.COPY_ATTRIBUTES);
      }
    }
    for (Path d : walk(dst)) if (!keep.contains(d)) Files.delete(d);
    System.out.println("[android-prepare] " + n + " source files in the build, " + out.size() + " listed out");
  }

  /** final R.txt lines: "int color x 0x7f06..." / "int[] styleable X { ... }" / "int styleable X_y 3". */
  static void writeLibraryRs(Path finalRTxt, Map<String, List<Path>> libs, Path gen, int[] missing) throws IOException {
    Map<String, String[]> fin = new HashMap<>(); // "type name" -> {javaType, value}
    for (String l : Files.readAllLines(finalRTxt)) {
      String[] w = l.split(" ", 4);
      if (w.length == 4) fin.put(w[1] + " " + w[2], new String[] {w[0], w[3]});
    }
    for (Map.Entry<String, List<Path>> e : libs.entrySet()) {
      Map<String, Map<String, String[]>> byType = new TreeMap<>();
      for (Path rtxt : e.getValue()) for (String l : Files.readAllLines(rtxt)) {
        String[] w = l.split(" ", 4);
        if (w.length < 3) continue;
        String[] v = fin.get(w[1] + " " + w[2]);
        // styleable index of a framework attr dropped by ResNormalizer (android:lStar): use the
        // library's own attr of that name (ColorStateListItem_lStar), which core falls back to anyway
        if (v == null && w[2].contains("_android_")) v = fin.get(w[1] + " " + w[2].replace("_android_", "_"));
        if (v == null) { missing[0]++; continue; }
        byType.computeIfAbsent(w[1], k -> new TreeMap<>()).put(w[2], v);
      }
      StringBuilder sb = new StringBuilder("/* generated by src/build/AndroidPrepare.java */\npackage ")
          .append(e.getKey()).append(";\n\npublic final class R {\n  private R() {}\n");
      for (var t : byType.entrySet()) {
        sb.append("  public static final class ").append(t.getKey()).append(" {\n    private ").append(t.getKey()).append("() {}\n");
        for (var f : t.getValue().entrySet()) {
          String[] v = f.getValue();
          if (v[0].equals("int[]"))
            sb.append("    public static final int[] ").append(f.getKey()).append(" = ").append(v[1]).append(";\n");
          else
            sb.append("    public static int ").append(f.getKey()).append(" = ").append(v[1]).append(";\n");
        }
        sb.append("  }\n");
      }
      sb.append("}\n");
      Path out = gen.resolve(e.getKey().replace('.', '/')).resolve("R.java");
      Files.createDirectories(out.getParent());
      Files.writeString(out, sb);
    }
  }

  static final String ANDROID = "http://schemas.android.com/apk/res/android";
  static final String TOOLS = "http://schemas.android.com/tools";

  /**
   * The app's manifest with each AAR's application components (activities, services, receivers,
   * providers, meta-data) and permissions added, ${applicationId} replaced, a component that
   * several libraries declare (e.g. ComponentDiscoveryService, InitializationProvider) merged
   * into one with all their meta-data, and tools: attributes dropped. Written to target/aar-x.
   */
  static Path mergeManifests(Path manifest, List<Path> aars, Path x, String appPackage) throws Exception {
    DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
    f.setNamespaceAware(true);
    Document doc = f.newDocumentBuilder().parse(manifest.toFile());
    Element app = (Element) doc.getElementsByTagName("application").item(0);
    Map<String, Element> byName = new HashMap<>();
    for (Element e : children(app)) byName.put(e.getTagName() + " " + e.getAttributeNS(ANDROID, "name"), e);
    Set<String> perms = new HashSet<>();
    for (Element e : children(doc.getDocumentElement())) perms.add(e.getTagName() + " " + e.getAttributeNS(ANDROID, "name"));
    for (Path aar : aars) {
      if (aar.getParent().getFileName().toString().equals("test")) continue;
      Path m = x.resolve(aar.getFileName().toString().replaceAll("\\.aar$", "")).resolve("AndroidManifest.xml");
      if (!Files.exists(m)) continue;
      Document lib = f.newDocumentBuilder().parse(new ByteArrayInputStream(
          Files.readString(m).replace("${applicationId}", appPackage).getBytes("UTF-8")));
      String libPkg = lib.getDocumentElement().getAttribute("package");
      for (Element e : children(lib.getDocumentElement())) {
        String key = e.getTagName() + " " + e.getAttributeNS(ANDROID, "name");
        if (e.getTagName().startsWith("uses-permission") && perms.add(key))
          doc.getDocumentElement().insertBefore(doc.importNode(e, true), app);
      }
      NodeList la = lib.getElementsByTagName("application");
      if (la.getLength() == 0) continue;
      for (Element e : children((Element) la.item(0))) {
        if (e.getTagName().equals("uses-library")) continue;
        String name = e.getAttributeNS(ANDROID, "name");
        if (name.startsWith(".")) e.setAttributeNS(ANDROID, "android:name", name = libPkg + name);
        String key = e.getTagName() + " " + name;
        Element have = byName.get(key);
        if (have == null) {
          if (!"remove".equals(e.getAttributeNS(TOOLS, "node"))) {
            Element c = (Element) doc.importNode(e, true);
            app.appendChild(c);
            byName.put(key, c);
          }
          continue;
        }
        Set<String> inner = new HashSet<>();
        for (Element c : children(have)) inner.add(c.getTagName() + " " + c.getAttributeNS(ANDROID, "name"));
        for (Element c : children(e)) {
          if (inner.add(c.getTagName() + " " + c.getAttributeNS(ANDROID, "name")) && !"remove".equals(c.getAttributeNS(TOOLS, "node")))
            have.appendChild(doc.importNode(c, true));
        }
      }
    }
    clean(doc.getDocumentElement());
    Path out = x.resolve("AndroidManifest.xml");
    TransformerFactory.newInstance().newTransformer().transform(new DOMSource(doc), new StreamResult(out.toFile()));
    return out;
  }

  static List<Element> children(Element e) {
    List<Element> l = new ArrayList<>();
    for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling()) if (n instanceof Element c) l.add(c);
    return l;
  }

  /** Drops tools: attributes (aapt v1 knows none of them), here and below. */
  static void clean(Element e) {
    NamedNodeMap at = e.getAttributes();
    for (int i = at.getLength() - 1; i >= 0; i--) if (TOOLS.equals(at.item(i).getNamespaceURI())) e.removeAttributeNode((Attr) at.item(i));
    for (Element c : children(e)) clean(c);
  }

  static String pkgOf(Path manifest) throws IOException {
    Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(Files.readString(manifest));
    if (!m.find()) throw new IllegalStateException("no package in " + manifest);
    return m.group(1);
  }

  static int unjar(InputStream in, Path dest) throws IOException {
    int n = 0;
    ZipInputStream zin = new ZipInputStream(new BufferedInputStream(in));
    for (ZipEntry e; (e = zin.getNextEntry()) != null; ) {
      String name = e.getName();
      if (e.isDirectory() || name.equals("META-INF/MANIFEST.MF") || name.endsWith("module-info.class")
          || name.startsWith("META-INF/") && (name.endsWith(".SF") || name.endsWith(".RSA") || name.endsWith(".DSA")))
        continue;
      Path out = dest.resolve(name).normalize();
      if (!out.startsWith(dest)) continue;
      Files.createDirectories(out.getParent());
      Files.copy(zin, out, StandardCopyOption.REPLACE_EXISTING);
      if (name.endsWith(".class")) n++;
    }
    return n;
  }

  static List<Path> walk(Path d) throws IOException {
    if (!Files.isDirectory(d)) return List.of();
    try (var s = Files.walk(d)) { return s.filter(Files::isRegularFile).sorted().toList(); }
  }

  static void deleteTree(Path d) throws IOException {
    if (!Files.exists(d)) return;
    try (var s = Files.walk(d)) {
      for (Path p : s.sorted(Comparator.reverseOrder()).toList()) Files.delete(p);
    }
  }
}

/**
 * Rewrites copies of resource dirs so that aapt v1 accepts them (first dir = app, highest priority):
 * - <macro> (aapt2) definitions are dropped and @macro/x references inlined;
 * - <id name="x"/> becomes <item type="id" name="x"/>;
 * - an attr defined by several libraries (or twice in one styleable) is defined once, with the
 *   union of formats and enum/flag values; later definitions become plain references;
 * - <aapt:attr> inline resources are extracted to files of their own (as aapt2 does);
 * - res dirs with an API qualifier above maxApi (aapt links against that framework) are dropped;
 * - android:lStar (API 31; not in Debian's API 29 framework-res.apk) is dropped from styleables.
 */
class ResNormalizer {
  static final String AAPT_NS = "http://schemas.android.com/aapt";
  static javax.xml.parsers.DocumentBuilder db() throws Exception {
    var f = javax.xml.parsers.DocumentBuilderFactory.newInstance();
    f.setNamespaceAware(true);
    return f.newDocumentBuilder();
  }
  static void write(org.w3c.dom.Document d, Path out) throws Exception {
    var t = javax.xml.transform.TransformerFactory.newInstance().newTransformer();
    Files.createDirectories(out.getParent());
    try (OutputStream os = Files.newOutputStream(out)) {
      t.transform(new javax.xml.transform.dom.DOMSource(d), new javax.xml.transform.stream.StreamResult(os));
    }
  }
  static List<org.w3c.dom.Element> kids(org.w3c.dom.Element e) {
    List<org.w3c.dom.Element> l = new ArrayList<>();
    for (var n = e.getFirstChild(); n != null; n = n.getNextSibling())
      if (n instanceof org.w3c.dom.Element el) l.add(el);
    return l;
  }

  static class AttrDef { Set<String> formats = new LinkedHashSet<>(); LinkedHashMap<String, String[]> values = new LinkedHashMap<>(); }

  static List<Path> normalize(Path appRes, List<Path> libRes, Path outRoot, int maxApi) throws Exception {
    List<Path> in = new ArrayList<>();
    if (Files.isDirectory(appRes)) in.add(appRes);
    in.addAll(libRes);
    var db = db();
    Map<String, String> macros = new HashMap<>();
    Map<String, AttrDef> attrs = new LinkedHashMap<>();
    Map<Path, org.w3c.dom.Document> valueDocs = new LinkedHashMap<>();
    // pass 1: read values files, collect macros and attr definitions
    for (Path res : in) {
      for (Path f : AndroidPrepare.walk(res)) {
        String dir = f.getParent().getFileName().toString();
        if (!dir.startsWith("values") || !f.toString().endsWith(".xml")) continue;
        if (api(dir) > maxApi) continue;
        var doc = db.parse(f.toFile());
        valueDocs.put(f, doc);
        for (var e : kids(doc.getDocumentElement())) {
          if (e.getTagName().equals("macro")) macros.putIfAbsent(e.getAttribute("name"), e.getTextContent().trim());
          else if (e.getTagName().equals("attr")) collect(attrs, e);
          else if (e.getTagName().equals("declare-styleable"))
            for (var a : kids(e)) if (a.getTagName().equals("attr")) collect(attrs, a);
        }
      }
    }
    Set<String> emitted = new HashSet<>();
    List<Path> out = new ArrayList<>();
    int i = 0;
    for (Path res : in) {
      Path dest = outRoot.resolve(String.format("%03d", i++));
      out.add(dest);
      for (Path f : AndroidPrepare.walk(res)) {
        String dir = f.getParent().getFileName().toString();
        if (api(dir) > maxApi) continue;
        Path target = dest.resolve(res.relativize(f));
        if (dir.startsWith("navigation")) { // aapt v1 has no navigation type: the graph is an xml file and R.navigation.X an alias of it
          String name = f.getFileName().toString().replaceAll("\\.xml$", "");
          target = dest.resolve(dir.replace("navigation", "xml")).resolve(f.getFileName());
          Path alias = dest.resolve(dir.replace("navigation", "values")).resolve("navigation_" + name + ".xml");
          Files.createDirectories(alias.getParent());
          Files.writeString(alias, "<resources><item type=\"navigation\" name=\"" + name + "\">@xml/" + name + "</item></resources>\n");
        }
        var doc = valueDocs.get(f);
        if (doc != null) {
          rewriteValues(doc, attrs, emitted);
          write(doc, target);
        } else if (f.toString().endsWith(".xml")) {
          String s = Files.readString(f);
          if (s.contains("@macro/")) s = inlineMacros(s, macros);
          if (s.contains(AAPT_NS)) { extractInline(db, s, f, target, dest); continue; }
          Files.createDirectories(target.getParent());
          Files.writeString(target, s);
        } else {
          Files.createDirectories(target.getParent());
          Files.copy(f, target, StandardCopyOption.REPLACE_EXISTING);
        }
      }
    }
    // macros may also be referenced from values files (written above): second textual pass;
    // and aapt v1 wants every @id/x to be declared before use: declare all ids in a last dir
    Set<String> ids = new TreeSet<>();
    Pattern idRef = Pattern.compile("@\\+?id/([A-Za-z0-9_.]+)");
    for (Path d : out) for (Path f : AndroidPrepare.walk(d)) {
      if (!f.toString().endsWith(".xml")) continue;
      String s = Files.readString(f);
      if (s.contains("@macro/")) Files.writeString(f, s = inlineMacros(s, macros));
      Matcher m = idRef.matcher(s);
      while (m.find()) ids.add(m.group(1));
    }
    Path idDir = outRoot.resolve("ids");
    StringBuilder sb = new StringBuilder("<resources>\n");
    for (String id : ids) sb.append("  <item type=\"id\" name=\"").append(id).append("\"/>\n");
    Files.createDirectories(idDir.resolve("values"));
    Files.writeString(idDir.resolve("values/aapt_ids.xml"), sb.append("</resources>\n"));
    out.add(idDir);
    return out;
  }

  static int api(String dir) {
    var m = Pattern.compile("-v(\\d+)$").matcher(dir);
    return m.find() ? Integer.parseInt(m.group(1)) : 0;
  }

  static void collect(Map<String, AttrDef> attrs, org.w3c.dom.Element a) {
    String name = a.getAttribute("name");
    if (name.startsWith("android:")) return;
    AttrDef d = attrs.computeIfAbsent(name, k -> new AttrDef());
    for (String f : a.getAttribute("format").split("\\|")) if (!f.isBlank()) d.formats.add(f.trim());
    for (var v : kids(a)) {
      d.formats.add(v.getTagName().equals("flag") ? "flags" : "enum");
      d.values.putIfAbsent(v.getAttribute("name"), new String[] {v.getTagName(), v.getAttribute("value")});
    }
  }

  static void rewriteValues(org.w3c.dom.Document doc, Map<String, AttrDef> attrs, Set<String> emitted) {
    var root = doc.getDocumentElement();
    for (var e : kids(root)) {
      switch (e.getTagName()) {
        case "macro" -> root.removeChild(e);
        case "font" -> asItem(doc, e, "font", null, true); // aapt v1 takes no <font> value (a font alias)
        case "dimen" -> {
          String v = e.getTextContent().trim();
          if (v.endsWith("%")) asItem(doc, e, "dimen", "fraction", true); // aapt2 takes fractions in <dimen>, aapt v1 not
          else if (v.matches("-?[0-9.]+")) asItem(doc, e, "dimen", "float", true); // a bare number (a weight)
        }
        case "id" -> asItem(doc, e, "id", null, false);
        case "attr" -> {
          String n = e.getAttribute("name");
          if (n.startsWith("android:")) break;
          if (emitted.add(n)) root.replaceChild(full(doc, n, attrs.get(n)), e);
          else root.removeChild(e);
        }
        case "declare-styleable" -> {
          Set<String> seen = new HashSet<>();
          for (var a : kids(e)) {
            if (!a.getTagName().equals("attr")) continue;
            String n = a.getAttribute("name");
            if (!seen.add(n) || n.equals("android:lStar")) { e.removeChild(a); continue; } // API 31: not in aapt's -I
            if (n.startsWith("android:")) {
              if (a.hasAttribute("format")) a.removeAttribute("format");
              continue;
            }
            if (emitted.add(n)) e.replaceChild(full(doc, n, attrs.get(n)), a);
            else { var r = doc.createElement("attr"); r.setAttribute("name", n); e.replaceChild(r, a); }
          }
        }
        default -> {}
      }
    }
  }

  /** Replaces e by <item type=".." [format=".."] name="..">, keeping its value when asked. */
  static void asItem(org.w3c.dom.Document doc, org.w3c.dom.Element e, String type, String format, boolean keepValue) {
    var item = doc.createElement("item");
    item.setAttribute("type", type);
    if (format != null) item.setAttribute("format", format);
    item.setAttribute("name", e.getAttribute("name"));
    if (keepValue) item.setTextContent(e.getTextContent().trim());
    e.getParentNode().replaceChild(item, e);
  }

  static org.w3c.dom.Element full(org.w3c.dom.Document doc, String name, AttrDef d) {
    var a = doc.createElement("attr");
    a.setAttribute("name", name);
    Set<String> f = new LinkedHashSet<>(d.formats);
    boolean hasEnum = f.contains("enum"), hasFlag = f.contains("flags");
    if (hasEnum && hasFlag) f.remove("enum"); // cannot be both: flags are a superset in practice
    if (!f.isEmpty()) a.setAttribute("format", String.join("|", f));
    for (var v : d.values.entrySet()) {
      String tag = (hasEnum && hasFlag) ? "flag" : v.getValue()[0];
      var c = doc.createElement(tag);
      c.setAttribute("name", v.getKey());
      c.setAttribute("value", v.getValue()[1]);
      a.appendChild(c);
    }
    return a;
  }

  static String inlineMacros(String s, Map<String, String> macros) {
    var m = Pattern.compile("@macro/([A-Za-z0-9_.]+)").matcher(s);
    StringBuilder sb = new StringBuilder();
    while (m.find()) {
      String v = macros.get(m.group(1));
      for (int depth = 0; v != null && v.startsWith("@macro/") && depth < 10; depth++) v = macros.get(v.substring(7));
      m.appendReplacement(sb, Matcher.quoteReplacement(v == null ? m.group() : v
          .replace("&", "&amp;").replace("\"", "&quot;").replace("<", "&lt;")));
    }
    m.appendTail(sb);
    return sb.toString();
  }

  /** <aapt:attr name="android:x"><child/></aapt:attr> -> android:x="@type/file__N" + file of its own. */
  static void extractInline(javax.xml.parsers.DocumentBuilder db, String s, Path src, Path target, Path resRoot) throws Exception {
    var doc = db.parse(new org.xml.sax.InputSource(new StringReader(s)));
    String base = src.getFileName().toString().replaceAll("\\.xml$", "");
    String type = src.getParent().getFileName().toString().split("-")[0];
    int[] n = {0};
    extract(doc.getDocumentElement(), doc, db, base, type, n, resRoot, src.getParent().getFileName().toString());
    write(doc, target);
  }

  static void extract(org.w3c.dom.Element e, org.w3c.dom.Document doc, javax.xml.parsers.DocumentBuilder db,
      String base, String type, int[] n, Path resRoot, String dirName) throws Exception {
    for (var c : kids(e)) {
      if (AAPT_NS.equals(c.getNamespaceURI()) && c.getLocalName().equals("attr")) {
        String attr = c.getAttribute("name");
        var inner = kids(c).get(0);
        String name = "$" + base + "__" + (n[0]++);
        var nd = db.newDocument();
        nd.appendChild(nd.importNode(inner, true));
        extract(nd.getDocumentElement(), nd, db, base, type, n, resRoot, dirName);
        // aapt v1 cannot take '$' in file names: use a plain prefix
        name = name.replace("$", "aapt_");
        write(nd, resRoot.resolve(dirName).resolve(name + ".xml"));
        String ns = attr.startsWith("android:") ? "http://schemas.android.com/apk/res/android" : "http://schemas.android.com/apk/res-auto";
        e.setAttributeNS(ns, attr, "@" + type + "/" + name);
        e.removeChild(c);
      } else {
        extract(c, doc, db, base, type, n, resRoot, dirName);
      }
    }
  }
}
