/*
 * Opens the app's bundled recipe database through SQLiteAssetHelper and answers the recipe
 * screens' queries on it. The constructor opens one writable connection kept in db, and every
 * method runs its SQL on that connection. Reads turn each cursor row into a DataListView, trimming
 * text fields, and close the cursor before returning. favouriteStatusUpdate writes the fav flag
 * that the favourite queries filter on.
 */
package com.melsarel.rcip.bok.Data;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.readystatesoftware.sqliteasset.SQLiteAssetHelper;

import java.util.ArrayList;

public class DbHelper extends SQLiteAssetHelper {
	private static final String DATABASE_NAME = "hindi_recpy";
	private static final int DATABASE_VERSION = 1;

	private static final String TABLE_RECIPE = "hindi_recpy";


	/**
	 * Column names of the recipe table; the queries build their SQL from them.
	 */
	public static String ID = "id";
	public static String CATEGORY = "category";
	public static String NAME = "name";
	public static String ITEM = "items";
	public static String METHOD = "method";
	public static String FAV = "fav";

	private Context context;
	private SQLiteDatabase db;

	public DbHelper(Context context) {
		super(context, DATABASE_NAME , null, DATABASE_VERSION);
		this.context = context;
		// Opened once here and reused by every query, so creating this helper already opens the
		// database.
		db = this.getWritableDatabase();
	}

	/**
	 * "0" lists every distinct category and "1" only categories that hold a favourite recipe, both
	 * ordered by id; any other value returns an empty list.
	 */
	public ArrayList<DataListView> getAllCategory(String isFavourite) {
		ArrayList<DataListView> categories = new ArrayList<DataListView>();
		Cursor cursor;
		if (isFavourite.equals("0")) {
			cursor = db.rawQuery("select distinct " + CATEGORY + " from " + TABLE_RECIPE + " order by " + ID, null);
			while (cursor.moveToNext()) {
				DataListView row = new DataListView();
				row.category = cursor.getString(cursor.getColumnIndex(CATEGORY)).trim();
				categories.add(row);
			}
			cursor.close();

		} else if (isFavourite.equals("1")) {
			cursor = db.rawQuery("select distinct " + CATEGORY + " from " + TABLE_RECIPE + "  where " + FAV + " = " + "'1'" + " order by " + ID, null);
			while (cursor.moveToNext()) {
				DataListView row = new DataListView();
				row.category = cursor.getString(cursor.getColumnIndex(CATEGORY)).trim();
				categories.add(row);
			}
			cursor.close();
		}
		return categories;
	}

	/**
	 * The category name is bound as a parameter, and isFav "1" keeps only rows whose fav is 1;
	 * each list entry carries every column of a matching row.
	 */
	public ArrayList<DataListView> getAllRecipe(String categoryName, String isFav) {
		ArrayList<DataListView> recipes = new ArrayList<DataListView>();
		Cursor cursor = null;
		if (isFav.equals("0")) {
			cursor = db.rawQuery("select * from " + TABLE_RECIPE + " where " + CATEGORY + " = ? ", new String[] { String.valueOf(categoryName) });
		} else if (isFav.equals("1")) {
			cursor = db.rawQuery("select * from " + TABLE_RECIPE + " where " + CATEGORY + " = ? and " + FAV + " = " + "1 ", new String[] { String.valueOf(categoryName) });
		}
		while (cursor.moveToNext()) {
			DataListView recipe = new DataListView();
			recipe.id = cursor.getString(cursor.getColumnIndex(ID));
			recipe.category = cursor.getString(cursor.getColumnIndex(CATEGORY)).trim();
			recipe.name = cursor.getString(cursor.getColumnIndex(NAME)).trim();
			recipe.item = cursor.getString(cursor.getColumnIndex(ITEM)).trim();
			recipe.method = cursor.getString(cursor.getColumnIndex(METHOD)).trim();
			recipe.fav = cursor.getString(cursor.getColumnIndex(FAV));
			recipes.add(recipe);
		}
		cursor.close();
		return recipes;
	}

	/**
	 * Sets fav of the row with this id to status, for example "1" to mark a favourite that the
	 * favourite queries then return; an id that matches no row changes nothing, and SQL errors are
	 * printed, not thrown.
	 */
	public void favouriteStatusUpdate(String status, String id) {
		try {
		  db.execSQL("UPDATE " + TABLE_RECIPE + " SET " + FAV + "= ? WHERE " +  ID + "= ?", new Object[] { String.valueOf(status), id });
	
		} catch (NullPointerException e) {
			 e.printStackTrace();
		} catch (Exception e) {
			 e.printStackTrace();
		}
	}
	
	/**
	 * Every favourite recipe across all categories, with the same fields as getAllRecipe.
	 */
	public ArrayList<DataListView> getFavoriteRecipe() {
		ArrayList<DataListView> recipes = new ArrayList<DataListView>();
		Cursor cursor = db.rawQuery("select * from " + TABLE_RECIPE + " where " + FAV + " = " + "1 ", null);
		while (cursor.moveToNext()) {
			DataListView recipe = new DataListView();
			recipe.id = cursor.getString(cursor.getColumnIndex(ID));
			recipe.category = cursor.getString(cursor.getColumnIndex(CATEGORY)).trim();
			recipe.name = cursor.getString(cursor.getColumnIndex(NAME)).trim();
			recipe.item = cursor.getString(cursor.getColumnIndex(ITEM)).trim();
			recipe.method = cursor.getString(cursor.getColumnIndex(METHOD)).trim();
			recipe.fav = cursor.getString(cursor.getColumnIndex(FAV));
			recipes.add(recipe);
		}
		cursor.close();
		return recipes;
	}

}
