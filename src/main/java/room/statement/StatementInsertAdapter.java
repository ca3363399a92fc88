package room.statement;

import androidx.room.h_2;

import sqlite.SqlStatement;

public abstract class StatementInsertAdapter<T> extends SharedStatement {
    public StatementInsertAdapter(h_2 database) {
        super(database);
    }

    /**
     * Release runs in finally, so the statement is handed back even when bind or executeInsert
     * throws.
     */
    public final void insert(T entity) {
        SqlStatement statement = acquire();
        try {
            bind(statement, entity);
            statement.executeInsert();
        } finally {
            release(statement);
        }
    }

    /**
     * Binds the entity's values before each insert.
     */
    protected abstract void bind(SqlStatement statement, T entity);
}
