package de.melteza.mobilesecurity.di.modules;

import dagger.android.AndroidInjector;

import de.melteza.mobilesecurity.notification.NotificationActionService;

/**
 * Injector subcomponent for NotificationActionService, created through the nested Factory.
 */
public interface ServiceModule_BindNotificationActionService$NotificationActionServiceSubcomponent extends AndroidInjector<NotificationActionService> {
  interface Factory extends AndroidInjector.Factory<NotificationActionService> {}
}
