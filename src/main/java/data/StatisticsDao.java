/*
 * Stores finished games in the statistics table and reads them back one language at a time.
 * getStatistics copies the Room result into an ArrayList for callers that need that type.
 */
package data;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;

import com.renmevan.slovenskokviz.models.Statistics;

import java.util.ArrayList;
import java.util.List;

@Dao
public abstract class StatisticsDao {

    @Insert
    public abstract void insert(Statistics statistics);

    @Insert
    public abstract void insertAll(List<Statistics> statistics);

    /**
     * With newestFirst false, the CASE gives NULL for every row, so the first key ties and rows
     * fall back to ascending date. With it true, rows run from the latest date. In SQLite a
     * negative limit means no limit.
     */
    @Query("SELECT * FROM statistics WHERE lang = :language"
            + " ORDER BY CASE WHEN :newestFirst THEN date END DESC, date LIMIT :limit")
    abstract List<Statistics> queryStatistics(String language, boolean newestFirst, int limit);

    /**
     * The stored games of one language, newest first when asked, at most limit of them.
     */
    public ArrayList<Statistics> getStatistics(String language, boolean newestFirst, int limit) {
        return new ArrayList<>(queryStatistics(language, newestFirst, limit));
    }

    @Query("DELETE FROM statistics")
    public abstract void deleteAll();
}
