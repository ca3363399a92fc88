/*
 * Tests PooledQuery's static pool of reusable SQL queries, a sorted map from capacity to one
 * released query. obtain(sql, argCount) takes the smallest released query whose capacity is at
 * least argCount and removes it from the pool, or else makes a new one. release puts a query back
 * under its capacity. bindTo replays only the first argCount bindings onto a SupportSQLiteProgram,
 * and the tests record those calls through a proxy. Because the pool is static, each test starts
 * by clearing it.
 */
package room.statement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import androidx.sqlite.db.SupportSQLiteProgram;

import org.junit.Before;
import org.junit.Test;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PooledQueryTest {

    @Before
    public void emptyPool() {
        synchronized (PooledQuery.QUERY_POOL) {
            PooledQuery.QUERY_POOL.clear();
        }
    }

    private static List<String> bind(PooledQuery query) {
        List<String> calls = new ArrayList<>();
        // The proxy logs each call as its name plus its arguments and returns null, since every
        // SupportSQLiteProgram method returns void; deepToString prints a byte[] as [1].
        query.bindTo((SupportSQLiteProgram) Proxy.newProxyInstance(PooledQueryTest.class.getClassLoader(),
                new Class<?>[]{SupportSQLiteProgram.class}, (proxy, method, args) -> {
                    calls.add(method.getName() + Arrays.deepToString(args));
                    return null;
                }));
        return calls;
    }

    @Test
    public void obtainReusesTheSmallestReleasedQueryThatFits() {
        PooledQuery two = PooledQuery.obtain("a", 2);
        PooledQuery five = PooledQuery.obtain("b", 5);
        PooledQuery eight = PooledQuery.obtain("c", 8);
        two.release();
        five.release();
        eight.release();

        // The pool holds 2, 5 and 8; 2 is too small for 3 arguments, so 5 is the smallest fit.
        PooledQuery reused = PooledQuery.obtain("SELECT ?, ?, ?", 3);
        assertSame(five, reused);
        assertEquals("SELECT ?, ?, ?", reused.getSql());
        assertEquals(3, reused.getArgCount());
        assertFalse(PooledQuery.QUERY_POOL.containsKey(5));
        // now the 8 is the smallest that fits; nothing fits 9, so a new one is made
        assertSame(eight, PooledQuery.obtain("d", 4));
        // The pool now holds only 2, so the new query gets capacity 9 and the pool keeps its
        // single entry.
        PooledQuery nine = PooledQuery.obtain("e", 9);
        assertEquals(9, nine.capacity);
        assertEquals(1, PooledQuery.QUERY_POOL.size());
    }

    @Test
    public void bindToSendsTheBoundArgumentsOfTheCurrentCountOnly() {
        PooledQuery query = PooledQuery.obtain("q", 5);
        query.bindLong(1, 7);
        query.bindString(2, "sk");
        query.bindNull(3);
        query.bindDouble(4, 1.5);
        query.bindBlob(5, new byte[]{1});
        assertEquals(Arrays.asList("bindLong[1, 7]", "bindString[2, sk]", "bindNull[3]",
                "bindDouble[4, 1.5]", "bindBlob[5, [1]]"), bind(query));
        query.release();

        // It needs 2 arguments, and the released capacity-5 query is the only one in the pool, so
        // it comes back.
        PooledQuery reused = PooledQuery.obtain("r", 2);
        assertSame(query, reused);
        // Bindings 3 to 5 are still stored, but only the first two are sent.
        assertEquals(Arrays.asList("bindLong[1, 7]", "bindString[2, sk]"), bind(reused));
        reused.clearBindings();
        // clearBindings leaves nulls, which are sent as bindNull for both indexes.
        assertEquals(Arrays.asList("bindNull[1]", "bindNull[2]"), bind(reused));
    }

    @Test
    public void poolKeepsOnePerCapacityAndTrimsLargestPastFifteen() {
        PooledQuery first = PooledQuery.obtain("a", 4);
        PooledQuery second = PooledQuery.obtain("b", 4);
        first.release();
        // The second release replaces the first under key 4.
        second.release();
        assertEquals(1, PooledQuery.QUERY_POOL.size());
        assertSame(second, PooledQuery.QUERY_POOL.get(4));

        PooledQuery.QUERY_POOL.clear();
        List<PooledQuery> queries = new ArrayList<>();
        for (int capacity = 1; capacity <= 16; capacity++) {
            queries.add(PooledQuery.obtain("q", capacity));
        }
        for (int i = 0; i < 15; i++) {
            queries.get(i).release();
        }
        assertEquals(15, PooledQuery.QUERY_POOL.size());
        // A sixteenth entry goes past fifteen, so the pool drops its largest capacities down to
        // ten entries and keeps 1 to 10.
        queries.get(15).release();
        assertEquals(10, PooledQuery.QUERY_POOL.size());
        assertEquals(10, (int) PooledQuery.QUERY_POOL.lastKey());
        assertEquals(1, (int) PooledQuery.QUERY_POOL.firstKey());
    }
}
