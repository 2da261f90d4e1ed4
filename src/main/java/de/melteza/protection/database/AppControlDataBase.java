/*
 * Holds one process-wide Room database for app-control data, which exposes two DAOs, and creates
 * it on the first request through Companion.getDatabase. The instance field is volatile and is
 * built under a lock with a re-check, so concurrent first calls get a single database. getInstance
 * and setInstance read and write that shared field directly.
 */
package de.melteza.protection.database;

import android.content.Context;

import androidx.room.Room;
import androidx.room.RoomDatabase;

import de.melteza.protection.database.dao.ManagedProtectedAppDao;
import de.melteza.protection.database.dao.ProtectedAppDao;

import kotlin.jvm.internal.Reflection;

public abstract class AppControlDataBase extends RoomDatabase {
  private static volatile AppControlDataBase instance;

  public static final Companion Companion = new Companion();

  public abstract ProtectedAppDao getProtectedAppDao();

  public abstract ManagedProtectedAppDao getManagedProtectedAppDao();

  public static final AppControlDataBase getInstance() {
    return instance;
  }

  public static final void setInstance(AppControlDataBase database) {
    instance = database;
  }

  public static final class Companion {
    private Companion() {
      super();
    }

    public final AppControlDataBase getDatabase(Context context) {
      // Builds the shared instance on first use
      if (AppControlDataBase.getInstance() == null) {

        synchronized (Reflection.b(AppControlDataBase.class)) {
          // This re-check returns an instance that another thread built while this one waited, so
          // the database is not built a second time.
          if (AppControlDataBase.getInstance() != null) {
            return AppControlDataBase.getInstance();
          }
          // The application context is used so that the database does not keep a shorter-lived
          // context alive.
          RoomDatabase.Builder builder = Room.databaseBuilder(context.getApplicationContext(), AppControlDataBase.class, "app-control-db");
          builder.b(Migrations.getFirstMigration(), Migrations.getSecondMigration());
          builder.e();
          final AppControlDataBase database = (AppControlDataBase) builder.d();
          AppControlDataBase.setInstance(database);
        }
      }
      return AppControlDataBase.getInstance();
    }

  }
}
