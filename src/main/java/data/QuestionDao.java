package data;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Transaction;

import com.renmevan.slovenskokviz.models.Question;

import java.util.ArrayList;
import java.util.List;

@Dao
public abstract class QuestionDao {

    @Query("SELECT id FROM questions WHERE language = :language")
    abstract List<Integer> queryQuestionIds(String language);

    /**
     * Ids of the stored questions of one language, in a list the game can shuffle.
     */
    public ArrayList<Integer> getQuestionIds(String language) {
        return new ArrayList<>(queryQuestionIds(language));
    }

    @Query("SELECT * FROM questions WHERE id = :id")
    public abstract Question getQuestion(int id);

    @Query("DELETE FROM questions WHERE language = :language")
    abstract void deleteQuestions(String language);

    @Insert
    abstract void insertAll(List<Question> questions);

    /**
     * Puts the downloaded questions in place of the language's stored ones, in one transaction.
     * They are stored as new rows of that language, whatever ids the server gives them.
     */
    @Transaction
    public void replaceQuestions(String language, List<Question> questions) {
        deleteQuestions(language);
        for (Question question : questions) {
            question.id = 0;
            question.setLanguage(language);
        }
        insertAll(questions);
    }
}
