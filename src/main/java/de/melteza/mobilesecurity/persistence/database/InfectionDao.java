package de.melteza.mobilesecurity.persistence.database;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import de.melteza.mobilesecurity.scan.results.infection.AppInfection;
import de.melteza.mobilesecurity.scan.results.infection.FileInfection;

import java.util.List;

/**
 * Stored infections of apps and files, one row per path in each table.
 */
@Dao
public interface InfectionDao {
    /**
     * IGNORE keeps the stored row when its path is already there, so a repeat detection leaves
     * is_ignored and first_found as they were.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    void insert(AppInfection infection);

    /**
     * As for apps: a path that is already stored keeps its row.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    void insert(FileInfection infection);

    @Delete
    void remove(AppInfection infection);

    @Delete
    void remove(FileInfection infection);

    /**
     * Rows are matched by path; a row whose path isn't stored changes nothing.
     */
    @Update(onConflict = OnConflictStrategy.REPLACE)
    void update(AppInfection infection);

    @Update(onConflict = OnConflictStrategy.REPLACE)
    void update(FileInfection infection);

    /**
     * Sorted by detection name; the LiveData variant below runs again whenever the table changes.
     */
    @Query("SELECT * from app_infection ORDER BY detection_name ASC")
    List<AppInfection> getAppInfections();

    @Query("SELECT * from app_infection ORDER BY detection_name ASC")
    LiveData<List<AppInfection>> getLiveDataAppInfections();

    @Query("SELECT * from file_infection ORDER BY detection_name ASC")
    List<FileInfection> getFileInfections();

    @Query("SELECT * from file_infection ORDER BY detection_name ASC")
    LiveData<List<FileInfection>> getLiveDataFileInfections();
}
