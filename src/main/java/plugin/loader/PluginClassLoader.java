package plugin.loader;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;

/**
 * A simple classloader that will load plugins from a specified plugin jar.
 * Libraries are expected to be located in the same folder as the plugins using
 * native code.
 */
public class PluginClassLoader extends URLClassLoader {
    static final boolean debug = false;

    /**
     * Build a classloader with a single url, which is the passed in file
     */
    public PluginClassLoader(File pluginJar) throws MalformedURLException {
        // The parent is the context class loader of the thread that builds this loader.
        super(new URL[] { pluginJar.toURL() },
              Thread.currentThread().getContextClassLoader());
        // Native libraries are looked up in the directory that holds the plugin jar.
        this.libraryDir = pluginJar.getParentFile();

        // Setting this system property to any value, even an empty one, makes findLibrary use the
        // default lookup.
        if (System.getProperty("net.java.games.util.plugins.nolocalnative")
            != null) useLocalLibraries = false;
    }

    private boolean hasPluginInterface(Class cls) {
        if (cls == null) return false;

        Class[] interfaces = cls.getInterfaces();

        // The interface class is resolved on first use and cached in a static field shared by all
        // instances.
        for (int i = 0; i < interfaces.length; i++)
            if (interfaces[i] ==
                (pluginInterface != null ?
                 pluginInterface :
                 (pluginInterface = getClass("plugin.loader.Plugin")))
                )
                return true;

        // Inherited interfaces are searched before the superclass chain, which ends when
        // getSuperclass returns null.
        for (int i = 0; i < interfaces.length; i++)
            if (hasPluginInterface(interfaces[i])) return true;

        return hasPluginInterface(cls.getSuperclass());
    }

    /**
     * Returns whether or not a class is a plugin
     */
    public boolean isPlugin(Class cls) {
        // Interfaces are rejected even when they extend the plugin interface.
        return !cls.isInterface() && hasPluginInterface(cls);
    }
    
    private Class getClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            // A missing plugin interface becomes an unchecked error that keeps the original
            // exception as its cause.
            throw noclass(e);
        }
    }

    private NoClassDefFoundError noclass(Throwable cause) {
        return (NoClassDefFoundError)new NoClassDefFoundError().initCause(cause);
    }

    static Class pluginInterface;


    File libraryDir;
    boolean useLocalLibraries = true;
	
    @Override
    protected String findLibrary(String name) {
        // For example, the name "foo" gives the library directory plus "libfoo.so" on Linux or
        // "foo.dll" on Windows.
        if (useLocalLibraries)
            return new StringBuffer()
                .append(libraryDir.getPath())
                .append(File.separator)
                .append(System.mapLibraryName(name))
                .toString();
        else
            return super.findLibrary(name);
    }

}
