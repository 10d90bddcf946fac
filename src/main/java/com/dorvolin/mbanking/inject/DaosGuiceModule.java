/*
 * Supplies data-access objects to a Guice injector: each provider method takes the injected
 * SqliteAdapter, calls open() on it, and only then wraps it in a new DAO of the matching type.
 * None of the providers has a scope annotation and configure() adds no bindings, so Guice calls
 * the method again at every injection point and each consumer gets its own DAO. Whether those DAOs
 * share one adapter depends on how SqliteAdapter is bound elsewhere in the injector.
 */
package com.dorvolin.mbanking.inject;

import com.google.inject.AbstractModule;
import com.google.inject.Provides;
import com.dorvolin.mbanking.db.SqliteAdapter;
import com.dorvolin.mbanking.db.dao.FavouritesDao;
import com.dorvolin.mbanking.db.dao.FlexibletabDao;
import com.dorvolin.mbanking.db.dao.OverviewDetailsDao;
import com.dorvolin.mbanking.db.dao.PairDao;
import com.dorvolin.mbanking.db.dao.PaymentMethodDao;
import com.dorvolin.mbanking.db.dao.PaymentTransactionDao;
import com.dorvolin.mbanking.db.dao.RecentTransactionDao;
import com.dorvolin.mbanking.db.dao.RecipientDao;
import com.dorvolin.mbanking.db.dao.ScheduleDetailsDao;
import com.dorvolin.mbanking.db.dao.ServiceTabDao;
import com.dorvolin.mbanking.db.dao.TransactionDao;
import com.dorvolin.mbanking.db.dao.TransferDao;

public final class DaosGuiceModule extends AbstractModule{

	@Override
	protected void configure() {
		
	}
	
	/**
	 * Every provider below follows this pattern: open() runs before the constructor, so any DAO
	 * handed out holds an adapter on which open() has already been called.
	 */
	@Provides
	public PairDao getPairDao(SqliteAdapter adapter) {
		adapter.open();
		return new PairDao(adapter); 
	}
	
	@Provides
	public PaymentMethodDao getPaymentMethodDao(SqliteAdapter adapter) {
		adapter.open();
		return new PaymentMethodDao(adapter); 
	}
	
	@Provides
	public TransferDao getTransferDao(SqliteAdapter adapter) {
		adapter.open();
		return new TransferDao(adapter); 
	}
	
	@Provides
	public TransactionDao getTransactionDao(SqliteAdapter adapter) {
		adapter.open();
		return new TransactionDao(adapter); 
	}
	
	@Provides
	public OverviewDetailsDao getOverviewDetailsDao(SqliteAdapter adapter) {
		adapter.open();
		return new OverviewDetailsDao(adapter); 
	}
	
	@Provides
	public ScheduleDetailsDao getScheduleDetailsDao(SqliteAdapter adapter) {
		adapter.open();
		return new ScheduleDetailsDao(adapter); 
	}
	
	@Provides
	public RecentTransactionDao getRecentTransactionDao(SqliteAdapter adapter) {
		adapter.open();
		return new RecentTransactionDao(adapter); 
	}
	
	@Provides
	public FlexibletabDao getFlexibletabDao(SqliteAdapter adapter) {
			adapter.open();
			return new FlexibletabDao(adapter); 
	}
	
	@Provides
	public ServiceTabDao getServicetabDao(SqliteAdapter adapter) {
			adapter.open();
			return new ServiceTabDao(adapter); 
	}
	
	@Provides
	public PaymentTransactionDao getPaymentTransactionDao(SqliteAdapter adapter) {
			adapter.open();
			return new PaymentTransactionDao(adapter); 
	}
	
	@Provides
	public FavouritesDao getFavouritesDao(SqliteAdapter adapter) {
			adapter.open();
			return new FavouritesDao(adapter); 
	}
	
	@Provides
	public RecipientDao getRecipientDao(SqliteAdapter adapter) {
		adapter.open();
		return new RecipientDao(adapter); 
	}
}
