// Stand-in for HBM's ILoadedBE: whether a block entity still takes part in HBM's networks.
package api.hbm.blockentity;

public interface ILoadedBE {
    boolean isLoaded();
}
