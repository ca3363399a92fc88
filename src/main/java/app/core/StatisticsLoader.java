/*
 * Copies the rows of the stats table from the bundled SQLite file into AppDatabase once. The
 * import flag is consumed, DatabaseHelper prepares and reopens the file, and the table's presence
 * is checked. Every row then becomes a Statistics object, and all of them are inserted in one
 * batch through the statistics DAO.
 */
package app.core;

import android.content.Context;
import android.database.Cursor;

import com.renmevan.slovenskokviz.models.Statistics;

import java.util.ArrayList;

import data.AppDatabase;

public class StatisticsLoader {

    public static void loadStatistics(Context context, AppPreferences preferences, AppDatabase db){
        // The flag is cleared before the import runs, so an import that fails is not attempted
        // again on a later call.
        if(preferences.shouldImportStatistics()){
            preferences.setShouldImportStatistics(false);
        }else{
            return;
        }
        ArrayList<Statistics> statistics = new ArrayList<>();
        DatabaseHelper database = null;
        Cursor stats = null;
        try{
            database = new DatabaseHelper(context);
            database.prepareDatabase();
            database.reopenDatabase();
            if(database.checkDatabase(false)){
                stats = database.getStatistics();
                // getStatistics has already moved the cursor to the first row, so the loop reads
                // before advancing. An empty table leaves the cursor after the last row, so the
                // loop body never runs.
                while (!stats.isAfterLast()) {
                    Statistics stat = new Statistics();
                    stat.setLang(stats.getString(stats.getColumnIndexOrThrow("lang")));
                    stat.setLastQuestion(stats.getString(stats.getColumnIndexOrThrow("last_question")));
                    stat.setYourAnswer(stats.getString(stats.getColumnIndexOrThrow("your_answer")));
                    stat.setCorrectAnswer(stats.getString(stats.getColumnIndexOrThrow("correct_answer")));
                    stat.setWaitingTime(stats.getInt(stats.getColumnIndexOrThrow("waiting_time")));
                    stat.setAnswers(stats.getInt(stats.getColumnIndexOrThrow("answers")));
                    stat.setPoints(stats.getInt(stats.getColumnIndexOrThrow("points")));
                    // joker_1 to joker_4 fill hint50, hintStats, hintSwitch and hintPoint in that
                    // order.
                    stat.setHint50(stats.getInt(stats.getColumnIndexOrThrow("joker_1")));
                    stat.setHintStats(stats.getInt(stats.getColumnIndexOrThrow("joker_2")));
                    stat.setHintSwitch(stats.getInt(stats.getColumnIndexOrThrow("joker_3")));
                    stat.setHintPoint(stats.getInt(stats.getColumnIndexOrThrow("joker_4")));
                    stat.setDate(stats.getLong(stats.getColumnIndexOrThrow("date")));
                    statistics.add(stat);
                    stats.moveToNext();
                }
                if(!statistics.isEmpty()){
                    db.statisticsDao().insertAll(statistics);
                }
            }
        }catch(Exception exc){
            exc.printStackTrace();
        } finally {

            // Each close has its own try, so a null cursor or helper left behind when an earlier
            // step threw does not stop the other from closing.
            try {
                stats.close();
            } catch (Exception ignored) {
            }
            try {
                database.close();
            } catch (Exception ignored) {
            }
        }
    }
}
