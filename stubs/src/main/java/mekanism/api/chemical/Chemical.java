// Stand-in for Mekanism's Chemical.
package mekanism.api.chemical;

public class Chemical {
}
