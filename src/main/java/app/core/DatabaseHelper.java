package app.core;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/*
 * Database utils that extends from Android SQLiteOpenHelper class and make initializations database processes easily
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    public static String DATABASE_PATH;

    public static String DATABASE_NAME = "questions_db.sqlite";

    public static String TABLE_STATS = "stats";

    public static SQLiteDatabase myDatabase;

    public final Context myContext;

    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, 1);
        DATABASE_PATH = context.getDatabasePath(DATABASE_NAME).getParent() + "/";
        this.myContext = context;
    }


    private boolean databaseExists() {

        File dbFile = new File(DATABASE_PATH + DATABASE_NAME);

        return dbFile.exists();

    }

    private void copyDatabaseFromAssets() throws IOException {

        //Open your local db as the input stream
        InputStream myInput = myContext.getAssets().open(DATABASE_NAME);

        // Path to the just created empty db
        String outFileName = DATABASE_PATH + DATABASE_NAME;

        //Open the empty db as the output stream
        OutputStream myOutput = new FileOutputStream(outFileName);

        //transfer bytes from the inputfile to the outputfile
        byte[] buffer = new byte[1024];
        int length;
        while ((length = myInput.read(buffer)) > 0) {
            myOutput.write(buffer, 0, length);
        }

        //Close the streams
        myOutput.flush();
        myOutput.close();
        myInput.close();

    }

    /**
     * Creates a empty database on the system and rewrites it with your own database.
     */
    public void createDatabase() throws IOException {
        boolean dbExist = databaseExists();
        if (!dbExist) {
            //By calling this method and empty database will be created into the default system path
            //of your application so we are going to be able to overwrite that database with our database.
            this.getReadableDatabase();
            this.close();
            try {
                copyDatabaseFromAssets();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }


    @Override
    public void close() {
        if (myDatabase != null) {
            myDatabase.close();
        }
        super.close();
    }

    public DatabaseHelper prepareDatabase() throws SQLException {
        try {
            createDatabase();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return this;
    }

    public boolean checkDatabase(boolean open) {
        if (open) {

            if (myDatabase == null || (myDatabase != null && !myDatabase.isOpen()))
                myDatabase = getReadableDatabase();

            if (!myDatabase.isReadOnly()) {
                myDatabase.close();
                myDatabase = getReadableDatabase();
            }
        }

        String query = "select DISTINCT tbl_name from sqlite_master where tbl_name = '" + TABLE_STATS + "'";
        Cursor cursor = myDatabase.rawQuery(query, null);
        boolean exists = (cursor != null);

        if (exists && cursor != null) {
            if (cursor.getCount() > 0)
                exists = true;
            else exists = false;

            cursor.close();
        }
        return exists;
    }

    public synchronized Cursor getStatistics() {
        try {
            String sql = "SELECT * FROM " + TABLE_STATS;
            Cursor cursor = myDatabase.rawQuery(sql, null);
            if (cursor != null) {
                cursor.moveToNext();
            }
            return cursor;
        } catch (SQLException e) {
            return null;
        }
    }

    public synchronized DatabaseHelper reopenDatabase() throws SQLException {

        try {
            openDatabase();
            close();
            myDatabase = this.getReadableDatabase();
        } catch (SQLException e) {

        }
        return this;
    }

    public synchronized boolean openDatabase() throws SQLException {
        String myPath = DATABASE_PATH + DATABASE_NAME;
        myDatabase = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.NO_LOCALIZED_COLLATORS);
        return myDatabase != null;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_STATS);
        onCreate(db);
    }
}
