/*
 * Declares the Dagger Android injector for NotificationActionService; create takes the service
 * instance, and inject on the returned injector supplies its dependencies.
 */
package de.melteza.mobilesecurity.di.modules;

import dagger.android.AndroidInjector;

import de.melteza.mobilesecurity.notification.NotificationActionService;

public abstract class ServiceModule_BindNotificationActionService {
  /**
   * Injector subcomponent for NotificationActionService, created through the nested Factory.
   */
  public interface NotificationActionServiceSubcomponent extends AndroidInjector<NotificationActionService> {
    interface Factory extends AndroidInjector.Factory<NotificationActionService> {}
  }
}
