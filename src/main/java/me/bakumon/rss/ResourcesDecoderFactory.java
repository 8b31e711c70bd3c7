/*
 * Glide ModelLoaderFactory that builds a ResourceLoader over the given Resources, with the unit
 * model loader handling the resolved model; teardown has nothing to release.
 */
package me.bakumon.rss;

import android.content.res.Resources;

import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;
import com.bumptech.glide.load.model.ResourceLoader;
import com.bumptech.glide.load.model.UnitModelLoader;

public class ResourcesDecoderFactory implements ModelLoaderFactory {
    private final Resources resources;

    public ResourcesDecoderFactory(Resources resources) {
        this.resources = resources;
    }

    @Override
    public ModelLoader build(MultiModelLoaderFactory multiFactory) {
        // multiFactory is unused, so each build pairs a new ResourceLoader with the shared
        // UnitModelLoader instance.
        return new ResourceLoader(this.resources, UnitModelLoader.getInstance());
    }

    @Override
    public void teardown() {
    }
}
