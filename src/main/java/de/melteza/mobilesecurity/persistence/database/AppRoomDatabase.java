package de.melteza.mobilesecurity.persistence.database;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import de.melteza.mobilesecurity.scan.results.infection.AppInfection;
import de.melteza.mobilesecurity.scan.results.infection.FileInfection;

/**
 * The app's database of found infections; one instance per process.
 */
@Database(version = 1, entities = {AppInfection.class, FileInfection.class}, exportSchema = false)
public abstract class AppRoomDatabase extends RoomDatabase {
    // Volatile so the double-checked locking in getDatabase never hands out a half-built instance.
    private static final String DATABASE_NAME = "app_room_database";

    private static volatile AppRoomDatabase instance;

    public abstract InfectionDao getInfectionDao();

    public static AppRoomDatabase getDatabase(Context context) {
        if (instance == null) {
            synchronized (AppRoomDatabase.class) {
                if (instance == null) {
                    // The application context keeps the singleton from holding an activity. On a
                    // schema version change with no migration, the tables are dropped and all
                    // stored infections are lost.
                    instance = Room.databaseBuilder(context.getApplicationContext(), AppRoomDatabase.class, DATABASE_NAME)
                            .fallbackToDestructiveMigration()
                            .build();
                }
            }
        }
        return instance;
    }
}
