// Stand-in for Mekanism's ChemicalStack: a chemical and an amount in mB.
package mekanism.api.chemical;

public final class ChemicalStack {
    /**
     * EMPTY has a null chemical here, not Mekanism's empty chemical.
     */
    public static final ChemicalStack EMPTY = new ChemicalStack(null, 0);

    private final Chemical chemical;
    private final long amount;

    public ChemicalStack(Chemical chemical, long amount) {
        this.chemical = chemical;
        this.amount = amount;
    }

    public boolean isEmpty() {
        return chemical == null || amount <= 0;
    }

    public boolean is(Chemical chemical) {
        return this.chemical == chemical;
    }

    public long getAmount() {
        return amount;
    }
}
