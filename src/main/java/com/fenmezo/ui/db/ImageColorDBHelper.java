/*
 * Stores a color value and an avatar value, both as integers, for each string id in one SQLite
 * table. It goes through one process-wide instance that is created lazily from the context
 * APIAgent supplies. The constructor opens a writable handle once, and the read, insert and delete
 * methods all reuse it. getColor, getAvatar and deleteImageColorEntry first confirm the table
 * through isTableExists; the upgrade variants query it directly. Errors are logged and swallowed,
 * so a missing table, a null id, no matching row or a closed handle gives the caller 0 or null
 * rather than an exception.
 */
package com.fenmezo.ui.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDoneException;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;

import java.nio.ByteBuffer;

import obfuscated.APIAgent;
import obfuscated.ColorDbHelper;
import obfuscated.Logger;

public class ImageColorDBHelper extends SQLiteOpenHelper implements ColorDbHelper {
   private static final String TAG = "com.fenmezo.ui.db.ImageColorDBHelper";

   private static Context mContext;
   /**
    * The single instance, created on the first getSingletonObject call and kept for the life of
    * the process.
    */
   private static ImageColorDBHelper mSelf;

   private static final String DATABASE_NAME = "poc_images_colors.db";
   private static final String TABLE_NAME = "imagescolors";
   private static final String COLUMN_ID = "id";
   private static final String COLUMN_COLOR = "color";
   private static final String COLUMN_AVATAR = "avatar";

   /**
    * Null when opening failed in the constructor or after closeDatabase; methods then skip their
    * work or end up in their catch blocks and return their defaults.
    */
   private SQLiteDatabase mDBHandle = null;

   private ImageColorDBHelper(final Context context) {
      // Schema version 1: SQLiteOpenHelper runs onCreate when the file is first created and
      // onUpgrade only if a lower stored version is found.
      super(context, DATABASE_NAME, null, 1);
      try {
         // Opening here runs onCreate or onUpgrade before the constructor returns; if it throws,
         // the exception is logged and the handle stays null.
         mDBHandle = getWritableDatabase();
         Logger.info(TAG, "mDBHandle: " + mDBHandle);
      } catch (Exception e) {
         Logger.info(TAG, "getWritableDatabase exception " + e.getMessage());
      }
   }

   /**
    * The class lock ensures concurrent first calls build only one instance; later calls return
    * that same object even after closeDatabase has nulled its handle.
    */
   public static synchronized ImageColorDBHelper getSingletonObject() {
      if (mSelf == null) {
         mSelf = new ImageColorDBHelper(APIAgent.getInstance().getContext());
      }
      return mSelf;
   }

   public synchronized void closeDatabase() {
      try {
         if (mDBHandle != null) {
            mDBHandle.close();
            // Clearing the field makes a second close a no-op and lets the other methods see that
            // the database is closed.
            mDBHandle = null;
         }
      } catch (Exception e) {
         Logger.logException(TAG, e);
      }
   }

   @Override
   public void createTable() {
      try {
         if (mDBHandle != null) {
            // Same schema as onCreate; IF NOT EXISTS makes this safe to call repeatedly, for
            // example to recreate the table after dropImagesColorsTable.
            String qry = "CREATE TABLE IF NOT EXISTS imagescolors (id varchar not null, color long, avatar long)";
            mDBHandle.compileStatement(qry).execute();
            Logger.info(TAG, "----------------createTable()----");
         }
      } catch (SQLiteException e) {
         e.printStackTrace();
      }
   }

   @Override
   public void deleteImageColorEntry(String id) {
      try {
         if (isTableExists("imagescolors")) {
            if (mDBHandle != null) {
               if (id != null) {
                  String qry = "delete from imagescolors where " + COLUMN_ID + "=?";
                  try (SQLiteStatement sqlCompiled = mDBHandle.compileStatement(qry)) {
                     sqlCompiled.bindString(1, id);
                     // The table has no key, so every row with this id is removed; two earlier
                     // inserts for "a" give a count of 2.
                     long dataId = (long) sqlCompiled.executeUpdateDelete();
                     Logger.info(TAG, "----------------deleteImageColorEntry ----" + dataId);
                  }
               }
            }
         } else {
            Logger.info(TAG, "Imagescolors Table does not exist to delete the idl ");
         }
      } catch (Exception e) {
         Logger.logException(TAG, e);
      }
   }

   @Override
   public synchronized void dropImagesColorsTable() {
      try {
         if (mDBHandle != null) {
            Logger.info(getClass().getName(), "-----Entering dropImagesColorsTable() -------");
            // IF EXISTS makes dropping an already missing table harmless.
            mDBHandle.compileStatement("drop table if exists imagescolors").execute();
            Logger.info(getClass().getName(), "-----Exiting dropImagesColorsTable() -------");
         } else {
            Logger.info(getClass().getName(), "-----mDBHandle Null) -------");
         }
      } catch (Exception e) {
         Logger.logException(TAG, e);
      }
   }

   @Override
   public long getAvatar(String id) {
      long result = 0;
      try {
         if (isTableExists("imagescolors")) {
            if (id != null) {
               String qry = "select " + COLUMN_AVATAR + " from " + TABLE_NAME + " where " + COLUMN_ID + "=?";
               try (SQLiteStatement sqlCompiled = mDBHandle.compileStatement(qry)) {
                  sqlCompiled.bindString(1, id);
                  // Returns the first column of the first matching row; when an id has several
                  // rows, the one SQLite yields first wins.
                  result = sqlCompiled.simpleQueryForLong();
               }
            }
         } else {
            Logger.info(TAG, "Imagescolors Table does not exist  ");
         }
      } catch (SQLiteDoneException e) {
         return result;
      } catch (Exception e) {
         Logger.logException(TAG, e);
      }
      return result;
   }

   @Override
   public byte[] getAvataronUpgrade(String id) {
      byte[] result = null;
      try {
         String qry = "select " + COLUMN_AVATAR + " from " + TABLE_NAME + " where " + COLUMN_ID + "=?";
         try (SQLiteStatement sqlCompiled = mDBHandle.compileStatement(qry)) {
            sqlCompiled.bindString(1, id);
            // Packs the stored long big-endian into 8 bytes, so a stored 1 becomes 00 00 00 00 00
            // 00 00 01; no row or any error is logged and gives null.
            ByteBuffer bb = ByteBuffer.allocate(8);
            bb.putLong(sqlCompiled.simpleQueryForLong());
            result = bb.array();
         }
      } catch (Exception e) {
         Logger.logException(TAG, e);
      }
      return result;
   }

   @Override
   public int getColor(String id) {
      int result = 0;
      try {
         if (isTableExists("imagescolors")) {
            String qry = "select " + COLUMN_COLOR + " from " + TABLE_NAME + " where " + COLUMN_ID + "=?";
            try (SQLiteStatement sqlCompiled = mDBHandle.compileStatement(qry)) {
               if (id != null) {
                  sqlCompiled.bindString(1, id);
                  // storeImageAndColor sign-extends the int into the long column, so this cast
                  // gives back the same int; for example, -16777216 stays -16777216.
                  result = (int) sqlCompiled.simpleQueryForLong();
               }
            }
         } else {
            Logger.info(TAG, "Imagescolors Table does not exist  ");
         }
      } catch (SQLiteDoneException e) {
         return result;
      } catch (Exception e) {
         Logger.logException(TAG, e);
      }
      return result;
   }

   @Override
   public String getColorOnUpgrade(String id) {
      String result = null;
      try {
         String qry = "select " + COLUMN_COLOR + " from " + TABLE_NAME + " where " + COLUMN_ID + "=?";
         try (SQLiteStatement sqlCompiled = mDBHandle.compileStatement(qry)) {
            sqlCompiled.bindString(1, id);
            // Decimal text of the stored long, for example "-16777216"; no row or any error gives
            // null.
            result = Long.toString(sqlCompiled.simpleQueryForLong());
         }
      } catch (Exception e) {
         Logger.logException(TAG, e);
      }
      return result;
   }

   /**
    * Looks the name up in sqlite_master; one or more matches gives true, and any exception,
    * including a null handle, gives false.
    */
   public boolean isTableExists(final String tableName) {
      String colmn_tblName = "tbl_name";
      String tblName;
      tblName = "select DISTINCT " + colmn_tblName + " from sqlite_master where " + colmn_tblName + " = ?";
      try (Cursor cursor = mDBHandle.rawQuery(tblName, new String[]{tableName})) {
         if (cursor != null) {
            return cursor.getCount() > 0;
         } else {
            return false;
         }
      } catch (Exception e) {
         Logger.info(TAG, "EXCEPTION in isTableExists" + e);
      }
      return false;
   }

   /**
    * Produces the same 8-byte big-endian layout as getAvataronUpgrade.
    */
   public byte[] longToBytes(final long value) {
      ByteBuffer byteBuffer = ByteBuffer.allocate(8);
      byteBuffer.putLong(value);
      return byteBuffer.array();
   }

   /**
    * Uses the db argument rather than mDBHandle, because this runs inside getWritableDatabase
    * before the field is assigned.
    */
   @Override
   public void onCreate(SQLiteDatabase db) {
      try {
         Logger.info(TAG, "------------Entering----onCreate()----");
         final String createTableQuery =
                 "CREATE TABLE IF NOT EXISTS imagescolors (id varchar not null, color long, avatar long)";
         db.compileStatement(createTableQuery).execute();
         Logger.info(TAG, "------------Exiting----onCreate()----");
      } catch (Exception e) {
         Logger.logException(TAG, e);
      }
   }

   /**
    * Keeps existing rows and only creates the table if it is absent; the schema itself does not
    * change between versions.
    */
   @Override
   public void onUpgrade(final SQLiteDatabase db, final int oldVersion, final int newVersion) {
      try {
         Logger.info(TAG, "------------Entering()----onUpgrade()----");
         final String createTableQuery =
                 "CREATE TABLE IF NOT EXISTS imagescolors (id varchar not null, color long, avatar long)";
         db.compileStatement(createTableQuery).execute();
         Logger.info(TAG, "------------Exiting()----onUpgrade()----");
      } catch (Exception e) {
         Logger.logException(TAG, e);
      }
   }

   @Override
   public void setContext(final Context context) {
      mContext = context;
   }

   /**
    * A null id is ignored. Each call adds a new row even if the id already exists, and
    * executeInsert returns the new rowid, or -1 if the insert fails.
    */
   @Override
   public void storeImageAndColor(String id, long image, int color) {
      if (id == null) {
         return;
      }
      try {
         String insertImgCol =
                 "INSERT INTO imagescolors (" + COLUMN_ID + ", " + COLUMN_COLOR + ", " + COLUMN_AVATAR + ") VALUES (?, ?, ?)";
         try (SQLiteStatement sqlCompiled = mDBHandle.compileStatement(insertImgCol)) {
            sqlCompiled.bindString(1, id);
            sqlCompiled.bindLong(2, color);
            sqlCompiled.bindLong(3, image);
            long rowId = sqlCompiled.executeInsert();
            Logger.info(TAG, "----------------Insert rowId is ----" + rowId);
         }
      } catch (Exception e) {
         Logger.logException(TAG, e);
      }
   }
}
