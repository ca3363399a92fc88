package data;

import androidx.room.Dao;
import androidx.room.Query;

/**
 * The finished games are the rows of the statistics table.
 */
@Dao
public interface GameDao {

    @Query("SELECT COUNT(*) FROM statistics WHERE lang = :language")
    int countGames(String language);
}
