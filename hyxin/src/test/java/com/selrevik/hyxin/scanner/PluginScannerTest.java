/*
 * Tests that PluginScanner keeps just the one manifest listing mixin configs among three plugin
 * directories.
 */
package com.selrevik.hyxin.scanner;

import static org.junit.Assert.assertEquals;

import java.io.IOException;
import java.net.*;
import java.util.*;

import org.junit.Test;

public class PluginScannerTest {

    @Test
    public void handsOnOnlyPluginsWithMixinConfigsEachConfigOnce() throws IOException {
        URL[] plugins = {getClass().getResource("none/"), getClass().getResource("empty/"), getClass().getResource("mixins/")};

        // The null parent keeps manifests on the real class path out of the scan, leaving only
        // these three directories.
        List<PluginManifest> manifests = PluginScanner.scan(new URLClassLoader(plugins, null));

        assertEquals(1, manifests.size());
        assertEquals(Set.of("a.json"), manifests.get(0).hyxin().configs());
    }
}
