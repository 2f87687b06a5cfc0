/*
 * Fills a table at class initialization that gives each NotificationReceiver.NotificationType,
 * indexed by ordinal, a case index from 1 to 4. Any constant not listed here keeps the array's
 * default of 0.
 */
package com.velvofen.nonmoveably;

public final class NotificationTypeSwitchMap {
    // Maps each notification type's ordinal to its case index in switch statements.
    public static final int[] caseIndexByOrdinal = new int[NotificationReceiver.NotificationType.values().length];

    static {
        caseIndexByOrdinal[NotificationReceiver.NotificationType.DAILY.ordinal()] = 1;
        caseIndexByOrdinal[NotificationReceiver.NotificationType.GET_FREE_POINTS.ordinal()] = 2;
        caseIndexByOrdinal[NotificationReceiver.NotificationType.BONUS.ordinal()] = 3;
        caseIndexByOrdinal[NotificationReceiver.NotificationType.DAILY_REWARD.ordinal()] = 4;
    }
}
