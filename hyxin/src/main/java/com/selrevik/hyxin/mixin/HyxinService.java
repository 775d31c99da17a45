/*
 * Connects Mixin to a plain JVM launch: classes are found and class files read through the system
 * class loader, resources come from it too, and Mixin's global properties live in an in-memory
 * map. Mixin calls wire while bootstrapping, and this keeps the phase callback it receives.
 * startTransformer later uses that callback to enter the DEFAULT phase, then builds the
 * transformer that HyxinAgent feeds loaded classes into, so it works only after wire has run.
 */
package com.selrevik.hyxin.mixin;

import java.io.*;
import java.net.URL;
import java.util.*;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.tree.ClassNode;
import org.spongepowered.asm.launch.platform.container.*;
import org.spongepowered.asm.logging.*;
import org.spongepowered.asm.mixin.MixinEnvironment.Phase;
import org.spongepowered.asm.mixin.transformer.*;
import org.spongepowered.asm.service.*;
import org.spongepowered.asm.util.IConsumer;

/** Mixin's service over the server's class loader; Mixin also loads it as its global property service. */
public class HyxinService extends MixinServiceAbstract implements IClassProvider, IClassBytecodeProvider, IGlobalPropertyService {

    /**
     * Records compare by value, so two resolveKey calls with the same name reach the same map
     * entry.
     */
    private record Key(String name) implements IPropertyKey { }

    /**
     * A plain HashMap: a key stored with a null value reads back as null, not as the default
     * passed to getProperty.
     */
    private final Map<IPropertyKey, Object> properties = new HashMap<>();
    /**
     * Null until Mixin calls wire; startTransformer throws NullPointerException before that.
     */
    private IConsumer<Phase> phaseConsumer;

    @Override public String getName() { return "Hyxin"; }
    @Override public boolean isValid() { return true; }
    @Override public IClassProvider getClassProvider() { return this; }
    @Override public IClassBytecodeProvider getBytecodeProvider() { return this; }
    @Override public ITransformerProvider getTransformerProvider() { return null; }
    @Override public IClassTracker getClassTracker() { return null; }
    @Override public IMixinAuditTrail getAuditTrail() { return null; }
    /**
     * Mixin creates its platform agent from this class name.
     */
    @Override public Collection<String> getPlatformAgents() { return List.of(Platform.class.getName()); }
    /**
     * A virtual container named after the service stands in for the primary container, since no
     * jar or directory is given.
     */
    @Override public IContainerHandle getPrimaryContainer() { return new ContainerHandleVirtual(getName()); }
    @Override public InputStream getResourceAsStream(String name) { return ClassLoader.getSystemResourceAsStream(name); }
    @Override protected ILogger createLogger(String name) { return new LoggerAdapterJava(name); }

    /**
     * Empty because class lookups go through the system class loader rather than a URL list.
     */
    @Override public URL[] getClassPath() { return new URL[0]; }
    @Override public Class<?> findClass(String name) throws ClassNotFoundException { return findClass(name, true); }

    @Override
    public Class<?> findClass(String name, boolean initialize) throws ClassNotFoundException {
        // Both findClass(name) and findAgentClass(name, true) end here with initialize true, which
        // runs static initialisers.
        return Class.forName(name, initialize, ClassLoader.getSystemClassLoader());
    }

    @Override
    public Class<?> findAgentClass(String name, boolean initialize) throws ClassNotFoundException {
        return findClass(name, initialize);
    }

    @Override public ClassNode getClassNode(String name) throws IOException { return getClassNode(name, true); }
    @Override public ClassNode getClassNode(String name, boolean runTransformers) throws IOException { return getClassNode(name, runTransformers, 0); }

    @Override
    public ClassNode getClassNode(String name, boolean runTransformers, int readerFlags) throws IOException {
        ClassNode node = new ClassNode();
        // ClassReader(String) reads the class file through the system class loader's resources, so
        // runTransformers is ignored and the bytes are read as stored; an unknown class gives
        // IOException.
        new ClassReader(name).accept(node, readerFlags);
        return node;
    }

    @Override
    @SuppressWarnings("deprecation")
    public void wire(Phase phase, IConsumer<Phase> phaseConsumer) {
        super.wire(phase, phaseConsumer);
        // Stored so startTransformer can advance the phase once all configs are registered.
        this.phaseConsumer = phaseConsumer;
    }

    /** Moves Mixin on to the DEFAULT phase, in which registered configs apply, and creates their transformer. */
    public IMixinTransformer startTransformer() {
        // Sends the phase change to Mixin through the callback received in wire.
        phaseConsumer.accept(Phase.DEFAULT);
        // Uses the transformer factory that Mixin registered with this service during bootstrap.
        return getInternal(IMixinTransformerFactory.class).createTransformer();
    }

    @Override public IPropertyKey resolveKey(String name) { return new Key(name); }
    @Override public <T> T getProperty(IPropertyKey key) { return getProperty(key, null); }
    @Override public void setProperty(IPropertyKey key, Object value) { properties.put(key, value); }

    @Override
    @SuppressWarnings("unchecked")
    public <T> T getProperty(IPropertyKey key, T defaultValue) {
        // Unchecked cast: a stored value of another type fails with ClassCastException at the
        // caller's assignment, not here.
        return (T) properties.getOrDefault(key, defaultValue);
    }

    @Override
    public String getPropertyString(IPropertyKey key, String defaultValue) {
        // Gives defaultValue when the key is absent or maps to null, otherwise the value's
        // toString.
        return Objects.toString(properties.get(key), defaultValue);
    }
}
