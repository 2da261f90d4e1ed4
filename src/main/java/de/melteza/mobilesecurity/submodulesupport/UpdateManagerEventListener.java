package de.melteza.mobilesecurity.submodulesupport;

import java.util.HashMap;

/**
 * Event listener for UpdateManager events; events are currently ignored.
 */
public class UpdateManagerEventListener implements de.melteza.um.Module.EventListener {
  /**
   * Every event is ignored, including its payload map.
   */
  @Override public void onEvent(String s, HashMap<String, Object> hashMap) {
  }
}
