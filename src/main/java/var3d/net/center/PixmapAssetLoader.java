/*
 * An AssetManager loader that builds a PixmapLoader from an internal file: loadAsync creates it
 * off the render thread and stores it in loaded, and loadSync hands it back and clears the field.
 */
package var3d.net.center;

import com.badlogic.gdx.assets.AssetDescriptor;
import com.badlogic.gdx.assets.AssetLoaderParameters;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.AsynchronousAssetLoader;
import com.badlogic.gdx.assets.loaders.resolvers.InternalFileHandleResolver;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.Array;

public class PixmapAssetLoader extends AsynchronousAssetLoader<PixmapLoader, PixmapAssetLoader.LoaderParameters> {

    /**
     * Holds one result between the two phases, so a single loader instance carries only one load
     * at a time.
     */
    PixmapLoader loaded;

    public PixmapAssetLoader() {
        super(new InternalFileHandleResolver());
    }

    @Override
    public void loadAsync(AssetManager manager, String fileName, FileHandle file, LoaderParameters parameter) {
        this.loaded = null;
        this.loaded = new PixmapLoader(file);
    }

    @Override
    public PixmapLoader loadSync(AssetManager manager, String fileName, FileHandle file, LoaderParameters parameter) {
        PixmapLoader data = loaded;
        this.loaded = null;
        return data;
    }

    @Override
    public Array<AssetDescriptor> getDependencies(String fileName, FileHandle file, LoaderParameters parameter) {
        // Null tells the AssetManager this asset has no dependencies.
        return null;
    }

    public static class LoaderParameters extends AssetLoaderParameters<PixmapLoader> {
    }
}
