/*
 * Maps a plugin manifest's capitalized JSON keys onto fields through Gson, with an optional Hyxin
 * section holding config names.
 */
package com.selrevik.hyxin.scanner;

import com.google.gson.annotations.SerializedName;

public record PluginManifest(
        @SerializedName("Group") String group,
        @SerializedName("Name") String name,
        @SerializedName("Version") String version,
        @SerializedName("Hyxin") HyxinConfig hyxin
) {
    public boolean hasMixinConfigs() {
        // The null checks run first, so a manifest with no Hyxin section or no Configs key yields
        // false instead of throwing.
        return hyxin != null && hyxin.configs() != null && !hyxin.configs().isEmpty();
    }
}
