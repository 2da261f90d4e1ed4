/*
 * Holds two queues of permission batches, one to explain before requesting and one to request
 * directly, filled in insertion order by the package-private adders. The getters hand out the live
 * deques, so callers that poll them consume the decision.
 */
package de.melteza.mobilesecurity.permission.view.rationale;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.List;

public class RationaleDialogDecision {
	private final Deque<List<String>> permissionsWithRationale = new ArrayDeque<>();
	private final Deque<List<String>> permissionsWithoutRationale = new ArrayDeque<>();

	RationaleDialogDecision() {
	}

	void addPermissionsWithRationale(List<String> permissionsToAdd) {
		permissionsWithRationale.add(permissionsToAdd);
	}

	void addPermissionsWithoutRationale(List<String> permissionsToAdd) {
		permissionsWithoutRationale.add(permissionsToAdd);
	}

	public Deque<List<String>> getPermissionsWithRationale() {
		return this.permissionsWithRationale;
	}

	public Deque<List<String>> getPermissionsWithoutRationale() {
		return this.permissionsWithoutRationale;
	}
}
