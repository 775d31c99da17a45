/*
 * Java agent entry point that prepares Mixin before the server's own classes load. It initialises
 * Mixin, registers each mixin config named by plugin manifests found through the system class
 * loader, and has HyxinService enter the DEFAULT phase and build a transformer. It then installs a
 * class-file transformer that passes the bytes of each class the JVM loads afterwards to that
 * transformer.
 */
package com.selrevik.hyxin;

import com.selrevik.hyxin.mixin.HyxinService;
import com.selrevik.hyxin.scanner.*;

import java.io.IOException;
import java.lang.instrument.*;
import java.security.ProtectionDomain;

import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.service.MixinService;

/** Starts Mixin with the plugins' mixin configs, and hands it every class that the JVM then loads. */
public final class HyxinAgent {

    public static void premain(String arguments, Instrumentation instrumentation) throws IOException {
        MixinBootstrap.init();
        for (PluginManifest manifest : PluginScanner.scan(ClassLoader.getSystemClassLoader())) {
            manifest.hyxin().configs().forEach(Mixins::addConfiguration);
        }
        // The cast holds only if Mixin's service lookup chose HyxinService; the configs registered
        // above must already be added when this runs.
        var transformer = ((HyxinService) MixinService.getService()).startTransformer();
        instrumentation.addTransformer(new ClassFileTransformer() {
            @Override
            public byte[] transform(ClassLoader loader, String className, Class<?> classBeingRedefined,
                                    ProtectionDomain protectionDomain, byte[] classfileBuffer) {
                // The JVM passes internal names such as com/example/Foo, while Mixin expects
                // com.example.Foo; without remapping, that one name serves as both name and
                // transformed name.
                String name = className.replace('/', '.');
                return transformer.transformClassBytes(name, name, classfileBuffer);
            }
        });
    }
}
