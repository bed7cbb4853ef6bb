/*
 * Builds a class loader over target/classes and the jars listed in target/cp-deps.txt. It loads
 * every compiled class found by walking src/main/java, together with that class's static nested
 * classes. It keeps the public, concrete ones that extend one of four Android component base
 * classes. It then rewrites the manifest region between the BEGIN and END COMPONENTS markers with
 * one element per class, sorted by name. Every path is relative, so it must run from the project
 * root.
 */
import java.io.File;
import java.lang.reflect.Modifier;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * Developer tool: lists the Activities, Services, BroadcastReceivers and ContentProviders that the
 * build compiled from the project's sources and writes them between the COMPONENTS markers of
 * src/main/AndroidManifest.xml, keeping entries already written there by hand.
 *   java build/Components.java   (after `mvn compile`)
 */
public class Components {
    public static void main(String[] args) throws Exception {
        List<URL> urls = new ArrayList<>();
        urls.add(new File("target/classes/").toURI().toURL());
        // The file holds one colon-separated path string; trim removes the trailing newline, which
        // would otherwise end up in the last path.
        for (String p : new String(Files.readAllBytes(Paths.get("target/cp-deps.txt"))).trim().split(":")) {
            urls.add(new File(p).toURI().toURL());
        }
        // A null parent leaves only the JDK bootstrap classes, so project classes and the Android
        // base classes must both resolve from these URLs.
        URLClassLoader loader = new URLClassLoader(urls.toArray(new URL[0]), null);
        String[][] kinds = {{"android.app.Activity", "activity"}, {"android.app.Service", "service"},
                {"android.content.BroadcastReceiver", "receiver"}, {"android.content.ContentProvider", "provider"}};
        // Keyed by class name, so the output comes out sorted, and a class matching two kinds
        // keeps the later kind in array order.
        TreeMap<String, String> found = new TreeMap<>();
        List<String> names;
        try (Stream<Path> files = Files.walk(Paths.get("src/main/java")).filter(p -> p.toString().endsWith(".java"))) {
            names = files.map(p -> Paths.get("src/main/java").relativize(p).toString()).collect(Collectors.toList());
        }
        for (String rel : names) {
            // Drops the five-character ".java" suffix, so "com/x/Main.java" becomes "com.x.Main".
            String name = rel.substring(0, rel.length() - 5).replace('/', '.');
            // A source with no class file is skipped, so only what the last build produced is
            // listed.
            if (!new File("target/classes/" + rel.replace(".java", ".class")).exists()) {
                continue;
            }
            Class<?> type;
            try {
                // Passing false loads the class without running static initializers; any load or
                // link error just skips the class.
                type = Class.forName(name, false, loader);
            } catch (Throwable e) {
                continue;
            }
            List<Class<?>> types = new ArrayList<>();
            types.add(type);
            // nested classes are declared by their binary name (Outer$Inner); only static ones can be made
            for (int i = 0; i < types.size(); i++) {
                try {
                    // The loop walks types while this adds to it, so nested classes of nested
                    // classes are visited too, breadth first.
                    for (Class<?> nested : types.get(i).getDeclaredClasses()) {
                        if (Modifier.isStatic(nested.getModifiers())) {
                            types.add(nested);
                        }
                    }
                } catch (Throwable e) {
                    // a nested class that does not load is left out
                }
            }
            for (Class<?> each : types) {
                if (Modifier.isAbstract(each.getModifiers()) || !Modifier.isPublic(each.getModifiers())) {
                    continue;
                }
                for (String[] kind : kinds) {
                    // isAssignableFrom also matches indirect subclasses; this lookup is not
                    // caught, so a base class missing from the classpath stops the run.
                    if (Class.forName(kind[0], false, loader).isAssignableFrom(each)) {
                        found.put(each.getName(), kind[1]);
                    }
                }
            }
        }
        Path manifest = Paths.get("src/main/AndroidManifest.xml");
        String text = new String(Files.readAllBytes(manifest), "UTF-8");
        int begin = text.indexOf("<!-- BEGIN COMPONENTS -->");
        // The end marker is matched together with its eight leading spaces; if either marker is
        // absent, indexOf gives -1 and substring throws before anything is written.
        int end = text.indexOf("        <!-- END COMPONENTS -->");
        String head = text.substring(0, begin);
        StringBuilder out = new StringBuilder("<!-- BEGIN COMPONENTS -->\n");
        for (java.util.Map.Entry<String, String> e : found.entrySet()) {
            // A class whose quoted name already appears above the BEGIN marker counts as declared
            // by hand; everything between the markers is replaced wholesale.
            if (head.contains("\"" + e.getKey() + "\"")) {
                continue;
            }
            String extra = e.getValue().equals("provider")
                    ? " android:authorities=\"" + e.getKey() + "\"" : "";
            out.append("        <").append(e.getValue()).append(" android:name=\"").append(e.getKey())
                    .append("\"").append(extra).append(" android:exported=\"false\" />\n");
        }
        // The END marker line and everything after it are kept as they were.
        Files.write(manifest, (head + out + text.substring(end)).getBytes("UTF-8"));
        // The count includes classes skipped as hand-declared, so it can exceed the number of
        // lines written.
        System.out.println(found.size() + " components");
    }
}
