// Stand-in for HBM's FluidType: a named fluid type.
package com.hbm.inventory.fluid;

public class FluidType {
    private final String name;

    FluidType(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
