package com.selrevik.hyxin.mixin;

import java.util.Collection;
import java.util.List;

import org.spongepowered.asm.launch.platform.IMixinPlatformServiceAgent;
import org.spongepowered.asm.launch.platform.MixinPlatformAgentAbstract;
import org.spongepowered.asm.launch.platform.container.IContainerHandle;

/**
 * Mixin platform agent that provides the minimal metadata Mixin needs.
 * It reports an unknown side and supplies no mixin containers of its own.
 */
public class Platform extends MixinPlatformAgentAbstract implements IMixinPlatformServiceAgent {

    @Override
    public void init() {
    }

    @Override
    public String getSideName() {
        // Mixin accepts this name when no client or server side can be determined.
        return "UNKNOWN";
    }

    @Override
    public Collection<IContainerHandle> getMixinContainers() {
        // An empty list means this agent adds no containers, so any mixin configs must be
        // registered through another path.
        return List.of();
    }
}
