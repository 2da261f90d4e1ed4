/*
 * Root Dagger component that builds the application graph from the listed modules and injects the
 * App instance. It is created through its Builder, which takes the Application before build.
 * AndroidInjectionModule supplies the injector maps that the androidInjector() calls in
 * InjectorExtensions dispatch through.
 */
package de.melteza.mobilesecurity.di.modules

import android.app.Application

import dagger.BindsInstance
import dagger.Component
import dagger.android.AndroidInjectionModule
import dagger.android.AndroidInjector

import de.melteza.mobilesecurity.App

@Component(
    modules = [
        AppModule::class,
        AndroidInjectionModule::class,
        AndroidModule::class,
        ContextServiceModule::class,
        DatabaseModule::class,
        AntiTheftModule::class,
        AssetsModule::class,
        AppControlModule::class,
        PermissionModule::class,
        LauncherModule::class,
        PreferencesModule::class,
        DebugModeModule::class,
        DependencyModule::class,
        UpdateManagerModule::class,
        RemoteApiModule::class,
        WebProtectionModule::class,
        CrashReportModule::class
    ]
)
interface AppComponent : AndroidInjector<App> {

    /**
     * The Application is bound as an instance so that modules can request it, and application()
     * must be called before build(), which Dagger enforces.
     */
    @Component.Builder
    interface Builder {
        @BindsInstance
        fun application(application: Application): Builder

        fun build(): AppComponent
    }

    /**
     * Fills the injected fields of the App passed in.
     */
    override fun inject(app: App)
}
