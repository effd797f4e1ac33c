/*
 * Keeps a per-user list of saved news items in a local SQLite table and answers add, remove,
 * existence and list queries on it. Each lookup, delete and duplicate check matches a row by the
 * triple of user id, news id and type. addITem checks that triple with itemIsExist before
 * inserting, so a triple is stored at most once through this path. Rows come back as FavModel
 * objects built by column position, and the database is opened lazily through getWritableDatabase
 * on each call.
 */
package com.torbedex.technologies.qabiltkoraishat.Database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

public class Fav extends SQLiteOpenHelper {
    private static final String DB_NAME = "favManager.db";
    /**
     * Raising this number makes SQLiteOpenHelper call onUpgrade on devices holding an older file,
     * and here that discards all saved rows.
     */
    private static final int version = 4;
    private static final String TABLE_NAME = "fav";
    private static final String ID_KEY = "id";
    private static final String USER_ID_KEY = "user_id";
    private static final String NEWS_ID_KEY = "news_id";
    private static final String TYPE_KEY = "type";
    private static final String TITLE_KEY = "title";
    private static final String CONTENT_KEY = "content";
    private static final String IMAGE_KEY = "image";
    private static final String VIEWER_KEY = "viewer";
    private static final String TIME_KEY = "time";

    public Fav(@Nullable Context context) {
        super(context, DB_NAME, null, version);
    }

    /**
     * Column order fixes the positions getAllItem reads: id 0, user_id 1, news_id 2, type 3, title
     * 4, content 5, image 6, time 7, viewer 8. Changing the order here means changing those
     * indexes too. INTEGER PRIMARY KEY makes SQLite fill id when an insert leaves it out.
     */
    private String createQuery() {
        return "CREATE TABLE " +
                TABLE_NAME + "(" +
                ID_KEY + " INTEGER PRIMARY KEY," +
                USER_ID_KEY + " TEXT," +
                NEWS_ID_KEY + " TEXT," +
                TYPE_KEY + " TEXT," +
                TITLE_KEY + " TEXT," +
                CONTENT_KEY + " TEXT," +
                IMAGE_KEY + " TEXT," +
                TIME_KEY + " TEXT," +
                VIEWER_KEY + " TEXT" + ")";
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(createQuery());
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // No data is carried over: the table is dropped and rebuilt from createQuery whatever the
        // old and new versions are.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
        onCreate(db);
    }


    //add item
    public boolean addITem(FavModel favModel) {
        boolean isAdd = false;
        // When a row with the same user, news and type already exists, nothing is inserted and
        // false is returned, exactly as for a failed insert.
        if (!itemIsExist(favModel.getUsere_id(), favModel.getNews_id(), favModel.getType())) {
            SQLiteDatabase database = this.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put(NEWS_ID_KEY, favModel.getNews_id());
            values.put(TYPE_KEY, favModel.getType());
            values.put(USER_ID_KEY, favModel.getUsere_id());
            values.put(TITLE_KEY, favModel.getTitle());
            values.put(CONTENT_KEY, favModel.getContent());
            values.put(VIEWER_KEY, favModel.getViewrs());
            values.put(TIME_KEY, favModel.getTime());
            values.put(IMAGE_KEY, favModel.getImage());
            // insert returns the new row id or -1 on error, so any other value counts as added.
            isAdd = database.insert(TABLE_NAME, null, values) != -1;
        }
        return isAdd;
    }

    //remove single item
    public boolean removeItem(String userId, String newsId, String type) {
        // Every row matching the triple is removed, and true means at least one was.
        int num = this.getWritableDatabase().delete(TABLE_NAME, USER_ID_KEY + " =? AND " + NEWS_ID_KEY + "=? AND " + TYPE_KEY + " =? ", new String[]{userId, newsId, type});
        return num > 0;
    }

    //check if item is exist
    public boolean itemIsExist(String userId, String newsId, String type) {
        // The three values bind to the ? placeholders in order, so quotes in them need no
        // escaping; only whether a first row exists is used.
        Cursor cursor = this.getWritableDatabase().query(TABLE_NAME, new String[]{}, USER_ID_KEY + " =? AND " + NEWS_ID_KEY + "=? AND " + TYPE_KEY + " =? ", new String[]{userId, newsId, type}, null, null, null, null);
        boolean isExist = cursor != null && cursor.moveToFirst();
        if (cursor != null) cursor.close();
        return isExist;
    }

    //get All items
    public List<FavModel> getAllItem() {
        List<FavModel> list = new ArrayList<>();
        SQLiteDatabase database = this.getWritableDatabase();
        String selectAll = "SELECT  * FROM " + TABLE_NAME;
        Cursor cursor = database.rawQuery(selectAll, null);
        // moveToFirst is false on an empty table, so the loop is skipped and an empty list, not
        // null, is returned.
        if (cursor.moveToFirst()) {
            do {
                FavModel model = new FavModel();
                // id is read as text, so the integer key reaches FavModel as its decimal string,
                // for example 7 becomes "7".
                model.setId(cursor.getString(0));
                model.setUsere_id(cursor.getString(1));
                model.setNews_id(cursor.getString(2));
                model.setType(cursor.getString(3));
                model.setTitle(cursor.getString(4));
                model.setContent(cursor.getString(5));
                model.setImage(cursor.getString(6));
                model.setTime(cursor.getString(7));
                model.setViewrs(cursor.getString(8));
                list.add(model);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return list;
    }

    public void removeAll() {
        SQLiteDatabase db = getWritableDatabase();
        String selectQuery = "SELECT  * FROM " + TABLE_NAME;
        Cursor mCursor = db.rawQuery(selectQuery, null);
        // The count only decides whether delete runs; with zero rows nothing is deleted.
        int count = mCursor.getCount();
        mCursor.close();
        if (count > 0) {
            db.delete(TABLE_NAME, null, null);
        }
    }


}
