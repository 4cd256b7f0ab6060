// Stand-in for HBM's Fluids: the fluid types the mod names, looked up by name.
package com.hbm.inventory.fluid;

import java.util.HashMap;
import java.util.Map;

public final class Fluids {
    private static final Map<String, FluidType> BY_NAME = new HashMap<>();

    /**
     * Only these types exist here, while HBM defines many more, so fromName gives NONE for any
     * other name.
     */
    public static final FluidType NONE = add("NONE");
    public static final FluidType WATER = add("WATER");
    public static final FluidType HEAVYWATER = add("HEAVYWATER");
    public static final FluidType DEUTERIUM = add("DEUTERIUM");
    public static final FluidType TRITIUM = add("TRITIUM");
    public static final FluidType COOLANT = add("COOLANT");
    public static final FluidType STEAM = add("STEAM");
    public static final FluidType HOTSTEAM = add("HOTSTEAM");
    public static final FluidType SUPERHOTSTEAM = add("SUPERHOTSTEAM");
    public static final FluidType ULTRAHOTSTEAM = add("ULTRAHOTSTEAM");
    public static final FluidType SPENTSTEAM = add("SPENTSTEAM");

    private static FluidType add(String name) {
        FluidType type = new FluidType(name);
        BY_NAME.put(name, type);
        return type;
    }

    /** The type of that name, or NONE. */
    public static FluidType fromName(String name) {
        return BY_NAME.getOrDefault(name, NONE);
    }

    private Fluids() {}
}
