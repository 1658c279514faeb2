/*
 * Stand-in for the JAnalytics SDK's cn.jiguang.analytics.android.api.CountEvent: one occurrence of
 * a counted event.
 */
package cn.jiguang.analytics.android.api;

public class CountEvent {
    final String eventId;

    public CountEvent(String eventId) {
        this.eventId = eventId;
    }
}
