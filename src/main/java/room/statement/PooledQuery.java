/*
 * Records argument bindings in typed arrays indexed by position and replays them onto a real
 * SupportSQLiteProgram through bindTo. Instances are recycled through a shared TreeMap keyed by
 * capacity. obtain reuses the smallest pooled instance that is large enough, or allocates one, and
 * release puts it back and trims the pool. Bound values stay until they are overwritten, so
 * callers bind every index from 1 to argCount. An instance must not be touched after release,
 * because obtain may hand it to another caller.
 */
package room.statement;

import java.util.Arrays;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

import androidx.sqlite.db.SupportSQLiteProgram;
import androidx.sqlite.db.SupportSQLiteQuery;

/**
 * A query that keeps its bound arguments in primitive arrays, indexed from 1.
 *
 * Instances are pooled by capacity: take one with {@link #obtain(String, int)} and
 * hand it back with {@link #release()}.
 */
public class PooledQuery implements SupportSQLiteQuery, SupportSQLiteProgram {
    /**
     * Once the pool holds more than 15 entries it is cut back to 10.
     */
    private static final int POOL_LIMIT = 15;
    private static final int DESIRED_POOL_SIZE = 10;
    /**
     * Type codes start at 1, so a slot that was never bound holds 0, which bindTo's switch skips
     * without binding anything.
     */
    private static final int NULL = 1;
    private static final int LONG = 2;
    private static final int DOUBLE = 3;
    private static final int STRING = 4;
    private static final int BLOB = 5;
    /**
     * Fixed when the instance is allocated; argCount may be smaller when a larger pooled instance
     * is reused.
     */
    final int capacity;
    int argCount;
    final long[] longArgs;
    final double[] doubleArgs;
    final String[] stringArgs;
    final byte[][] blobArgs;
    private final int[] bindingTypes;
    /**
     * Guarded by synchronizing on itself, and holds at most one instance per capacity. Releasing
     * two instances of capacity 3 keeps only the one put last.
     */
    static final TreeMap<Integer, PooledQuery> QUERY_POOL = new TreeMap<>();
    private volatile String sql;

    private PooledQuery(int capacity) {
        this.capacity = capacity;
        // bindings are 1-based, so slot 0 stays unused
        int size = capacity + 1;
        bindingTypes = new int[size];
        longArgs = new long[size];
        doubleArgs = new double[size];
        stringArgs = new String[size];
        blobArgs = new byte[size][];
    }

    public static PooledQuery obtain(String query, int argumentCount) {
        synchronized (QUERY_POOL) {
            // ceilingEntry picks the smallest capacity at or above the request. With pooled
            // capacities 2 and 5, a request for 3 takes the capacity-5 instance and sets argCount
            // to 3, leaving slots 4 and 5 unused.
            Map.Entry<Integer, PooledQuery> entry = QUERY_POOL.ceilingEntry(argumentCount);
            if (entry != null) {
                QUERY_POOL.remove(entry.getKey());
                final PooledQuery sqliteQuery = entry.getValue();
                sqliteQuery.init(query, argumentCount);
                return sqliteQuery;
            }
        }
        // The new instance is allocated outside the lock and sized exactly to the request.
        PooledQuery sqLiteQuery = new PooledQuery(argumentCount);
        sqLiteQuery.init(query, argumentCount);
        return sqLiteQuery;
    }

    private static void trimPool() {
        // sync outside
        if (QUERY_POOL.size() > POOL_LIMIT) {
            int toBeRemoved = QUERY_POOL.size() - DESIRED_POOL_SIZE;
            // Removes entries from the largest capacity down. With 16 entries, the 6 largest are
            // dropped and 10 remain.
            final Iterator<Integer> iterator = QUERY_POOL.descendingKeySet().iterator();
            while (toBeRemoved-- > 0) {
                iterator.next();
                iterator.remove();
            }
        }
    }

    @Override
    public String getSql() {
        return sql;
    }

    @Override
    public int getArgCount() {
        return argCount;
    }

    @Override
    public void bindTo(SupportSQLiteProgram program) {
        // Only slots 1 to argCount are replayed, so leftovers from an earlier, larger use are
        // ignored.
        for (int i = 1; i <= argCount; i++) {
            switch (bindingTypes[i]) {
                case NULL:
                    program.bindNull(i);
                    break;
                case LONG:
                    program.bindLong(i, longArgs[i]);
                    break;
                case DOUBLE:
                    program.bindDouble(i, doubleArgs[i]);
                    break;
                case STRING:
                    program.bindString(i, stringArgs[i]);
                    break;
                case BLOB:
                    program.bindBlob(i, blobArgs[i]);
                    break;
            }
        }
    }

    void init(String query, int argCount) {
        this.sql = query;
        this.argCount = argCount;
    }

    /**
     * Returns this instance to the pool under the lock and trims the pool in the same critical
     * section, as trimPool requires.
     */
    public void release() {
        synchronized (QUERY_POOL) {
            QUERY_POOL.put(capacity, this);
            trimPool();
        }
    }

    @Override
    public void bindNull(int index) {
        bindingTypes[index] = NULL;
    }

    @Override
    public void bindLong(int index, long value) {
        bindingTypes[index] = LONG;
        longArgs[index] = value;
    }

    @Override
    public void bindDouble(int index, double value) {
        bindingTypes[index] = DOUBLE;
        doubleArgs[index] = value;
    }

    @Override
    public void bindString(int index, String value) {
        bindingTypes[index] = STRING;
        stringArgs[index] = value;
    }

    @Override
    public void bindBlob(int index, byte[] value) {
        bindingTypes[index] = BLOB;
        blobArgs[index] = value;
    }

    @Override
    public void clearBindings() {
        // Every slot then replays as bindNull. Long and double values are left in place but are
        // ignored because the type code decides what is bound.
        Arrays.fill(bindingTypes, NULL);
        Arrays.fill(stringArgs, null);
        Arrays.fill(blobArgs, null);
    }

    /**
     * Has nothing to free; instances go back to the pool only through release.
     */
    @Override
    public void close() {
    }
}
