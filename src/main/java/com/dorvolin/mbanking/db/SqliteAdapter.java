/*
 * Manages the local SQLite file through Android's SQLiteOpenHelper: it creates every table on
 * first use, holds one shared database handle and can wipe the contents of its tables. open()
 * fills mSQLiteDatabase, getDatabase() and isOpen() read it, and close() releases it and resets it
 * to null, so callers must call open() before relying on getDatabase(). emptyTables() does not use
 * that handle, because it asks the helper for a writable database itself.
 */
package com.dorvolin.mbanking.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import com.google.inject.Inject;

import java.util.ArrayList;
import java.util.List;

public class SqliteAdapter extends SQLiteOpenHelper {
    // Database Settings
    private static final String         DB_NAME             = "tconnectmobile.db";
    /**
     * Schema version passed to SQLiteOpenHelper. Raising it sends existing installs to onUpgrade,
     * which is empty here, so table changes made in onCreate reach only devices that create the
     * file fresh.
     */
    private static final int            DB_VERSION          = 1;

    /**
     * Shared handle. A null value means not opened, and isOpen() depends on exactly that.
     */
    private SQLiteDatabase              mSQLiteDatabase     = null;

    /**
     * Marked for Guice constructor injection, so the injector supplies the Context. The file is
     * not opened or created here; that waits until the first getWritableDatabase or
     * getReadableDatabase call.
     */
    @Inject
    public SqliteAdapter(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    /**
     * Runs once, when the helper opens a file that does not exist yet, and creates seventeen
     * tables in one pass. Because payment_methods.payment_method_id and
     * payment_transactions.transactionId are unique and myfavourites uses a text primary key, a
     * second insert with the same value fails.
     */
    @Override
    public void onCreate(SQLiteDatabase sqliteDatabase) {
        sqliteDatabase
                .execSQL("CREATE TABLE payment_methods (_id integer primary key autoincrement,payment_method_id text not null unique,merchant_account boolean,default_account boolean,title text not null,description text,full_numeric text,aditional_numeric text,currency_code text,time_restricted boolean,start_date datetime,end_date datetime,balance_viewable boolean,cleared_balance text,pending_balance text,editable_on_handset boolean,state text,payment_credit_possible boolean,payment_debit_possible boolean,transfer_credit_possible boolean,transfer_debit_possible boolean,account_nature text,account_category text,is_beneficiary boolean, product_line text );");
        sqliteDatabase
                .execSQL("CREATE TABLE transactions (_id integer primary key autoincrement,payment_method_id text,transaction_id text not null,currency_code text not null,amount text not null,processed_date datetime not null,channel_name text,credit_or_debit text,status_code text,primary_account_title text,secondary_account_title text,comment text,closing_balance text );");
        sqliteDatabase
                .execSQL("CREATE TABLE overviewdetails (_id integer primary key autoincrement,payment_method_id text,currency_code text not null,account text not null,commitment text not null,principal_balance text,start_date datetime,maturity_date datetime,interest text );");
        sqliteDatabase
                .execSQL("CREATE TABLE scheduledetails (_id integer primary key autoincrement,payment_method_id text,total_amount text not null,outstanding_amount text not null,payment_date datetime );");
        sqliteDatabase
                .execSQL("CREATE TABLE pair (_id integer primary key autoincrement,name text not null,value text);");
        // This is the only statement that uses IF NOT EXISTS, and downloads is also the one table
        // left out of emptyTables.
        sqliteDatabase
                .execSQL("CREATE TABLE IF NOT EXISTS downloads(_id INTEGER PRIMARY KEY AUTOINCREMENT,url TEXT,dest TEXT,attempts INTEGER,overwrite BOOLEAN,priority INTEGER);");
        sqliteDatabase
                .execSQL("CREATE TABLE recenttransactions (_id integer primary key autoincrement,payment_method_id text,transaction_id text not null,currency_code text not null,amount text not null,processed_date datetime not null,channel_name text,credit_or_debit text,status_code text,primary_account_title text,secondary_account_title text,comment text,closing_balance text );");
        sqliteDatabase
                .execSQL("CREATE TABLE keyword (_id integer primary key autoincrement,key text not null,word text);");
        sqliteDatabase
                .execSQL("CREATE TABLE tablayout (_id integer primary key autoincrement,tabName text not null,tabPosition integer);");
        sqliteDatabase
                .execSQL("CREATE TABLE flexible_tab (_id integer primary key autoincrement,showStandardBanking boolean,showMyBills boolean,showFindNBuy boolean,menuItemsAreSubjects boolean,tabName text );");
        sqliteDatabase
                .execSQL("CREATE TABLE recipients (_id integer primary key autoincrement,mcommerceSystemCustomerId text,recipientName text,mobileNumber text,productCompatibilityMask integer,presentableIdentity text );");
        sqliteDatabase
                .execSQL("CREATE TABLE service_tab (_id integer primary key autoincrement,sync boolean,activitySummary boolean,keyWords boolean,personalDetails boolean,editPersonalDetails boolean,desubscribe boolean,changePin boolean,about boolean,tabName text );");
        sqliteDatabase
                .execSQL("CREATE TABLE menuobjects (_id integer primary key autoincrement,tabName text,subjectId text,subjectType text,subjectCategory text,subjectTitle text,subjectDescription text,extraInfo text,extraOptions text,artWorkId text );");
        sqliteDatabase
                .execSQL("CREATE TABLE payment_transactions (_id integer primary key autoincrement,transactionId text not null unique,basketId text not null,channelName text,processedDate datetime,primaryAccountTitle text,productName text,recipientName text,currency_code text,amount text not null,creditOrDebit text,statusCode text,Verb text );");
        sqliteDatabase
                .execSQL("CREATE TABLE menuproducts (_id integer primary key autoincrement,tabName text,vendorId text,productId text,productTitle text,productDescription text,extraInfo text,associatedDateAvailable boolean,associatedDate datetime,PromotionalIds text,productType text,productMask integer,customerMask integer,purchasePossible boolean,priceOverrideAvailable boolean,amount integer,minAmount integer,salesTaxCode text,salesTaxIncluded boolean,serviceChargeCode text,currencyCode text,customerIdReqdBeforePayment boolean,authCodeRequiredBeforePayment boolean,authCodeAndIdentityRequired boolean,transactionValidityTime integer,fulfillmentReqdBforePayment boolean,postalAddressRequired boolean,emailAddressRequired boolean,postalAddressDeliverySupported boolean,mobileDeliverySupported boolean,emailDeliverySupported boolean,extraOptions text,paymentVerb text,paymentReferenceNumber text,artWorkId text,recipientArtWorkId text,fullArtWorkId text,templateCandidate boolean );");
        // DaoTables.getListTransferDao queries column paymentmthodId by this exact spelling.
        sqliteDatabase
                .execSQL("CREATE TABLE transfersubjects (_id integer primary key autoincrement,subjectId text,paymentmthodId text,vendorId text );");
        sqliteDatabase
                .execSQL("CREATE TABLE myfavourites (favouritesId text primary key,favouritesClass text,favouritesValue text );");
    }

    /**
     * No migration steps are performed, so an upgrade call leaves the existing tables as they are.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {}

    /**
     * Returns null until open() has run, and again after close().
     */
    public SQLiteDatabase getDatabase() {
        return mSQLiteDatabase;
    }

    /**
     * Function that clears all tables
     */
    public void emptyTables() {
        // Sixteen names, each emptied with its own DELETE. The rows are removed but the tables
        // remain, and downloads keeps its rows.
        List<String> listTableNames = new ArrayList<String>();
        listTableNames.add("payment_methods");
        listTableNames.add("transactions");
        listTableNames.add("overviewdetails");
        listTableNames.add("scheduledetails");
        listTableNames.add("pair");
        listTableNames.add("recenttransactions");
        listTableNames.add("keyword");
        listTableNames.add("tablayout");
        listTableNames.add("flexible_tab");
        listTableNames.add("recipients");
        listTableNames.add("service_tab");
        listTableNames.add("menuobjects");
        listTableNames.add("payment_transactions");
        listTableNames.add("menuproducts");
        listTableNames.add("transfersubjects");
        listTableNames.add("myfavourites");

        // The statements run one after another with no surrounding transaction, so an exception
        // partway through leaves the earlier tables already emptied.
        for (String tableName : listTableNames) {
            emptyTable(tableName);
        }
    }

    /**
     * Function to clear a table
     * 
     * @param tableName
     */
    private void emptyTable(String tableName) {
        // A DELETE with no WHERE clause removes every row. The table name is joined directly into
        // the SQL text, so it must be one of the fixed names above.
        getWritableDatabase().execSQL("DELETE FROM " + tableName);
    }

    /**
     * Function to check if the database is being opened
     * 
     * @return - true if the database is opened
     */
    public boolean isOpen() {
        // Checks only the field, not whether the underlying SQLiteDatabase is still open.
        return mSQLiteDatabase != null;
    }

    /**
     * Function to open the database
     */
    public void open() {
        /*
         * Check if the database is being opened
         */
        if (!isOpen()) {
            // If getWritableDatabase throws a SQLiteException, a read-only handle is tried next,
            // and a failure there propagates to the caller. Calling open() a second time keeps the
            // first handle.
            try {
                // open database
                mSQLiteDatabase = getWritableDatabase();
            } catch (SQLiteException e) {
                // fall back to read only if obtaining a writable
                // database throws an exception
                mSQLiteDatabase = getReadableDatabase();
            }
        }
    }

    /**
     * Closes only the handle that open() stored, then clears the field so a later open() fetches a
     * new one. Calling close() when not open simply leaves the field null.
     */
    @Override
    public synchronized void close() {
        /*
         * Check if the database is being opened
         */
        if (isOpen()) {
            // if the database is being opened, close it
            mSQLiteDatabase.close();
        }
        // make sure no one tries to interact with the
        // database again without it being opened
        mSQLiteDatabase = null;
    }
}
