package com.selrevik.hyxin.scanner;

import com.google.gson.Gson;

import java.io.*;
import java.net.URL;
import java.util.*;

/**
 * Finds plugins on a class loader by their manifest.json and keeps only the plugins that declare
 * Hyxin mixin configs.
 */
public final class PluginScanner {

    /** @return the manifest.json at the root of each plugin on the class path that lists mixin configs */
    public static List<PluginManifest> scan(ClassLoader loader) throws IOException {
        List<PluginManifest> manifests = new ArrayList<>();
        // getResources also searches the parent loaders, so every manifest.json root they can see
        // is read.
        for (URL url : Collections.list(loader.getResources("manifest.json"))) {
            try (Reader reader = new InputStreamReader(url.openStream())) {
                // A manifest that cannot be parsed throws, and that ends the whole scan.
                PluginManifest manifest = new Gson().fromJson(reader, PluginManifest.class);
                if (manifest.hasMixinConfigs()) {
                    manifests.add(manifest);
                }
            }
        }
        return manifests;
    }
}
