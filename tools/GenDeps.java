// Dev-time generator of a flattened ("locked") dependency list for the pom.
//   java -cp ~/.m2/repository/io/get-coursier/interface/1.0.30/interface-1.0.30.jar \
//        tools/GenDeps.java tools/android-deps.txt > tools/android-deps.xml
// android-deps.txt lines:  group:artifact:version [test]   |   bom group:artifact:version
// Why: Maven cannot resolve the Android world itself: many POMs (material, glide,
// databinding, appcompat...) name AAR dependencies without <type>aar</type> (Maven then
// looks for a .jar that does not exist), Gradle-published strict ranges like [1.7.0]
// clash, and Kotlin-multiplatform "root" modules (androidx.compose.ui:ui) have no
// artifact file. Coursier reads the packaging, so it finds the AARs. This tool adds
// Gradle-like behaviour on top: highest version wins on range conflicts, X / X-android /
// X-jvm / X-ktx are aligned, and atomic AndroidX groups are aligned.
import coursierapi.*;
import java.io.File;
import java.nio.file.*;
import java.util.*;
import java.util.concurrent.*;
import java.util.regex.*;

public class GenDeps {
  static final Repository CENTRAL = MavenRepository.of("https://repo1.maven.org/maven2");
  static final List<String> ATOMIC = List.of("androidx.lifecycle", "androidx.activity", "androidx.fragment",
      "androidx.savedstate", "androidx.collection", "androidx.compose.runtime", "androidx.compose.ui",
      "androidx.compose.foundation", "androidx.compose.animation", "androidx.compose.material",
      "androidx.navigation", "androidx.room", "androidx.work", "androidx.paging", "androidx.datastore");
  static final Map<String, String> forced = new TreeMap<>();

  static int cmp(String a, String b) {
    String[] x = a.split("[.\\-]"), y = b.split("[.\\-]");
    for (int i = 0; i < Math.max(x.length, y.length); i++) {
      String p = i < x.length ? x[i] : "", q = i < y.length ? y[i] : "";
      boolean pn = p.matches("\\d+"), qn = q.matches("\\d+");
      int c;
      if (pn && qn) c = Long.compare(Long.parseLong(p), Long.parseLong(q));
      else if (p.isEmpty()) c = qn ? -1 : 1;     // 1.0 < 1.0.1, 1.0 > 1.0-alpha
      else if (q.isEmpty()) c = pn ? 1 : -1;
      else if (pn) c = 1; else if (qn) c = -1; else c = p.compareTo(q);
      if (c != 0) return c;
    }
    return 0;
  }
  static String max(String a, String b) { return cmp(a, b) >= 0 ? a : b; }

  static Fetch base(List<String> roots, List<String> boms) {
    Fetch f = Fetch.create().withRepositories(CENTRAL);
    for (String r : roots) { String[] p = r.split(":"); f.addDependencies(Dependency.of(p[0], p[1], p[2])); }
    for (String r : boms) { String[] p = r.split(":"); f.addBomDependencies(Dependency.of(p[0], p[1], p[2])); }
    Map<coursierapi.Module, String> fv = new HashMap<>();
    forced.forEach((k, v) -> { String[] p = k.split(":"); fv.put(coursierapi.Module.of(p[0], p[1]), v); });
    return f.withResolutionParams(ResolutionParams.create().withForceVersions(fv));
  }

  static Map<String, String> resolve(List<String> roots, List<String> boms) {
    Pattern conflict = Pattern.compile("(?m)^([^\\s:]+):([^\\s:]+):(.+?) wanted by");
    for (int iter = 0; iter < 100; iter++) {
      try {
        // artifact type that matches nothing: resolution only, no downloads
        FetchResult r = base(roots, boms).withArtifactTypes(new HashSet<>(List.of("__none__"))).fetchResult();
        Map<String, String> got = new TreeMap<>();
        for (Dependency d : r.getDependencies())
          got.merge(d.getModule().getOrganization() + ":" + d.getModule().getName(), d.getVersion(), GenDeps::max);
        if (!align(got)) return got;
      } catch (Exception e) {
        String msg = String.valueOf(e.getMessage()).replaceAll("\u001B\\[[0-9;]*m", "");
        Matcher m = conflict.matcher(msg);
        boolean any = false;
        while (m.find()) {
          String best = null;
          for (String v : m.group(3).split(" or ")) {
            v = v.replaceAll("[\\[\\]()]", "");
            for (String part : v.split(",")) if (!part.isBlank()) best = best == null ? part : max(best, part);
          }
          String key = m.group(1) + ":" + m.group(2);
          if (best != null && !best.equals(forced.get(key))) { forced.put(key, best); any = true;
            System.err.println("force (conflict) " + key + " -> " + best); }
        }
        if (!any) throw new RuntimeException(msg, e);
      }
    }
    throw new IllegalStateException("no fixpoint");
  }

  /** Gradle-like alignment; returns true when it forced something new. */
  static boolean align(Map<String, String> got) {
    Map<String, String> want = new TreeMap<>();
    for (String ga : got.keySet()) {
      String[] p = ga.split(":");
      String stem = p[1].replaceAll("-(android|jvm|ktx)$", "");
      for (String other : List.of(stem, stem + "-android", stem + "-jvm", stem + "-ktx")) {
        String o = p[0] + ":" + other;
        if (got.containsKey(o)) want.merge(ga, got.get(o), GenDeps::max);
      }
      // material-icons is versioned apart from the rest of androidx.compose.material (1.7.x is its last)
      for (String g : ATOMIC) if (p[0].equals(g) && !p[1].startsWith("material-icons")) {
        for (Map.Entry<String, String> e : got.entrySet())
          if (e.getKey().startsWith(g + ":") && !e.getKey().startsWith(g + ":material-icons")) want.merge(ga, e.getValue(), GenDeps::max);
      }
    }
    boolean changed = false;
    for (Map.Entry<String, String> e : want.entrySet()) {
      if (!e.getValue().equals(got.get(e.getKey())) && !e.getValue().equals(forced.get(e.getKey()))) {
        forced.put(e.getKey(), e.getValue()); changed = true;
        System.err.println("force (align) " + e.getKey() + " " + got.get(e.getKey()) + " -> " + e.getValue());
      }
    }
    return changed;
  }

  /** "aar", "jar" or null (no artifact: e.g. a Kotlin-multiplatform root module). */
  static String typeOf(String ga, String v) {
    String[] p = ga.split(":");
    try {
      FetchResult r = Fetch.create().withRepositories(CENTRAL)
          .withArtifactTypes(new HashSet<>(List.of("aar", "jar", "bundle")))
          .addDependencies(Dependency.of(p[0], p[1], v).withTransitive(false)).fetchResult();
      for (Map.Entry<Artifact, File> e : r.getArtifacts()) {
        String n = e.getValue().getName();
        if (n.equals(p[1] + "-" + v + ".aar")) return "aar";
        if (n.equals(p[1] + "-" + v + ".jar")) return "jar";
      }
    } catch (Exception e) { /* no artifact */ }
    return null;
  }

  public static void main(String[] args) throws Exception {
    List<String> main = new ArrayList<>(), test = new ArrayList<>(), boms = new ArrayList<>();
    for (String line : Files.readAllLines(Path.of(args[0]))) {
      line = line.replaceAll("#.*", "").trim();
      if (line.isEmpty()) continue;
      String[] w = line.split("\\s+");
      if (w[0].equals("bom")) boms.add(w[1]);
      else (w.length > 1 && w[1].equals("test") ? test : main).add(w[0]);
    }
    List<String> all = new ArrayList<>(main); all.addAll(test);
    Map<String, String> withTest = resolve(all, boms);      // forced versions accumulate
    Map<String, String> m = resolve(main, boms);            // main under the same forces
    ExecutorService pool = Executors.newFixedThreadPool(8);
    Map<String, Future<String>> types = new TreeMap<>();
    for (Map.Entry<String, String> e : withTest.entrySet()) {
      String v = m.getOrDefault(e.getKey(), e.getValue());
      types.put(e.getKey(), pool.submit(() -> typeOf(e.getKey(), v)));
    }
    StringBuilder sb = new StringBuilder();
    sb.append("    <!-- BEGIN generated by tools/GenDeps.java from tools/android-deps.txt; do not edit by hand -->\n");
    for (Map.Entry<String, String> e : withTest.entrySet()) {
      String ga = e.getKey(); String[] p = ga.split(":");
      boolean isMain = m.containsKey(ga);
      String v = isMain ? m.get(ga) : e.getValue();
      String t = types.get(ga).get();
      if (t == null) { sb.append("    <!-- ").append(ga).append(":").append(v).append(": no artifact (multiplatform root) -->\n"); continue; }
      sb.append("    <dependency><groupId>").append(p[0]).append("</groupId><artifactId>").append(p[1])
        .append("</artifactId><version>").append(v).append("</version>");
      if (t.equals("aar")) sb.append("<type>aar</type>");
      if (!isMain) sb.append("<scope>test</scope>");
      sb.append("<exclusions><exclusion><groupId>*</groupId><artifactId>*</artifactId></exclusion></exclusions></dependency>\n");
    }
    sb.append("    <!-- END generated -->\n");
    pool.shutdown();
    System.out.print(sb);
  }
}
