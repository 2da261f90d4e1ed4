/*
 * Writes a RemoteServiceHandler into a WatchDogWorker's remoteServiceHelper field by direct
 * assignment, without null check.
 */
package de.melteza.mobilesecurity.mdm.worker;

import de.melteza.mobilesecurity.mdm.report.RemoteServiceHandler;

public final class WatchDogWorker_MembersInjector {
  public static void injectRemoteServiceHelper(WatchDogWorker instance,
      RemoteServiceHandler remoteServiceHelper) {
    instance.remoteServiceHelper = remoteServiceHelper;
  }
}
