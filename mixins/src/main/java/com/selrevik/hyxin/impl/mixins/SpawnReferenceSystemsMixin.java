/*
 * When an entity with a spawn marker reference is removed for the REMOVE reason, onEntityRemove
 * lowers the marker's spawn count and drops the removed entity's UUID from the marker's NPC
 * reference array. Once the count reaches zero on a marker without realtime respawn, it schedules
 * the next spawn from world game time and clears the references and the stored flock. The
 * component and resource types are shadowed from MarkerAddRemoveSystem and used for every store
 * lookup. A missing component, resource or cached marker ends the call early, and exceptions in
 * the REMOVE branch are caught and logged.
 */
package com.selrevik.hyxin.impl.mixins;

import com.hypixel.hytale.component.CommandBuffer;
import com.hypixel.hytale.component.ComponentType;
import com.hypixel.hytale.component.Ref;
import com.hypixel.hytale.component.RemoveReason;
import com.hypixel.hytale.component.ResourceType;
import com.hypixel.hytale.component.Store;
import com.hypixel.hytale.logger.HytaleLogger;
import com.hypixel.hytale.server.core.entity.UUIDComponent;
import com.hypixel.hytale.server.core.entity.reference.InvalidatablePersistentRef;
import com.hypixel.hytale.server.core.modules.time.WorldTimeResource;
import com.hypixel.hytale.server.flock.StoredFlock;
import com.hypixel.hytale.server.npc.components.SpawnMarkerReference;
import com.hypixel.hytale.server.npc.systems.SpawnReferenceSystems;
import com.hypixel.hytale.server.spawning.assets.spawnmarker.config.SpawnMarker;
import com.hypixel.hytale.server.spawning.spawnmarkers.SpawnMarkerEntity;

import java.time.Duration;
import java.time.Instant;
import java.util.UUID;
import java.util.logging.Level;

import javax.annotation.Nonnull;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Overwrite;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;

@SuppressWarnings({"rawtypes", "unchecked"})
@Mixin(value = SpawnReferenceSystems.MarkerAddRemoveSystem.class, remap = false)
public class SpawnReferenceSystemsMixin {

    static {
        // Runs once, when the class is initialized, before any call to onEntityRemove.
        System.out.println("[SpawnReferenceSystemsMixin] Mixin charge avec succes! Protection NullPointerException pour MarkerAddRemoveSystem activee.");
    }

    @Unique
    private static final HytaleLogger LOGGER = HytaleLogger.get("SpawnReferenceSystemsMixin");
    // Static, so it is shared by all instances; it is set after the first call so the INFO line
    // below appears once per class load.
    @Unique
    private static boolean loggedInit = false;

    // These four shadowed fields name fields of the target system, which supplies their values;
    // this class never assigns them.
    @Shadow @Final @Nonnull private ComponentType spawnReferenceComponentType;
    @Shadow @Final @Nonnull private ComponentType spawnMarkerEntityComponentType;
    @Shadow @Final @Nonnull private ComponentType uuidComponentComponentType;
    @Shadow @Final @Nonnull private ResourceType worldTimeResourceResourceType;

    /**
     * @reason Ajout de logs et protection complete contre NullPointerException dans onEntityRemove
     */
    @Overwrite
    public void onEntityRemove(@Nonnull Ref ref, @Nonnull RemoveReason reason, @Nonnull Store store, @Nonnull CommandBuffer commandBuffer) {
        // Log pour confirmer que le mixin est actif
        if (!loggedInit) {
            LOGGER.at(Level.INFO).log("[SpawnReferenceSystemsMixin] Mixin actif - protection NullPointerException activee!");
            loggedInit = true;
        }

        // The switch has no other case, so every other RemoveReason leaves the marker untouched.
        switch (reason) {
            case REMOVE:
                try {
                    SpawnMarkerReference spawnReference = (SpawnMarkerReference)store.getComponent(ref, spawnReferenceComponentType);

                    if(spawnReference == null)
                        return;

                    // Resolves the stored persistent reference to a live entity in this store; a
                    // null result means the marker is no longer present.
                    var spawnMarkerRef = spawnReference.getReference().getEntity(store);

                    if(spawnMarkerRef == null)
                        return;

                    SpawnMarkerEntity spawnMarkerComponent = (SpawnMarkerEntity)store.getComponent(spawnMarkerRef, spawnMarkerEntityComponentType);
                    if (spawnMarkerComponent == null) {
                        LOGGER.at(Level.WARNING).log("[SpawnReferenceSystemsMixin] spawnMarkerComponent null - crash evite!");
                        return;
                    }

                    // The UUID is read from the removed entity, not from the marker, because it is
                    // the key used to filter the reference array below.
                    UUIDComponent uuidComponent = (UUIDComponent)store.getComponent(ref, uuidComponentComponentType);
                    if (uuidComponent == null) {
                        LOGGER.at(Level.WARNING).log("[SpawnReferenceSystemsMixin] uuidComponent null - crash evite!");
                        return;
                    }

                    UUID removedUuid = uuidComponent.getUuid();
                    // The count is lowered before the cachedMarker check, so a null cached marker
                    // still leaves the count reduced.
                    int spawnCount = spawnMarkerComponent.decrementAndGetSpawnCount();
                    SpawnMarker cachedMarker = spawnMarkerComponent.getCachedMarker();
                    if (cachedMarker == null) {
                        LOGGER.at(Level.WARNING).log("[SpawnReferenceSystemsMixin] cachedMarker null - crash evite!");
                        return;
                    }
                    // The array is sized to the new count. For example, with three references and
                    // a count of 3 before removal, the count drops to 2 and the two surviving
                    // references fill the new array.
                    if (spawnCount > 0 && cachedMarker.getDeactivationDistance() > 0.0) {
                        InvalidatablePersistentRef[] newNpcReferences = new InvalidatablePersistentRef[spawnCount];
                        int newNpcReferencesIndex = 0;
                        InvalidatablePersistentRef[] npcReferences = spawnMarkerComponent.getNpcReferences();
                        if (npcReferences == null) {
                            LOGGER.at(Level.WARNING).log("[SpawnReferenceSystemsMixin] npcReferences null detecte - crash evite!");
                        } else {
                            for (InvalidatablePersistentRef npcReference : npcReferences) {
                                // Null entries and the removed UUID are skipped, and the index
                                // bound caps copies at spawnCount. If fewer references survive,
                                // the remaining slots stay null.
                                if (npcReference != null && !npcReference.getUuid().equals(removedUuid) && newNpcReferencesIndex < newNpcReferences.length) {
                                    newNpcReferences[newNpcReferencesIndex++] = npcReference;
                                }
                            }
                            spawnMarkerComponent.setNpcReferences(newNpcReferences);
                        }
                    }

                    // Only markers that respawn on game time reach this branch, and only once no
                    // spawned NPCs remain.
                    if (spawnCount <= 0 && !cachedMarker.isRealtimeRespawn()) {
                        WorldTimeResource worldTimeResource = (WorldTimeResource)store.getResource(worldTimeResourceResourceType);
                        if (worldTimeResource == null) {
                            return;
                        }

                        Instant now = worldTimeResource.getGameTime();
                        // The respawn delay is polled, so it is consumed here. With game time T
                        // and a five-minute delay, spawnAfter becomes T plus five minutes; with no
                        // delay it is T.
                        Duration respawnTime = spawnMarkerComponent.pollGameTimeRespawn();
                        if (respawnTime != null) {
                            now = now.plus(respawnTime);
                        }

                        spawnMarkerComponent.setSpawnAfter(now);
                        // No NPCs remain, so the reference array is cleared rather than shrunk.
                        spawnMarkerComponent.setNpcReferences(null);
                        StoredFlock storedFlock = spawnMarkerComponent.getStoredFlock();
                        if (storedFlock != null) {
                            storedFlock.clear();
                        }
                    }
                } catch (Exception e) {
                    // Only Exception subclasses are caught, and only the message is logged, not
                    // the stack trace.
                    LOGGER.at(Level.SEVERE).log("[SpawnReferenceSystemsMixin] Exception attrapee - crash evite! " + e.getMessage());
                }
        }
    }
}
