package de.melteza.mobilesecurity.dashboard.view;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.NavDirections;

import de.melteza.mobilesecurity.changelog.ChangelogPojo;
import de.melteza.mobilesecurity2.R;

import java.util.Arrays;

/**
 * Navigation actions leaving the dashboard, each bundling its arguments under the keys the
 * destination reads back.
 */
public class DashboardFragmentDirections {
  private DashboardFragmentDirections() {
  }

  @NonNull
  public static DashboardToChangelogDialog dashboardToChangelogDialog(
      @NonNull ChangelogPojo[] changelogs) {
    return new DashboardToChangelogDialog(changelogs);
  }

  /**
   * Action to the changelog dialog. It always carries a non-null changelogs array.
   */
  public static class DashboardToChangelogDialog implements NavDirections {
    @NonNull
    private final ChangelogPojo[] changelogs;

    private DashboardToChangelogDialog(@NonNull ChangelogPojo[] changelogs) {
      // @NonNull is only an annotation. This check also rejects null coming from Java callers at
      // runtime.
      if (changelogs == null) {
        throw new IllegalArgumentException("Argument \"changelogs\" is marked as non-null but was passed a null value.");
      }
      // Kept as passed, without a copy, so later changes to the array show in getArguments().
      this.changelogs = changelogs;
    }

    @NonNull
    @Override
    public Bundle getArguments() {
      Bundle __result = new Bundle();
      // The key must match the one the dialog reads. putParcelableArray requires ChangelogPojo to
      // be Parcelable.
      __result.putParcelableArray("changelogs", changelogs);
      return __result;
    }

    @Override
    public int getActionId() {
      return R.id.dashboard_to_changelog_dialog;
    }

    @NonNull
    public ChangelogPojo[] getChangelogs() {
      return changelogs;
    }

    @Override
    public boolean equals(Object object) {
      if (this == object) {
        return true;
      }
      if (object == null || getClass() != object.getClass()) {
        return false;
      }
      DashboardToChangelogDialog that = (DashboardToChangelogDialog) object;
      // Arrays.equals compares element by element, so separate arrays with equal elements make
      // equal actions.
      return Arrays.equals(changelogs, that.changelogs) && getActionId() == that.getActionId();
    }

    @Override
    public int hashCode() {
      int result = 1;
      // Arrays.hashCode keeps the hash consistent with the element-wise equals.
      result = 31 * result + Arrays.hashCode(changelogs);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "DashboardToChangelogDialog(actionId=" + getActionId() + "){"
          + "changelogs=" + Arrays.toString(changelogs)
          + "}";
    }
  }
}
