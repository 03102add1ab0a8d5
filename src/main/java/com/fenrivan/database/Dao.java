/*
 * Implements `IDao` over one writable `SQLiteDatabase` whose schema and version come from the raw
 * resource `R.raw.ddl`. The constructor runs `getVersion`, which uses `DDLReader` to fill
 * `version` and `ddlSql`, then passes both to the nested `Database` helper. The helper runs the
 * DDL on first creation and again on any version change. `DDLReader` strips comments, takes a
 * `version=` line and joins the other lines into statements split on semicolons. Queries return
 * each row as a map from the lower-cased column name to the column's string value.
 */
package com.fenrivan.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.fenrivan.framework.helper.StackHelper;
import com.fenrivan.framework.iface.IDao;
import com.fenrivan.sqlandconnction.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Dao实现类
 * 自己去写了个ddl读取
 */
public class Dao implements IDao {
    /**
     * Stays 0 if reading the resource fails, and `SQLiteOpenHelper` rejects versions below 1.
     */
    private int version;
    private String[] ddlSql;
    /**
     * Only read during construction, while the constructor's own context argument still holds the
     * object strongly.
     */
    private WeakReference<Context> context;
    private SQLiteDatabase db;

    public Dao(Context context, String dbName) {
        this.context = new WeakReference<>(context);
        // Has to run before `Database` is built, because it fills the `version` and `ddlSql` that
        // the helper is given.
        getVersion();
        // `getWritableDatabase` opens or creates the file, which is when `Database.onCreate`,
        // `onUpgrade` or `onDowngrade` runs.
        db = new Database(context, dbName, version, ddlSql).getWritableDatabase();
    }

    /**
     * 读取ddl文件中的版本号和DDL语句
     *
     * @return 始终为-1
     */
    public int getVersion() {
        // try-with-resources closes the stream. Any failure, including a bad version line from
        // `DDLReader`, is passed to `StackHelper.printStack` and leaves the fields unset.
        try (InputStream in = context.get().getResources().openRawResource(R.raw.ddl)) {
            DDLReader ddlReader = new DDLReader(in);
            ddlReader.read();
            version = ddlReader.getVersion();
            ddlSql = ddlReader.ddlSql();
        } catch (Exception e) {
            StackHelper.printStack(e);
        }
        return -1;
    }

    /**
     * 关闭数据库连接
     */
    public void close() {
        db.close();
    }

    /**
     * 通过数据库查询
     *
     * @param sql sql的Query语句
     * @return 查询结果List[HashMap[key:fieldName ,value:obj.toString]]
     */
    @Override
    public List<HashMap<String, Object>> query(final String sql) {
        // Returns null when there is no database; otherwise a list that is empty when no row
        // matches.
        List<HashMap<String, Object>> list = null;
        if (db != null) {
            Cursor cursor = db.rawQuery(sql, null);
            try {
                list = new ArrayList<HashMap<String, Object>>();
                while (cursor.moveToNext()) {
                    HashMap<String, Object> map = new HashMap<String, Object>();
                    for (int i = 0; i < cursor.getColumnCount(); i++) {
                        Log.i(cursor.getColumnName(i), cursor.getString(i) == null ? "null" : cursor.getString(i));
                        // Every value is read with `getString`, so numbers arrive as text and SQL
                        // NULL arrives as a null value.
                        map.put(cursor.getColumnName(i).toLowerCase(), cursor.getString(i));
                    }
                    list.add(map);
                }
            } finally {
                cursor.close();
            }
        }
        return list;
    }

    /**
     * 原生分页，会自动拼接limit 和 offset
     *
     * @param sql      sql
     * @param curPage  页码
     * @param pageSize 页容量
     * @return 当前页的查询结果
     */
    @Override
    public List<HashMap<String, Object>> query(String sql, int curPage, int pageSize) {
        // Pages count from 1: curPage 3 with pageSize 10 gives offset 20, which is rows 21 to 30.
        int offset = (curPage - 1) * pageSize;
        // Wrapping the query as a subquery with alias a lets any select, even one with its own
        // order by, be limited.
        return query("select * from (" + sql + ") a limit " + pageSize + " offset " + offset);
    }

    /**
     * 通过sql语句返回第一行
     *
     * @param sql Query sql语句
     * @return 第一行数据，无数据时为null
     */
    @Override
    public HashMap<String, Object> queryObj(String sql) {
        List<HashMap<String, Object>> list = query(sql);
        return list.isEmpty() ? null : list.get(0);
    }

    /**
     * 通过数据库更新
     *
     * @param sql sql语句
     * @return int 1:更新成功，0：更新失败，-1：db=null
     */
    @Override
    public int update(String sql) {
        // Returns -1 with no database. An exception from `execSQL` is logged with its SQL and
        // reported as 0, not thrown.
        if (db == null) {
            return -1;
        }
        try {
            db.execSQL(sql);
            return 1;
        } catch (Exception e) {
            Log.e("appsql", sql);
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * 通过sql语句获得记录数
     *
     * @param sql sql语句
     * @return int
     */
    @Override
    public int getCount(String sql) {
        // `sql` must be a select that works as a subquery, e.g. `CacheProvider`'s "select * from
        // storage where id=...".
        String str = "select count(*) from (" + sql + ") a";
        Cursor cursor = db.rawQuery(str, null);
        try {
            // count(*) yields exactly one row, so the result of `moveToFirst` needs no check.
            cursor.moveToFirst();
            return cursor.getInt(0);
        } finally {
            cursor.close();
        }
    }

    /**
     * ddl文件读取
     * 形似java代码 支持//、#注释和单行的/* *&#47;注释
     * 格式:
     *
     * <p>
     * create table StorageSqlLite(
     * id                   INTEGER          primary key  autoincrement,
     * json                 TEXT             not null
     * );
     * version=1
     * </p>
     *
     * <p/>
     * 备注：1.每个SQL语句必须要有分号";"<br>
     * 2.version请写单独一行 必须为version=正整数 <br>
     */
    public static class DDLReader {
        /**
         * Lines are trimmed and appended with no separator, so a line break between two words
         * joins them, e.g. "create table" and "T(" become "create tableT(".
         */
        private StringBuilder allSql;
        private BufferedReader bufferedReader;
        private int version;

        /**
         * 构造函数
         *
         * @param in 输入流
         */
        public DDLReader(InputStream in) {
            bufferedReader = new BufferedReader(new InputStreamReader(in));
            allSql = new StringBuilder();
            version = 0;
        }

        /**
         * 开始读取
         */
        public void read() {
            try {
                // Reading stops when `ready()` reports no more input or `readLine` returns null.
                while (bufferedReader.ready()) {
                    String line = bufferedReader.readLine();
                    if (line == null) break;
                    lineRead(line);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        /**
         * 对每行文本的处理
         *
         * @param line 每行的文本
         */
        private void lineRead(String line) {
            if (line.isEmpty()) return;
            line = line.replaceAll("\\/\\*[\\S\\s]*?\\*\\/", "");
            line = line.replaceAll("\\/\\/[\\S\\s]*$", "");
            line = line.replaceAll("\\#[\\S\\s]*$", "");
            line = line.trim();
            if (line.isEmpty()) return;

            // Any line starting with "version" is taken as the version. "version = 2" splits into
            // "version " and " 2" and gives 2, while "version=" or "version=x" throws. A later
            // version line overrides an earlier one.
            if (line.startsWith("version")) {
                String[] versions = line.split("=");
                if (versions.length < 2) {
                    throw new RuntimeException("ddl文件version设置错误 必须version=版本号为单独一行");
                }
                try {
                    version = Integer.valueOf(versions[1].trim());
                } catch (Exception e) {
                    throw new RuntimeException("ddl文件version设置错误 version必须为正整数");
                }
            } else {
                allSql.append(line);
            }
        }

        /**
         * 获取版本号
         *
         * @return 0：未获取到版本号  1或更多：版本号
         */
        public int getVersion() {
            return version;
        }

        /**
         * 获取的DDL集合
         *
         * @return 所有DDL集合
         */
        public String[] ddlSql() {
            // split drops trailing empty pieces, so "create a;create b;" gives two statements.
            return allSql.toString().split(";");
        }
    }

    /**
     * 数据库操作类,用来创建表结构
     */
    public static class Database extends SQLiteOpenHelper {
        private String[] ddls;

        /**
         * 数据库创建构造函数
         *
         * @param context 上下文
         * @param name    数据库名
         * @param version 版本号
         * @param ddls    DDL语句
         */
        public Database(Context context, String name, int version, String[] ddls) {
            super(context, name, null, version);
            this.ddls = ddls;
        }

        @Override
        public void onCreate(SQLiteDatabase sqLiteDatabase) {
            for (int i = 0; i < ddls.length; i++) {
                if (ddls.length == 0) continue;
                sqLiteDatabase.execSQL(ddls[i]);
            }
            // On each open, `SQLiteOpenHelper` calls only one of `onCreate`, `onUpgrade` or
            // `onDowngrade`, and `Dao` opens once. After this the strings are not needed.
            ddls = null;
            System.gc();
        }

        @Override
        public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
            // Both directions rerun the whole DDL on the existing database without dropping any
            // table first.
            if (oldVersion != newVersion) onCreate(sqLiteDatabase);
        }

        @Override
        public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            if (oldVersion != newVersion) onCreate(db);
        }
    }
}
