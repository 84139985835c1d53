// Stand-in for the database library's bundled driver: opens Android's SQLite at the path (":memory:" in memory).
package d0;

import android.database.sqlite.SQLiteDatabase;

public final class c_2 implements b_2 {
    @Override
    public a_2 f(String fileName) {
        return new a_2(fileName.equals(":memory:") ? SQLiteDatabase.create(null) : SQLiteDatabase.openOrCreateDatabase(fileName, null));
    }
}
