/*
 * Builds a plugin jar during the test and checks PluginClassLoader against it. Three sources are
 * compiled with the system Java compiler and their class files are packed into ext.jar. A loader
 * opened on that jar must define the classes itself, count only the concrete class implementing
 * Plugin as a plugin, and resolve native libraries to the jar's folder.
 */
package plugin.loader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;

import javax.tools.ToolProvider;

import org.junit.Test;

public class PluginClassLoaderTest {

    @Test
    public void loadsPluginJarAndTellsPlugins() throws Exception {
        File dir = Files.createTempDirectory("plugins").toFile();
        File src = new File(dir, "ext");
        src.mkdirs();
        write(new File(src, "Good.java"), "package ext; public class Good implements plugin.loader.Plugin {}");
        write(new File(src, "Plain.java"), "package ext; public class Plain {}");
        write(new File(src, "Marker.java"), "package ext; public interface Marker extends plugin.loader.Plugin {}");
        // The test's own class path lets the sources see plugin.loader.Plugin; a return code of 0
        // means every file compiled.
        int rc = ToolProvider.getSystemJavaCompiler().run(null, null, null, "-cp", System.getProperty("java.class.path"),
                "-d", dir.getPath(), new File(src, "Good.java").getPath(), new File(src, "Plain.java").getPath(),
                new File(src, "Marker.java").getPath());
        assertEquals(0, rc);
        File jar = new File(dir, "ext.jar");
        try (JarOutputStream out = new JarOutputStream(new FileOutputStream(jar))) {
            for (String name : new String[] {"Good", "Plain", "Marker"}) {
                // Entries take the package path, such as ext/Good.class, so the loader finds
                // ext.Good by its binary name.
                out.putNextEntry(new JarEntry("ext/" + name + ".class"));
                out.write(Files.readAllBytes(new File(dir, "ext/" + name + ".class").toPath()));
                out.closeEntry();
            }
        }

        try (PluginClassLoader loader = new PluginClassLoader(jar)) {
            Class<?> good = loader.loadClass("ext.Good");
            assertEquals(loader, good.getClassLoader());
            assertTrue(loader.isPlugin(good));
            assertFalse(loader.isPlugin(loader.loadClass("ext.Plain")));
            // An interface that extends Plugin must not count as a plugin.
            assertFalse(loader.isPlugin(loader.loadClass("ext.Marker")));
            // mapLibraryName gives the platform file name, such as libnative.so on Linux or
            // native.dll on Windows, and the loader must place it in the jar's own folder.
            assertEquals(dir.getPath() + File.separator + System.mapLibraryName("native"), loader.findLibrary("native"));
        }
    }

    private static void write(File file, String text) throws Exception {
        Files.write(file.toPath(), text.getBytes("UTF-8"));
    }
}
