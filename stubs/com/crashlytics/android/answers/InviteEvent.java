// Stand-in for Crashlytics Answers' InviteEvent, which no registry here serves.
package com.crashlytics.android.answers;

/**
 * Empty, without the setters of the real event.
 */
public class InviteEvent {
}
