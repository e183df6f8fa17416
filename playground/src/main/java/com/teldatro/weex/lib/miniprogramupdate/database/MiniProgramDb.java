/*
 * Holds the table and column name strings that MiniProgramDbHelper builds into its SQL. Each
 * entity has a main, a dev and a trial table with the same columns. The values are the stored
 * schema names, so changing one means existing files no longer match what the helper queries.
 */
package com.teldatro.weex.lib.miniprogramupdate.database;

class MiniProgramDb {

    class MiniProgramEntity {
        /**
         * These three program tables are created with the same column list, so a new column has to
         * be added to all three, both in onCreate and in an upgrade step.
         */
        static final String TABLE_NAME = "mprogram_tb";
        static final String DEV_TABLE_NAME = "dev_mprogram_tb";
        static final String TRIAL_TABLE_NAME = "trial_mprogram_tb";

        class Column {
            /**
             * Primary key of every program table, declared there as INTEGER autoincrement.
             */
            static final String autoID = "autoId";
            static final String AppId = "appid";
            static final String AppName = "appname";
            static final String ProjectType = "projecttype";
            static final String Company = "company";
            static final String Icon = "icon";
            static final String Md5 = "md5";
            static final String UpdateTime = "updatetime";
            static final String Url = "url";
            static final String Version = "version";
            static final String Description = "description";
            static final String IsAllowCollect = "isAllowCollect";
            static final String WealthId = "wealthId";
            static final String WealthIcon = "wealthIcon";
            static final String WealthName = "wealthName";
            static final String ShowType = "showType";
            static final String History = "history";
        }
    }

    class MiniPagesEntity {
        /**
         * The three pages tables, kept parallel in the same way as the program tables.
         */
        static final String TABLE_NAME = "mpage_tb";
        static final String DEV_TABLE_NAME = "dev_mpage_tb";
        static final String TRIAL_TABLE_NAME = "trial_mpage_tb";

        class Column {
            /**
             * Same column string as the program tables' key, declared autoincrement in each pages
             * table.
             */
            static final String autoId = "autoId";
            static final String AppId = "appid";
            static final String History = "history";
            static final String Pages = "pages";
            static final String GlobalStyle = "globalstyle";
            static final String TabBar = "tabBar";
        }
    }
}
