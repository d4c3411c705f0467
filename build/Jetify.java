/*
 * Rewrites compiled classes in place so that their references to support-library types point at
 * the AndroidX types instead. It walks the folder given as the first argument and takes only files
 * ending in ".class". A quick byte scan skips files that never mention "android/support/". Each
 * remaining class is read with ASM, passed through a ClassRemapper driven by the prefix table, and
 * written back over the same file.
 */
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.commons.ClassRemapper;
import org.objectweb.asm.commons.Remapper;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.stream.Stream;

/**
 * SmartRefreshLayout's AARs are compiled against the old support library: rewrites the support-library
 * names in their classes to AndroidX (what the Android build's jetifier does). Argument: a folder of classes.
 */
public class Jetify {

    /**
     * Insertion order matters, because map() takes the first prefix that matches:
     * "android/support/v4/view/ViewPager$OnPageChangeListener" must reach the ViewPager entry
     * before the general "android/support/v4/view/" entry claims it.
     */
    private static final Map<String, String> PREFIXES = new LinkedHashMap<>();

    static {
        PREFIXES.put("android/support/annotation/", "androidx/annotation/");
        PREFIXES.put("android/support/v4/view/ViewPager", "androidx/viewpager/widget/ViewPager");
        PREFIXES.put("android/support/v4/view/", "androidx/core/view/");
        PREFIXES.put("android/support/v4/widget/NestedScrollView", "androidx/core/widget/NestedScrollView");
        PREFIXES.put("android/support/v4/content/", "androidx/core/content/");
        PREFIXES.put("android/support/v4/app/", "androidx/fragment/app/");
        PREFIXES.put("android/support/v7/widget/RecyclerView", "androidx/recyclerview/widget/RecyclerView");
        PREFIXES.put("android/support/design/widget/AppBarLayout", "com/google/android/material/appbar/AppBarLayout");
        PREFIXES.put("android/support/design/widget/CoordinatorLayout", "androidx/coordinatorlayout/widget/CoordinatorLayout");
    }

    public static void main(String[] args) throws IOException {
        Remapper remapper = new Remapper() {
            @Override
            public String map(String name) {
                for (Map.Entry<String, String> e : PREFIXES.entrySet()) {
                    if (name.startsWith(e.getKey())) {
                        // Only the prefix is replaced and the rest is kept, so
                        // "android/support/v4/view/ViewCompat" becomes
                        // "androidx/core/view/ViewCompat". A name that no prefix matches is
                        // returned unchanged.
                        return e.getValue() + name.substring(e.getKey().length());
                    }
                }
                return name;
            }
        };
        try (Stream<Path> files = Files.walk(Path.of(args[0]))) {
            // The cast turns the stream into an Iterable for the for-each loop, while
            // try-with-resources still closes the directory walk.
            for (Path file : (Iterable<Path>) files.filter(p -> p.toString().endsWith(".class"))::iterator) {
                byte[] bytes = Files.readAllBytes(file);
                // ISO_8859_1 turns each byte into exactly one char, so the ASCII prefix can be
                // found among the raw constant-pool bytes without parsing the class.
                if (!new String(bytes, java.nio.charset.StandardCharsets.ISO_8859_1).contains("android/support/")) {
                    continue;
                }
                ClassReader reader = new ClassReader(bytes);
                // Flag 0 tells ASM not to recompute frames or max sizes. The existing ones are
                // copied through unchanged, since only the names change.
                ClassWriter writer = new ClassWriter(0);
                reader.accept(new ClassRemapper(writer, remapper), 0);
                Files.write(file, writer.toByteArray());
            }
        }
    }
}
