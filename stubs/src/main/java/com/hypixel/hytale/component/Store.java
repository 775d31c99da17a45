// Game server stand-in.
package com.hypixel.hytale.component;

import java.util.*;

public class Store {
    private final Map<Object, Object> entries = new HashMap<>();

    public void putComponent(Ref ref, ComponentType type, Object component) { entries.put(List.of(ref, type), component); }
    public Object getComponent(Ref ref, ComponentType type) { return entries.get(List.of(ref, type)); }
    public void putResource(ResourceType type, Object resource) { entries.put(type, resource); }
    public Object getResource(ResourceType type) { return entries.get(type); }
}
