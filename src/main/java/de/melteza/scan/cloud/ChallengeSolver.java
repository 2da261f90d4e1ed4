/*
 * Contract for computing a challenge answer string; solve takes no arguments, so an implementation
 * carries its own inputs.
 */
package de.melteza.scan.cloud;

public interface ChallengeSolver {
  public String solve();
}
