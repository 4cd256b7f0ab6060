/*
 * Covers the optional Mekanism integration. With Mekanism present, the converter exposes a
 * chemical handler. Its slots 0 to 2 accept steam into the input tanks, and after a tick its slots
 * 3 to 5 hand it back out of the output tanks. Without Mekanism, the mod is loaded in a separate
 * class loader that refuses every mekanism class. There only the two NeoForge capabilities may be
 * registered, so loading must not touch any Mekanism class.
 */
package com.yourname.hbm_mek_compat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.hbm.inventory.fluid.Fluids;
import com.yourname.hbm_mek_compat.fluid.FluidConverterBlockEntity;
import com.yourname.hbm_mek_compat.registry.CompatBlocks;

import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import mekanism.api.Action;
import mekanism.api.MekanismAPI;
import mekanism.api.chemical.Chemical;
import mekanism.api.chemical.ChemicalStack;
import mekanism.api.chemical.IChemicalHandler;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.Level;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.ModLoader;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class MekanismTest {
    @TempDir
    Path gameDir;

    @Test
    void withMekanismSteamGoesInOnSlotsZeroToTwoAndOutOnThreeToFive() throws Exception {
        ModLoader.load(gameDir, Dist.DEDICATED_SERVER, "mekanism");
        Level level = new Level(false, null);
        BlockPos pos = new BlockPos(0, 64, 0);
        level.setBlockAndUpdate(pos, CompatBlocks.FLUID_CONVERTER.get().defaultBlockState());
        FluidConverterBlockEntity be = (FluidConverterBlockEntity) level.getBlockEntity(pos);
        // Fetched for the top face, whose mode this test leaves unchanged.
        IChemicalHandler chemicals = level.getCapability(HbmMekCompat.MEK_CHEMICAL_BLOCK, pos, Direction.UP);
        Chemical steam = MekanismAPI.CHEMICAL_REGISTRY.get(ResourceLocation.fromNamespaceAndPath("mekanism", "steam"));

        ChemicalStack refused = new ChemicalStack(steam, 100);
        // Slot 3 is an output slot, so it refuses the whole stack and returns the very same
        // instance.
        assertSame(refused, chemicals.insertChemical(3, refused, Action.EXECUTE));
        ChemicalStack other = new ChemicalStack(new Chemical(), 100);
        // A new chemical with no matching HBM fluid is refused in the same way, even on input slot
        // 0.
        assertSame(other, chemicals.insertChemical(0, other, Action.EXECUTE));
        // Steam into slot 0 is fully accepted, leaving an empty remainder, and shows up in input
        // tank 0 as HBM steam with a fill of 100.
        assertTrue(chemicals.insertChemical(0, new ChemicalStack(steam, 100), Action.EXECUTE).isEmpty());
        assertSame(Fluids.STEAM, be.getInputTanks()[0].getTankType());
        assertEquals(100, be.getInputTanks()[0].getFill());
        // Input slots give nothing back when extracted from.
        assertTrue(chemicals.extractChemical(0, 100, Action.EXECUTE).isEmpty());

        // One tick moves the input tank's 100 to the output side, where slot 3 can extract all of
        // it as steam.
        level.tick();
        ChemicalStack out = chemicals.extractChemical(3, 100, Action.EXECUTE);
        assertTrue(out.is(steam));
        assertEquals(100, out.getAmount());
    }

    @Test
    void withoutMekanismTheModLoadsAndTheConverterHasOnlyTheForgeCapabilities() throws Exception {
        // Rebuilds the current class path as URLs for a new loader whose parent is the platform
        // loader, so no game or mod class is shared with this test's loader.
        List<URL> classPath = new ArrayList<>();
        for (String entry : System.getProperty("java.class.path").split(File.pathSeparator)) {
            classPath.add(Path.of(entry).toUri().toURL());
        }
        try (URLClassLoader game = new URLClassLoader(classPath.toArray(URL[]::new), ClassLoader.getPlatformClassLoader()) {
            @Override
            protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
                // Every mekanism.* class is reported missing, as in a game without Mekanism; other
                // classes are found on the class path.
                if (name.startsWith("mekanism.")) throw new ClassNotFoundException(name);
                return super.loadClass(name, resolve);
            }
        }) {
            // The object is created inside the isolated loader and used through Callable, a
            // platform type both loaders share, so this cast works across the two loaders.
            @SuppressWarnings("unchecked")
            Callable<List<String>> load = (Callable<List<String>>) game.loadClass(LoadWithoutMekanism.class.getName())
                    .getConstructor().newInstance();
            // Exactly the energy capability on the bridge and the fluid handler on the converter,
            // in that order.
            assertEquals(List.of("neoforge:energy on hbm_mek_compat:energy_bridge",
                    "neoforge:fluid_handler on hbm_mek_compat:fluid_converter"), load.call());
        }
    }

    /** Runs in a game whose class path holds no Mekanism class: loads the mod, gives what got registered. */
    public static class LoadWithoutMekanism implements Callable<List<String>> {
        @Override
        public List<String> call() throws Exception {
            // Unlike the other tests, this load passes no mekanism argument; it returns the list
            // of capability registrations the loader kept.
            return ModLoader.load(Files.createTempDirectory("no-mekanism"), Dist.DEDICATED_SERVER).capabilities.registered;
        }
    }
}
