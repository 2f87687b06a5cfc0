package com.velvofen.nonmoveably;

/**
 * Ordinal-indexed table. A network left unassigned here reads 0, which matches none of the case
 * indices 1 to 3.
 */
public final class AdNetworkSwitchMap {
    // Maps each ad network's ordinal to its case index in switch statements.
    public static final int[] caseIndexByOrdinal = new int[AdManager.VideoSponsor.values().length];

    static {
        // Slots are found by ordinal() when the class loads, so reordering the enum keeps each
        // network on its own case.
        caseIndexByOrdinal[AdManager.VideoSponsor.APPLOVIN.ordinal()] = 1;
        caseIndexByOrdinal[AdManager.VideoSponsor.ADMOB.ordinal()] = 2;
        caseIndexByOrdinal[AdManager.VideoSponsor.ADCOLONY.ordinal()] = 3;
    }
}
