/*
 * Inserts one entity through a statement shared via SharedSQLiteStatement. insert acquires the
 * statement, lets the subclass bind the entity's values, executes it, and releases it in finally,
 * so a failing bind or insert still returns the statement.
 */
package room.statement;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

public abstract class StatementInsertAdapter<T> extends SharedSQLiteStatement {
    public StatementInsertAdapter(RoomDatabase database) {
        super(database);
    }

    public final void insert(T entity) {
        SupportSQLiteStatement statement = acquire();
        try {
            bind(statement, entity);
            statement.executeInsert();
        } finally {
            release(statement);
        }
    }

    /**
     * Must bind a value for every placeholder in the subclass's SQL.
     */
    protected abstract void bind(SupportSQLiteStatement statement, T entity);
}
