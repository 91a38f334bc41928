/*
 * Keeps the shopping cart in a local SQLite table, with one row per cart entry keyed by an integer
 * product index. Restaurant, product, area, order type, quantity, option and price are all stored
 * as text. A single shared helper comes from getInstance. Writes go through ContentValues inserts,
 * updates and deletes, and reads run raw selects whose cursor rows are copied into
 * UserCartDBDataSet objects. Several rows may share a restaurant and product ID under different
 * indexes, so lookups by restaurant and product can return lists, while lookups by index return
 * one entry. Restaurant totals are summed in Java, not SQL, using AppFunctions to take the amount
 * out of the stored price text.
 */
package com.cart.foodesoft.databases;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.cart.foodesoft.customclass.AppFunctions;
import com.cart.foodesoft.utils.UserCartDBDataSet;

import java.util.ArrayList;

public class UserCartDB extends SQLiteOpenHelper {

	/**
	 * Created lazily by getInstance and then reused by every caller in the process.
	 */
	private static UserCartDB sInstance;

	private static final String name = "UserCartDataBase";
	/**
	 * Raising this number makes Android call onUpgrade on the next open, and onUpgrade discards
	 * all stored cart rows.
	 */
	private static final int version = 5;

	private static final String TABLE_NAME = "user_cart_table";
	private static final String DROP_TABLE = "DROP TABLE IF EXISTS "
			+ TABLE_NAME;
	private static final String DELETE_TABLE = "DELETE FROM "+TABLE_NAME;

	private static final String PRODUCT_INDEX = "product_index";
	private static final String RESTAURANT_ID = "restaurant_id";
	private static final String ORDER_TYPE = "order_type";
	private static final String AREA_ID = "area_id";
	private static final String PRODUCT_ID = "product_id";
	private static final String QUANTITY = "quantity";
	private static final String OPTION_STATUS = "option_status";
	private static final String OPTION = "option";
	/**Database price holds the price value and the price type, split by AppFunctions.getItemPriceAndType*/
	private static final String PRICE = "price";
	
	/**
	 * product_index is declared integer primary key, so in SQLite it is an alias of the rowid and
	 * must be unique. Every other column is text, so quantities and prices are parsed in Java
	 * wherever they are needed as numbers.
	 */
	private static final String CREATE = "create table " + TABLE_NAME + " ("
			+ PRODUCT_INDEX + " integer primary key,"+RESTAURANT_ID+ " text,"
					+ ORDER_TYPE+ " text,"+ AREA_ID+ " text,"+ PRODUCT_ID+ " text,"+ QUANTITY+ " text,"
					+ OPTION_STATUS+ " text,"+ OPTION+ " text,"+ PRICE+ " text);";

	private static final String SELECT = "select ";
	private static final String FROM = "from ";
	private static final String WHERE = "where ";
	private static final String AND = " and ";

	/**
	 * Shared by all query methods. Each one assigns it a fresh cursor and closes it before
	 * returning, so it carries nothing from one call to the next.
	 */
	private Cursor mCursor;

	/**
	 * Synchronized so two threads calling at once cannot create two helpers. The application
	 * context is kept instead of the caller's context, so the long-lived instance does not hold on
	 * to an activity.
	 */
	public static synchronized UserCartDB getInstance(Context context) {
		if (sInstance == null) {
			sInstance = new UserCartDB(context.getApplicationContext());
		}
		return sInstance;
	}

	private UserCartDB(Context context) {
		super(context, name, null, version);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(CREATE);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// There is no data migration: for any old and new version pair, the table and its rows are
		// dropped and an empty table is created.
		db.execSQL(DROP_TABLE);
		onCreate(db);
	}

	/**
	 * The entry's own product index is written, so callers choose the key. SQLiteDatabase.insert
	 * signals a clash with an existing index by returning -1 rather than throwing, and that result
	 * is not passed back, so the existing row stays as it was.
	 */
	public void addToCart(UserCartDBDataSet dataSet) {
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put(PRODUCT_INDEX, dataSet.getProductIndex());
		values.put(ORDER_TYPE, dataSet.getOrderType());
        values.put(AREA_ID, dataSet.getAreaId());
        values.put(PRODUCT_ID,dataSet.getProductId());
        values.put(RESTAURANT_ID,dataSet.getRestaurantId());
        values.put(QUANTITY,dataSet.getQuantity());
        values.put(PRICE,dataSet.getPrice());
        values.put(OPTION_STATUS,dataSet.getOptionStatus());
        values.put(OPTION,dataSet.getOption());
		db.insert(TABLE_NAME, null, values);
	}
	
	/**
	 * Only quantity and price change. The row must match restaurant, product and index together,
	 * so a mismatched restaurant or product ID leaves the row untouched even when the index is
	 * right.
	 */
	public void updateCart(UserCartDBDataSet dataSet,String restID,String prodID,String prodIndex){
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put(QUANTITY, dataSet.getQuantity());
		values.put(PRICE, dataSet.getPrice());
		db.update(TABLE_NAME, values, RESTAURANT_ID+"=?"+AND+PRODUCT_ID+"=?"+AND+PRODUCT_INDEX+"=?", new String[]{restID, prodID, prodIndex});
	}
	
	/**
	 * Deletes every row of that product in that restaurant, whatever its index, so all entries of
	 * the product leave the cart together.
	 */
	public void removeRestaurantProductFromCartList(String restaurantID,String productID){
		SQLiteDatabase db = this.getWritableDatabase();
		db.delete(TABLE_NAME, RESTAURANT_ID+"=?"+AND+PRODUCT_ID+"=?", new String[]{restaurantID, productID});
	}
	
	/**
	 * Removes at most one row, since product_index is unique.
	 */
	public void removeItemFromCartList(String productIndex){
		SQLiteDatabase db = this.getWritableDatabase();
		db.delete(TABLE_NAME, PRODUCT_INDEX+"=?", new String[]{productIndex});
	}

	/**
	 * Returns an empty list, never null, when the restaurant has no rows. Each row becomes its own
	 * UserCartDBDataSet, in cursor order.
	 */
	public ArrayList<UserCartDBDataSet> getRestaurantCartDetails(String restaurantID) {
		String mQuery = SELECT + "*" + " " + FROM + TABLE_NAME + " " + WHERE
				+ RESTAURANT_ID + "=?";
		Log.e("CREATE", CREATE);
		Log.e("mQuery", mQuery);
		ArrayList<UserCartDBDataSet> mList = new ArrayList<UserCartDBDataSet>();
		SQLiteDatabase db = getReadableDatabase();
		mCursor = db.rawQuery(mQuery, new String[]{restaurantID});
		if (mCursor != null && mCursor.getCount()>0) {
			mCursor.moveToFirst();
			while (!mCursor.isAfterLast()) {
				UserCartDBDataSet dataSet = new UserCartDBDataSet();
				dataSet.setProductIndex(mCursor.getString(mCursor
						.getColumnIndex(PRODUCT_INDEX)));
				dataSet.setOrderType(mCursor.getString(mCursor
						.getColumnIndex(ORDER_TYPE)));
				dataSet.setAreaId(mCursor.getString(mCursor
						.getColumnIndex(AREA_ID)));
				dataSet.setProductId(mCursor.getString(mCursor
						.getColumnIndex(PRODUCT_ID)));
				dataSet.setRestaurantId(mCursor.getString(mCursor
						.getColumnIndex(RESTAURANT_ID)));
				dataSet.setQuantity(mCursor.getString(mCursor
						.getColumnIndex(QUANTITY)));
				dataSet.setPrice(mCursor.getString(mCursor
						.getColumnIndex(PRICE)));
				dataSet.setOption(mCursor.getString(mCursor
						.getColumnIndex(OPTION)));
				dataSet.setOptionStatus(mCursor.getString(mCursor
						.getColumnIndex(OPTION_STATUS)));
				mList.add(dataSet);
				mCursor.moveToNext();
			}
		}
		if (mCursor != null) mCursor.close();
		return mList;
	}
	
	/**
	 * Returns null when nothing matches. When several rows match, the loop refills the same object
	 * on each pass, so the result holds the last row the cursor returned.
	 */
	public UserCartDBDataSet getRestaurantProductDetails(String restaurantID,String productID) {
		String mQuery = SELECT + "*" + " " + FROM + TABLE_NAME + " " + WHERE
				+ RESTAURANT_ID + "=?"+ AND+PRODUCT_ID + "=?";
		UserCartDBDataSet dataSet = new UserCartDBDataSet();
		SQLiteDatabase db = getReadableDatabase();
		mCursor = db.rawQuery(mQuery, new String[]{restaurantID, productID});
		if (mCursor != null && mCursor.getCount()>0) {
			mCursor.moveToFirst();
			while (!mCursor.isAfterLast()) {
				dataSet.setProductIndex(mCursor.getString(mCursor
						.getColumnIndex(PRODUCT_INDEX)));
				dataSet.setOrderType(mCursor.getString(mCursor
						.getColumnIndex(ORDER_TYPE)));
				dataSet.setAreaId(mCursor.getString(mCursor
						.getColumnIndex(AREA_ID)));
				dataSet.setProductId(mCursor.getString(mCursor
						.getColumnIndex(PRODUCT_ID)));
				dataSet.setRestaurantId(mCursor.getString(mCursor
						.getColumnIndex(RESTAURANT_ID)));
				dataSet.setQuantity(mCursor.getString(mCursor
						.getColumnIndex(QUANTITY)));
				dataSet.setPrice(mCursor.getString(mCursor
						.getColumnIndex(PRICE)));
				dataSet.setOption(mCursor.getString(mCursor
						.getColumnIndex(OPTION)));
				dataSet.setOptionStatus(mCursor.getString(mCursor
						.getColumnIndex(OPTION_STATUS)));
				mCursor.moveToNext();
			}
			mCursor.close();
			return dataSet;
		}
		if (mCursor != null) mCursor.close();
		return null;
	}
	
	/**
	 * Unlike getRestaurantProductDetails, this makes a new object per row, so a product stored
	 * under two indexes yields two entries.
	 */
	public ArrayList<UserCartDBDataSet> getRestaurantProductDetailsList(String restaurantID,String productID) {
		String mQuery = SELECT + "*" + " " + FROM + TABLE_NAME + " " + WHERE
				+ RESTAURANT_ID + "=?"+ AND+PRODUCT_ID + "=?";
		ArrayList<UserCartDBDataSet> mList = new ArrayList<UserCartDBDataSet>();
		UserCartDBDataSet dataSet = new UserCartDBDataSet();
		SQLiteDatabase db = getReadableDatabase();
		mCursor = db.rawQuery(mQuery, new String[]{restaurantID, productID});
		if (mCursor != null && mCursor.getCount()>0) {
			mCursor.moveToFirst();
			while (!mCursor.isAfterLast()) {
				dataSet = new UserCartDBDataSet();
				dataSet.setProductIndex(mCursor.getString(mCursor
						.getColumnIndex(PRODUCT_INDEX)));
				dataSet.setOrderType(mCursor.getString(mCursor
						.getColumnIndex(ORDER_TYPE)));
				dataSet.setAreaId(mCursor.getString(mCursor
						.getColumnIndex(AREA_ID)));
				dataSet.setProductId(mCursor.getString(mCursor
						.getColumnIndex(PRODUCT_ID)));
				dataSet.setRestaurantId(mCursor.getString(mCursor
						.getColumnIndex(RESTAURANT_ID)));
				dataSet.setQuantity(mCursor.getString(mCursor
						.getColumnIndex(QUANTITY)));
				dataSet.setPrice(mCursor.getString(mCursor
						.getColumnIndex(PRICE)));
				dataSet.setOption(mCursor.getString(mCursor
						.getColumnIndex(OPTION)));
				dataSet.setOptionStatus(mCursor.getString(mCursor
						.getColumnIndex(OPTION_STATUS)));
				mList.add(dataSet);
				mCursor.moveToNext();
			}
		}
		if (mCursor != null) mCursor.close();
		return mList;
	}
	
	/**
	 * True when at least one row has this restaurant ID and the value read back is non-empty. With
	 * an empty-string restaurant ID the result is false even when such rows exist, because the
	 * test is on the value read back.
	 */
	public boolean isRestaurantHaveCartItem(String restaurantID){
		String mQuery = SELECT + "*" + " " + FROM + TABLE_NAME + " " + WHERE
				+ RESTAURANT_ID + "=?";
		String res = "";
		SQLiteDatabase db = getReadableDatabase();
		mCursor = db.rawQuery(mQuery, new String[]{restaurantID});
		if (mCursor != null && mCursor.getCount()>0) {
			mCursor.moveToFirst();
			while (!mCursor.isAfterLast()) {
				res = mCursor.getString(mCursor
						.getColumnIndex(RESTAURANT_ID));
				mCursor.moveToNext();
			}
		}
		if (mCursor != null) mCursor.close();
		return res==null || res.equals("")?false:true;
	}
	
	/**
	 * Same test as isRestaurantHaveCartItem, applied to the product column of rows that match both
	 * IDs.
	 */
	public boolean isProductInCart(String restaurantID,String productID){
		String mQuery = SELECT + "*" + " " + FROM + TABLE_NAME + " " + WHERE
				+ RESTAURANT_ID + "=?" +AND+PRODUCT_ID +"=?";
		String res = "";
		SQLiteDatabase db = getReadableDatabase();
		mCursor = db.rawQuery(mQuery, new String[]{restaurantID, productID});
		if (mCursor != null && mCursor.getCount()>0) {
			mCursor.moveToFirst();
			while (!mCursor.isAfterLast()) {
				res = mCursor.getString(mCursor
						.getColumnIndex(PRODUCT_ID));
				mCursor.moveToNext();
			}
		}
		if (mCursor != null) mCursor.close();
		return res==null || res.equals("")?false:true;
	}
	
	/**
	 * Quantities are added as integers. The first part of each stored price, as split by
	 * AppFunctions.getItemPriceAndType, is added as a float once per row, regardless of that row's
	 * quantity. For rows with quantity 2 and 1 whose price parts are 5.5 and 3, the result holds
	 * quantity "3" and price "8.5". A restaurant with no rows gives "0" and "0.0". A non-numeric
	 * quantity or price part throws NumberFormatException.
	 */
	public UserCartDBDataSet getRestaurantCartPriceAndQty(String restaurantID){
		UserCartDBDataSet dataSet = new UserCartDBDataSet();
		ArrayList<UserCartDBDataSet> mList = getRestaurantCartDetails(restaurantID);
		float mPrice  = Float.valueOf("0");
		int mQty = 0;
		for(int i=0;i<mList.size();i++){
			mQty = mQty +Integer.valueOf(mList.get(i).getQuantity());
			mPrice = mPrice + Float.valueOf(AppFunctions.getItemPriceAndType(mList.get(i).getPrice())[0]);
		}
		dataSet.setQuantity(String.valueOf(mQty));
		dataSet.setPrice(String.valueOf(mPrice));
		return dataSet;
	}

	public void toPrint() {
		String mQuery = SELECT + "*" + " " + FROM + TABLE_NAME;
		SQLiteDatabase db = getReadableDatabase();
		mCursor = db.rawQuery(mQuery, null);
		if (mCursor != null && mCursor.getCount()>0) {
			mCursor.moveToFirst();
			while (!mCursor.isAfterLast()) {
				mCursor.moveToNext();
			}
		}
		if (mCursor != null) mCursor.close();
	}

	/**
	 * Empties the table but keeps it, unlike DROP_TABLE, so later inserts need no onCreate.
	 */
	public void deleteUserCartDB(){
		SQLiteDatabase db = this.getWritableDatabase();
		db.execSQL(DELETE_TABLE);
	}
	
	
	/**Returns total no.of items*/
	public int getSizeOfList(){
		// Counts rows, not summed quantities, so an entry with quantity 3 counts once.
		SQLiteDatabase db = this.getReadableDatabase();
	    return (int)DatabaseUtils.queryNumEntries(db, TABLE_NAME);   
	}
	
	@Override
	protected void finalize() throws Throwable {
		// Closes any database the helper has open before the object is reclaimed.
		this.close();
		super.finalize();
	}
	
	
	/**
	 * On an empty cursor, moveToFirst leaves it after the last row, so the loop is skipped and an
	 * empty list comes back without a getCount check.
	 */
	public ArrayList<Integer> getCarItemIndex(
			String restaurantID, String productID) {
		String mQuery = SELECT + "*" + " " + FROM + TABLE_NAME + " " + WHERE
				+ RESTAURANT_ID + "=?" + AND + PRODUCT_ID + "=?";
		ArrayList<Integer> mList = new ArrayList<Integer>();
		SQLiteDatabase db = getReadableDatabase();
		mCursor = db.rawQuery(mQuery, new String[]{restaurantID, productID});
		if (mCursor != null) {
			mCursor.moveToFirst();
			while (!mCursor.isAfterLast()) {
				mList.add(mCursor.getInt(mCursor.getColumnIndex(PRODUCT_INDEX)));
				mCursor.moveToNext();
			}
			mCursor.close();
		}
		return mList;
	}
	
	/**
	 * The int index is joined straight into the SQL, since an int can only add digits and a sign
	 * to the query. With no matching row the method returns 0; with a match it parses that row's
	 * quantity text.
	 */
	public int getCartItemQuantity(int index){
		String mQuery = SELECT + "*" + " " + FROM + TABLE_NAME + " " + WHERE
				+ PRODUCT_INDEX + "=" + index;
		SQLiteDatabase db = getReadableDatabase();
		int quantity=0;
		mCursor = db.rawQuery(mQuery, null);
		if (mCursor != null) {
			mCursor.moveToFirst();
			while (!mCursor.isAfterLast()) {
				quantity=Integer.valueOf(mCursor.getString(mCursor.getColumnIndex(QUANTITY)));
				mCursor.moveToNext();
			}
			mCursor.close();
		}
		return quantity;
	}
	
	/**
	 * With no matching row the price stays the empty string and is still passed to
	 * AppFunctions.getItemPriceAndType. The helper is called twice, once for each element it
	 * supplies.
	 */
	public String[] getCartItemPrice(int index){
		String mQuery = SELECT + "*" + " " + FROM + TABLE_NAME + " " + WHERE
                + PRODUCT_INDEX + "=" + index;
		SQLiteDatabase db = getReadableDatabase();
		String price="";
		String[] arr=new String[2];
		mCursor = db.rawQuery(mQuery, null);
		if (mCursor != null) {
			mCursor.moveToFirst();
			while (!mCursor.isAfterLast()) {
				price=mCursor.getString(mCursor.getColumnIndex(PRICE));
				mCursor.moveToNext();
			}
			mCursor.close();
		}
		/**arr[0]->contain mItemPrice
		arr[1]->contain mItemPriceType*/
		arr[0]=AppFunctions.getItemPriceAndType(price)[0];
		arr[1]=AppFunctions.getItemPriceAndType(price)[1];
		return arr;
	}
	
	/**
	 * Matches by index alone, unlike updateCart, and leaves the price unchanged.
	 */
	public void updateCartItemQuantity(UserCartDBDataSet dataSet,String index){
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put(QUANTITY, dataSet.getQuantity());
		db.update(TABLE_NAME, values, PRODUCT_INDEX+"=?", new String[]{index});
	}
	
	/**
	 * Returns the index of the last row that the select without ORDER BY yields, or 0 for an empty
	 * table. Every index is collected first, only to read the final one.
	 */
	public int getCartLastIndex(){
		ArrayList<Integer> list=new ArrayList<Integer>();
		int index = 0 ;
		String mQuery = SELECT + "*" + " " + FROM + TABLE_NAME;
		SQLiteDatabase db = getReadableDatabase();
		mCursor = db.rawQuery(mQuery, null);
		if (mCursor != null) {
			mCursor.moveToFirst();
			while (!mCursor.isAfterLast()) {
				list.add(mCursor.getInt(mCursor.getColumnIndex(PRODUCT_INDEX)));
				mCursor.moveToNext();
			}
			mCursor.close();
			if (!list.isEmpty()) {
				index=list.get(list.size()-1);
			}
		}
		return index;
	}
	
	/**
	 * Returns every index in the table in cursor order, or an empty list when the table is empty.
	 */
	public ArrayList<Integer> getAllCartIndexs(){
		ArrayList<Integer> list=new ArrayList<Integer>();
		String mQuery = SELECT + "*" + " " + FROM + TABLE_NAME;
		SQLiteDatabase db = getReadableDatabase();
		mCursor = db.rawQuery(mQuery, null);
		if (mCursor != null) {
			mCursor.moveToFirst();
			while (!mCursor.isAfterLast()) {
				list.add(mCursor.getInt(mCursor.getColumnIndex(PRODUCT_INDEX)));
				mCursor.moveToNext();
			}
			mCursor.close();
		}
		return list;
	}
	
	/**
	 * Unlike getRestaurantProductDetails, an unmatched index yields a new, unfilled
	 * UserCartDBDataSet rather than null, so callers cannot detect absence with a null check.
	 */
	public UserCartDBDataSet getProductDetailsByIndex(String ProductIndex) {
		String mQuery = SELECT + "*" + " " + FROM + TABLE_NAME + " " + WHERE
				+ PRODUCT_INDEX + "=?";
		UserCartDBDataSet dataSet = new UserCartDBDataSet();
		SQLiteDatabase db = getReadableDatabase();
		mCursor = db.rawQuery(mQuery, new String[]{ProductIndex});
		if (mCursor != null && mCursor.getCount()>0) {
			mCursor.moveToFirst();
			while (!mCursor.isAfterLast()) {
				dataSet.setProductIndex(mCursor.getString(mCursor
						.getColumnIndex(PRODUCT_INDEX)));
				dataSet.setOrderType(mCursor.getString(mCursor
						.getColumnIndex(ORDER_TYPE)));
				dataSet.setAreaId(mCursor.getString(mCursor
						.getColumnIndex(AREA_ID)));
				dataSet.setProductId(mCursor.getString(mCursor
						.getColumnIndex(PRODUCT_ID)));
				dataSet.setRestaurantId(mCursor.getString(mCursor
						.getColumnIndex(RESTAURANT_ID)));
				dataSet.setQuantity(mCursor.getString(mCursor
						.getColumnIndex(QUANTITY)));
				dataSet.setPrice(mCursor.getString(mCursor
						.getColumnIndex(PRICE)));
				dataSet.setOption(mCursor.getString(mCursor
						.getColumnIndex(OPTION)));
				dataSet.setOptionStatus(mCursor.getString(mCursor
						.getColumnIndex(OPTION_STATUS)));
				mCursor.moveToNext();
			}
		}
		if (mCursor != null) mCursor.close();
		return dataSet;
	}
	
}
