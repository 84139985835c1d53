// Stand-in for the database library's connection: an Android SQLiteDatabase.
package d0;

import android.database.sqlite.SQLiteDatabase;

public final class a_2 {
    public final SQLiteDatabase a;

    public a_2(SQLiteDatabase a) {
        this.a = a;
    }
}
