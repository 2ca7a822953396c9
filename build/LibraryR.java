/*
 * Builds one key per app R.txt line from its second and third words (type and name) and keeps the
 * rest of the line as the value. It then groups each library's R.txt entries by the package read
 * from that library's manifest. Finally it writes one R.java per package, looking up every field's
 * value by the same type-and-name key. Library folders that lack either file are skipped.
 */
import java.nio.file.*;
import java.util.*;

/**
 * Build step: writes each library's R class from the library's R.txt, with the ids that aapt gave
 * the app (args: the app's R.txt, the output folder, the unpacked library folders).
 */
public class LibraryR {
    public static void main(String[] args) throws Exception {
        Map<String, String> ids = new HashMap<>();
        for (String line : Files.readAllLines(Paths.get(args[0]))) {
            String[] p = line.split(" ", 4);
            // The value is everything after the name and one space, so "int id toolbar 0x7f0a0001"
            // gives the key "id toolbar" and the value "0x7f0a0001"; array values keep their
            // braces.
            ids.put(p[1] + " " + p[2], line.substring(line.indexOf(p[2]) + p[2].length() + 1));
        }
        // Tree maps and sets keep packages, types and fields sorted, so each run writes the files
        // in the same order.
        Map<String, Map<String, Set<String>>> packages = new TreeMap<>();
        for (int i = 2; i < args.length; i++) {
            Path rtxt = Paths.get(args[i], "R.txt"), manifest = Paths.get(args[i], "AndroidManifest.xml");
            if (!Files.exists(rtxt) || !Files.exists(manifest)) continue;
            String xml = Files.readString(manifest);
            // The offset 9 is the length of the text package=" so the substring starts at the
            // first character of the name.
            int at = xml.indexOf("package=\"") + 9;
            String pkg = xml.substring(at, xml.indexOf('"', at));
            // Libraries that declare the same package add to one shared type map and end up in a
            // single R class.
            Map<String, Set<String>> types = packages.computeIfAbsent(pkg, k -> new TreeMap<>());
            for (String line : Files.readAllLines(rtxt)) {
                String[] p = line.split(" ", 4);
                // Each entry is stored as "javaType name", so the same field from two libraries
                // appears once; lines with fewer than four words are dropped.
                if (p.length == 4) types.computeIfAbsent(p[1], k -> new TreeSet<>()).add(p[0] + " " + p[2]);
            }
        }
        for (Map.Entry<String, Map<String, Set<String>>> pkg : packages.entrySet()) {
            StringBuilder java = new StringBuilder("package " + pkg.getKey() + ";\n\npublic final class R {\n");
            for (Map.Entry<String, Set<String>> type : pkg.getValue().entrySet()) {
                java.append("  public static final class ").append(type.getKey()).append(" {\n");
                for (String field : type.getValue()) {
                    String[] f = field.split(" ");
                    // A field that has no entry in the app's R.txt is written as 0 for int, or as
                    // an empty array otherwise.
                    String value = ids.getOrDefault(type.getKey() + " " + f[1], f[0].equals("int") ? "0" : "{}");
                    java.append("    public static final ").append(f[0]).append(' ').append(f[1])
                            .append(" = ").append(value).append(";\n");
                }
                java.append("  }\n");
            }
            // Dots in the package become folders under the output folder, for example a.b gives
            // a/b/R.java.
            Path file = Paths.get(args[1], pkg.getKey().replace('.', '/'), "R.java");
            Files.createDirectories(file.getParent());
            Files.writeString(file, java.append("}\n").toString());
        }
    }
}
