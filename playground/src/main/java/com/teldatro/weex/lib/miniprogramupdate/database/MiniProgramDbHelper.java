/*
 * Opens the MINI_PROGRAM SQLite file and keeps its schema at version 5. A new file gets six tables
 * from onCreate: a program table and a pages table, each in a main, dev and trial copy, with
 * columns named by MiniProgramDb constants. An older file goes through onUpgrade, which chains
 * step methods by switch fall-through from the stored version upward. The last step drops every
 * table and calls onCreate, so upgraded files and fresh files end with the same empty schema.
 * SQLiteOpenHelper chooses which path runs when the database is first opened, not when the helper
 * is constructed.
 */
package com.teldatro.weex.lib.miniprogramupdate.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class MiniProgramDbHelper extends SQLiteOpenHelper {
    private static final String DB_NAME = "MINI_PROGRAM.db";
    /**
     * SQLiteOpenHelper compares this with the version stored in the file. It calls onCreate for a
     * new file and onUpgrade when the stored version is lower. Raising it needs a matching case at
     * the end of the switch in onUpgrade. No onDowngrade override exists here, so
     * SQLiteOpenHelper's default handling applies to a file with a higher version.
     */
    private static final int DB_VERSION = 5;

    /**
     * The null argument selects the default cursor factory.
     */
    public MiniProgramDbHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        // Main program table. autoID is the autoincrement key, IsAllowCollect, ShowType and
        // History are INTEGER, and the other columns are text. SQLite does not enforce VARCHAR
        // lengths, so 30 and 255 do not limit stored values. The "if not exists" clause lets this
        // statement run without error when the table is already present.
        sqLiteDatabase.execSQL("create table if not exists " + MiniProgramDb.MiniProgramEntity.TABLE_NAME + "("
                + MiniProgramDb.MiniProgramEntity.Column.autoID + " INTEGER primary key autoincrement, "
                + MiniProgramDb.MiniProgramEntity.Column.AppId + " VARCHAR(30), "
                + MiniProgramDb.MiniProgramEntity.Column.AppName + " VARCHAR(30), "
                + MiniProgramDb.MiniProgramEntity.Column.ProjectType + " VARCHAR(30), "
                + MiniProgramDb.MiniProgramEntity.Column.Company + " VARCHAR(30), "
                + MiniProgramDb.MiniProgramEntity.Column.Icon + " VARCHAR(255), "
                + MiniProgramDb.MiniProgramEntity.Column.Md5 + " VARCHAR(30), "
                + MiniProgramDb.MiniProgramEntity.Column.UpdateTime + " VARCHAR(30), "
                + MiniProgramDb.MiniProgramEntity.Column.Url + " VARCHAR(255), "
                + MiniProgramDb.MiniProgramEntity.Column.Version + " VARCHAR(30), "
                + MiniProgramDb.MiniProgramEntity.Column.Description + " VARCHAR(255), "
                + MiniProgramDb.MiniProgramEntity.Column.IsAllowCollect + " INTEGER, "
                + MiniProgramDb.MiniProgramEntity.Column.WealthId + " VARCHAR(30), "
                + MiniProgramDb.MiniProgramEntity.Column.WealthIcon + " VARCHAR(255), "
                + MiniProgramDb.MiniProgramEntity.Column.WealthName + " VARCHAR(30), "
                + MiniProgramDb.MiniProgramEntity.Column.ShowType + " INTEGER, "
                + MiniProgramDb.MiniProgramEntity.Column.History + " INTEGER" + ")");

        // Main pages table, with its own autoincrement key. Rows are tied to a program only
        // through the AppId text value, with no foreign key.
        sqLiteDatabase.execSQL("create table if not exists " + MiniProgramDb.MiniPagesEntity.TABLE_NAME + "("
                + MiniProgramDb.MiniPagesEntity.Column.autoId + " INTEGER primary key autoincrement, "
                + MiniProgramDb.MiniPagesEntity.Column.AppId + " VARCHAR(30), "
                + MiniProgramDb.MiniPagesEntity.Column.Pages + " VARCHAR(255), "
                + MiniProgramDb.MiniPagesEntity.Column.GlobalStyle + " VARCHAR(30), "
                + MiniProgramDb.MiniPagesEntity.Column.TabBar + " VARCHAR(255), "
                + MiniProgramDb.MiniPagesEntity.Column.History + " INTEGER" + ")");

        // Dev copy of the program table. Its column list must stay identical to the main table's,
        // because the upgrade steps alter all three copies the same way.
        sqLiteDatabase.execSQL("create table if not exists " + MiniProgramDb.MiniProgramEntity.DEV_TABLE_NAME + "("
                + MiniProgramDb.MiniProgramEntity.Column.autoID + " INTEGER primary key autoincrement, "
                + MiniProgramDb.MiniProgramEntity.Column.AppId + " VARCHAR(30), "
                + MiniProgramDb.MiniProgramEntity.Column.AppName + " VARCHAR(30), "
                + MiniProgramDb.MiniProgramEntity.Column.ProjectType + " VARCHAR(30), "
                + MiniProgramDb.MiniProgramEntity.Column.Company + " VARCHAR(30), "
                + MiniProgramDb.MiniProgramEntity.Column.Icon + " VARCHAR(255), "
                + MiniProgramDb.MiniProgramEntity.Column.Md5 + " VARCHAR(30), "
                + MiniProgramDb.MiniProgramEntity.Column.UpdateTime + " VARCHAR(30), "
                + MiniProgramDb.MiniProgramEntity.Column.Url + " VARCHAR(255),"
                + MiniProgramDb.MiniProgramEntity.Column.Version + " VARCHAR(30), "
                + MiniProgramDb.MiniProgramEntity.Column.Description + " VARCHAR(255), "
                + MiniProgramDb.MiniProgramEntity.Column.IsAllowCollect + " INTEGER, "
                + MiniProgramDb.MiniProgramEntity.Column.WealthId + " VARCHAR(30), "
                + MiniProgramDb.MiniProgramEntity.Column.WealthIcon + " VARCHAR(255), "
                + MiniProgramDb.MiniProgramEntity.Column.WealthName + " VARCHAR(30), "
                + MiniProgramDb.MiniProgramEntity.Column.ShowType + " INTEGER, "
                + MiniProgramDb.MiniProgramEntity.Column.History + " INTEGER" + ")");

        // Dev copy of the pages table, with the same columns as the main pages table.
        sqLiteDatabase.execSQL("create table if not exists " + MiniProgramDb.MiniPagesEntity.DEV_TABLE_NAME + "("
                + MiniProgramDb.MiniPagesEntity.Column.autoId + " INTEGER primary key autoincrement, "
                + MiniProgramDb.MiniPagesEntity.Column.AppId + " VARCHAR(30), "
                + MiniProgramDb.MiniPagesEntity.Column.Pages + " VARCHAR(255), "
                + MiniProgramDb.MiniPagesEntity.Column.GlobalStyle + " VARCHAR(30), "
                + MiniProgramDb.MiniPagesEntity.Column.TabBar + " VARCHAR(255), "
                + MiniProgramDb.MiniPagesEntity.Column.History + " INTEGER" + ")");

        // Trial copy of the program table, with the same columns as the main program table.
        sqLiteDatabase.execSQL("create table if not exists " + MiniProgramDb.MiniProgramEntity.TRIAL_TABLE_NAME + "("
                + MiniProgramDb.MiniProgramEntity.Column.autoID + " INTEGER primary key autoincrement, "
                + MiniProgramDb.MiniProgramEntity.Column.AppId + " VARCHAR(30), "
                + MiniProgramDb.MiniProgramEntity.Column.AppName + " VARCHAR(30), "
                + MiniProgramDb.MiniProgramEntity.Column.ProjectType + " VARCHAR(30), "
                + MiniProgramDb.MiniProgramEntity.Column.Company + " VARCHAR(30), "
                + MiniProgramDb.MiniProgramEntity.Column.Icon + " VARCHAR(255), "
                + MiniProgramDb.MiniProgramEntity.Column.Md5 + " VARCHAR(30), "
                + MiniProgramDb.MiniProgramEntity.Column.UpdateTime + " VARCHAR(30), "
                + MiniProgramDb.MiniProgramEntity.Column.Url + " VARCHAR(255),"
                + MiniProgramDb.MiniProgramEntity.Column.Version + " VARCHAR(30), "
                + MiniProgramDb.MiniProgramEntity.Column.Description + " VARCHAR(255), "
                + MiniProgramDb.MiniProgramEntity.Column.IsAllowCollect + " INTEGER, "
                + MiniProgramDb.MiniProgramEntity.Column.WealthId + " VARCHAR(30), "
                + MiniProgramDb.MiniProgramEntity.Column.WealthIcon + " VARCHAR(255), "
                + MiniProgramDb.MiniProgramEntity.Column.WealthName + " VARCHAR(30), "
                + MiniProgramDb.MiniProgramEntity.Column.ShowType + " INTEGER, "
                + MiniProgramDb.MiniProgramEntity.Column.History + " INTEGER" + ")");

        // Trial copy of the pages table. After this statement all six tables match the version 5
        // schema.
        sqLiteDatabase.execSQL("create table if not exists " + MiniProgramDb.MiniPagesEntity.TRIAL_TABLE_NAME + "("
                + MiniProgramDb.MiniPagesEntity.Column.autoId + " INTEGER primary key autoincrement, "
                + MiniProgramDb.MiniPagesEntity.Column.AppId + " VARCHAR(30), "
                + MiniProgramDb.MiniPagesEntity.Column.Pages + " VARCHAR(255), "
                + MiniProgramDb.MiniPagesEntity.Column.GlobalStyle + " VARCHAR(30), "
                + MiniProgramDb.MiniPagesEntity.Column.TabBar + " VARCHAR(255), "
                + MiniProgramDb.MiniPagesEntity.Column.History + " INTEGER" + ")");
    }

    /**
     * newVersion is not read. The chain always runs to version 5 from the case that matches
     * oldVersion. SQLiteOpenHelper runs this inside a transaction, so an exception in any step
     * rolls back every earlier step and leaves the stored version unchanged.
     */
    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {

        // The cases have no break on purpose. Execution enters at oldVersion and falls through
        // every later case. Example: oldVersion 2 runs update2To3, then update3To4, then
        // update4to5. A value outside 1 to 4 reaches default and changes nothing.
        switch (oldVersion) {
            case 1:
                // Each step assumes the tables already have the previous version's shape. SQLite
                // rejects ADD COLUMN for a column that already exists, and that failure aborts the
                // whole upgrade.
                update1To2(sqLiteDatabase);
            case 2:
                update2To3(sqLiteDatabase);
            case 3:
                update3To4(sqLiteDatabase);
            case 4:
                update4to5(sqLiteDatabase);
            default:
                break;
        }
    }

    /**
     * Adds the TabBar column to the main, trial and dev pages tables. Rows that already exist get
     * NULL in it.
     */
    private void update1To2(SQLiteDatabase sqLiteDatabase) {
        sqLiteDatabase.execSQL("Alter table "
                + MiniProgramDb.MiniPagesEntity.TABLE_NAME
                + " add column "
                + MiniProgramDb.MiniPagesEntity.Column.TabBar
                + " VARCHAR(255) "
        );

        sqLiteDatabase.execSQL("Alter table "
                + MiniProgramDb.MiniPagesEntity.TRIAL_TABLE_NAME
                + " add column "
                + MiniProgramDb.MiniPagesEntity.Column.TabBar
                + " VARCHAR(255) "
        );

        sqLiteDatabase.execSQL("Alter table "
                + MiniProgramDb.MiniPagesEntity.DEV_TABLE_NAME
                + " add column "
                + MiniProgramDb.MiniPagesEntity.Column.TabBar
                + " VARCHAR(255) "
        );
    }

    /**
     * Adds six columns, Version, Description, IsAllowCollect, WealthId, WealthIcon and WealthName,
     * to each of the three program tables. That is eighteen statements in total, grouped by table.
     * Existing rows get NULL in every new column, because no default is given.
     */
    private void update2To3(SQLiteDatabase sqLiteDatabase) {
        sqLiteDatabase.execSQL("Alter table "
                + MiniProgramDb.MiniProgramEntity.TABLE_NAME
                + " add column "
                + MiniProgramDb.MiniProgramEntity.Column.Version
                + " VARCHAR(30) "
        );
        sqLiteDatabase.execSQL("Alter table "
                + MiniProgramDb.MiniProgramEntity.TABLE_NAME
                + " add column "
                + MiniProgramDb.MiniProgramEntity.Column.Description
                + " VARCHAR(255) "
        );
        sqLiteDatabase.execSQL("Alter table "
                + MiniProgramDb.MiniProgramEntity.TABLE_NAME
                + " add column "
                + MiniProgramDb.MiniProgramEntity.Column.IsAllowCollect
                + " INTEGER "
        );
        sqLiteDatabase.execSQL("Alter table "
                + MiniProgramDb.MiniProgramEntity.TABLE_NAME
                + " add column "
                + MiniProgramDb.MiniProgramEntity.Column.WealthId
                + " VARCHAR(30) "
        );
        sqLiteDatabase.execSQL("Alter table "
                + MiniProgramDb.MiniProgramEntity.TABLE_NAME
                + " add column "
                + MiniProgramDb.MiniProgramEntity.Column.WealthIcon
                + " VARCHAR(255) "
        );
        sqLiteDatabase.execSQL("Alter table "
                + MiniProgramDb.MiniProgramEntity.TABLE_NAME
                + " add column "
                + MiniProgramDb.MiniProgramEntity.Column.WealthName
                + " VARCHAR(30) "
        );

        // Same six columns again, for the trial program table.
        sqLiteDatabase.execSQL("Alter table "
                + MiniProgramDb.MiniProgramEntity.TRIAL_TABLE_NAME
                + " add column "
                + MiniProgramDb.MiniProgramEntity.Column.Version
                + " VARCHAR(30) "
        );
        sqLiteDatabase.execSQL("Alter table "
                + MiniProgramDb.MiniProgramEntity.TRIAL_TABLE_NAME
                + " add column "
                + MiniProgramDb.MiniProgramEntity.Column.Description
                + " VARCHAR(255) "
        );
        sqLiteDatabase.execSQL("Alter table "
                + MiniProgramDb.MiniProgramEntity.TRIAL_TABLE_NAME
                + " add column "
                + MiniProgramDb.MiniProgramEntity.Column.IsAllowCollect
                + " INTEGER "
        );
        sqLiteDatabase.execSQL("Alter table "
                + MiniProgramDb.MiniProgramEntity.TRIAL_TABLE_NAME
                + " add column "
                + MiniProgramDb.MiniProgramEntity.Column.WealthId
                + " VARCHAR(30) "
        );
        sqLiteDatabase.execSQL("Alter table "
                + MiniProgramDb.MiniProgramEntity.TRIAL_TABLE_NAME
                + " add column "
                + MiniProgramDb.MiniProgramEntity.Column.WealthIcon
                + " VARCHAR(255) "
        );
        sqLiteDatabase.execSQL("Alter table "
                + MiniProgramDb.MiniProgramEntity.TRIAL_TABLE_NAME
                + " add column "
                + MiniProgramDb.MiniProgramEntity.Column.WealthName
                + " VARCHAR(30) "
        );

        // Same six columns again, for the dev program table.
        sqLiteDatabase.execSQL("Alter table "
                + MiniProgramDb.MiniProgramEntity.DEV_TABLE_NAME
                + " add column "
                + MiniProgramDb.MiniProgramEntity.Column.Version
                + " VARCHAR(30) "
        );
        sqLiteDatabase.execSQL("Alter table "
                + MiniProgramDb.MiniProgramEntity.DEV_TABLE_NAME
                + " add column "
                + MiniProgramDb.MiniProgramEntity.Column.Description
                + " VARCHAR(255) "
        );
        sqLiteDatabase.execSQL("Alter table "
                + MiniProgramDb.MiniProgramEntity.DEV_TABLE_NAME
                + " add column "
                + MiniProgramDb.MiniProgramEntity.Column.IsAllowCollect
                + " INTEGER "
        );
        sqLiteDatabase.execSQL("Alter table "
                + MiniProgramDb.MiniProgramEntity.DEV_TABLE_NAME
                + " add column "
                + MiniProgramDb.MiniProgramEntity.Column.WealthId
                + " VARCHAR(30) "
        );
        sqLiteDatabase.execSQL("Alter table "
                + MiniProgramDb.MiniProgramEntity.DEV_TABLE_NAME
                + " add column "
                + MiniProgramDb.MiniProgramEntity.Column.WealthIcon
                + " VARCHAR(255) "
        );
        sqLiteDatabase.execSQL("Alter table "
                + MiniProgramDb.MiniProgramEntity.DEV_TABLE_NAME
                + " add column "
                + MiniProgramDb.MiniProgramEntity.Column.WealthName
                + " VARCHAR(30) "
        );
    }

    /**
     * Adds the INTEGER ShowType column to the main, dev and trial program tables. Existing rows
     * hold NULL there until they are rewritten.
     */
    private void update3To4(SQLiteDatabase sqLiteDatabase) {
        sqLiteDatabase.execSQL("Alter table "
                + MiniProgramDb.MiniProgramEntity.TABLE_NAME
                + " add column "
                + MiniProgramDb.MiniProgramEntity.Column.ShowType
                + " INTEGER "
        );

        sqLiteDatabase.execSQL("Alter table "
                + MiniProgramDb.MiniProgramEntity.DEV_TABLE_NAME
                + " add column "
                + MiniProgramDb.MiniProgramEntity.Column.ShowType
                + " INTEGER "
        );

        sqLiteDatabase.execSQL("Alter table "
                + MiniProgramDb.MiniProgramEntity.TRIAL_TABLE_NAME
                + " add column "
                + MiniProgramDb.MiniProgramEntity.Column.ShowType
                + " INTEGER "
        );
    }

    /**
     * Does not alter the tables but rebuilds them. Every row in all six tables is discarded, so
     * any file older than version 5 ends up empty. The columns added by the earlier steps are
     * dropped here as well, but those steps still have to succeed before this one runs.
     */
    private void update4to5(SQLiteDatabase sqLiteDatabase) {
        // DROP without IF EXISTS requires each of the six tables to be present. A missing table
        // throws and rolls the upgrade back.
        sqLiteDatabase.execSQL("DROP table " + MiniProgramDb.MiniProgramEntity.TABLE_NAME);
        sqLiteDatabase.execSQL("DROP table " + MiniProgramDb.MiniPagesEntity.TABLE_NAME);
        sqLiteDatabase.execSQL("DROP table " + MiniProgramDb.MiniProgramEntity.TRIAL_TABLE_NAME);
        sqLiteDatabase.execSQL("DROP table " + MiniProgramDb.MiniPagesEntity.TRIAL_TABLE_NAME);
        sqLiteDatabase.execSQL("DROP table " + MiniProgramDb.MiniProgramEntity.DEV_TABLE_NAME);
        sqLiteDatabase.execSQL("DROP table " + MiniProgramDb.MiniPagesEntity.DEV_TABLE_NAME);
        // Runs only after all six drops, so every "create table if not exists" builds a fresh
        // table with the version 5 columns.
        onCreate(sqLiteDatabase);
    }
}
