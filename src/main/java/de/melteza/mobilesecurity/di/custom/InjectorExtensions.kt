/*
 * Extension functions that let an Activity, Service, BroadcastReceiver or any Context inject
 * itself, or another object, through the app's Dagger injector. Each one casts the application or
 * application context to HasAndroidInjector and passes the target to androidInjector().inject.
 */
package de.melteza.mobilesecurity.di.custom

import android.app.Activity
import android.app.Service
import android.content.BroadcastReceiver
import android.content.Context

import dagger.android.HasAndroidInjector

/**
 * If the application does not implement HasAndroidInjector, the safe cast yields null and the call
 * does nothing, so fields stay uninjected without any error.
 */
fun Activity.inject() {
    (application as? HasAndroidInjector)?.androidInjector()?.inject(this)
}

fun Service.inject() {
    (applicationContext as? HasAndroidInjector)?.androidInjector()?.inject(this)
}

/**
 * A BroadcastReceiver has no Context of its own, so the caller passes one and only its
 * applicationContext is used.
 */
fun BroadcastReceiver.inject(context: Context) {
    (context.applicationContext as? HasAndroidInjector)?.androidInjector()?.inject(this)
}

fun Context.inject(classToInject: Any) {
    (applicationContext as? HasAndroidInjector)?.androidInjector()?.inject(classToInject)
}
