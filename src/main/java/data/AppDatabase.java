package data;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.renmevan.slovenskokviz.models.Question;
import com.renmevan.slovenskokviz.models.Statistics;

/**
 * The app's one database: the downloaded questions and the statistics of finished games.
 * The game and the menu read it on the main thread, so main-thread queries are allowed.
 */
@Database(entities = {Question.class, Statistics.class}, version = 1)
public abstract class AppDatabase extends RoomDatabase {

    private static final String DATABASE_NAME = "quiz.db";

    private static AppDatabase instance;

    public static synchronized AppDatabase getInstance(Context context) {
        if (instance == null) {
            instance = Room.databaseBuilder(context.getApplicationContext(), AppDatabase.class, DATABASE_NAME)
                    .allowMainThreadQueries()
                    .build();
        }
        return instance;
    }

    public abstract QuestionDao questionDao();

    public abstract StatisticsDao statisticsDao();

    public abstract GameDao gameDao();
}
