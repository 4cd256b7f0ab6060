// Stand-in for FML's ModList: the mods the loader was told are loaded.
package net.neoforged.fml;

import java.util.Set;

public class ModList {
    static ModList instance;
    private final Set<String> mods;

    ModList(Set<String> mods) {
        this.mods = mods;
    }

    public static ModList get() {
        return instance;
    }

    public boolean isLoaded(String modId) {
        return mods.contains(modId);
    }
}
