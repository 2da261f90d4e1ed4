/*
 * Sets the WorkManager field of a NotificationActionService by direct assignment, unchecked.
 */
package de.melteza.mobilesecurity.notification;

import androidx.work.WorkManager;

public final class NotificationActionService_MembersInjector {
  public static void injectWorkManager(NotificationActionService instance, WorkManager workManager) {
    instance.workManager = workManager;
  }
}
