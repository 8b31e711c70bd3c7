package me.bakumon.rss;

import android.content.res.Resources;

public class ResourcesDecoderFactory implements LoaderFactory {
    private final Resources resources;

    public ResourcesDecoderFactory(Resources resources) {
        this.resources = resources;
    }

    @Override
    public Loader build(LoaderRegistry c) {
        return new ResourceIdLoader(this.resources, IdentityLoader.getInstance());
    }
}
