/*
 * Builds query conditions for several local tables and passes them to the matching DAO's findAll,
 * returning whatever list that DAO gives back. Each method wraps one or more Condition objects in
 * a ConditionBuilder and makes a single findAll call, and no state is kept between calls. The
 * column names and literals used here must match the schema created in SqliteAdapter.onCreate,
 * including the transfersubjects column spelled paymentmthodId.
 */
package com.dorvolin.mbanking.db;

import com.dorvolin.mbanking.db.dao.ComparisonOperator;
import com.dorvolin.mbanking.db.dao.Condition;
import com.dorvolin.mbanking.db.dao.ConditionBuilder;
import com.dorvolin.mbanking.db.dao.FavouritesDao;
import com.dorvolin.mbanking.db.dao.FlexibletabDao;
import com.dorvolin.mbanking.db.dao.LogicalOperation;
import com.dorvolin.mbanking.db.dao.RecipientDao;
import com.dorvolin.mbanking.db.dao.ServiceTabDao;
import com.dorvolin.mbanking.db.dao.TransferDao;
import com.dorvolin.mbanking.model.Favourites;
import com.dorvolin.mbanking.model.FlexibleTabs;
import com.dorvolin.mbanking.model.Recipient;
import com.dorvolin.mbanking.model.ServiceTab;
import com.dorvolin.mbanking.model.Transfer;

import java.util.List;

/**
 * The helpers are a mix of instance and static methods: the flexible tab and transfer queries need
 * a DaoTables object, while the favourites, recipient and service tab queries are called on the
 * class.
 */
public class DaoTables {

    /**
     * Get list of flexible tabs
     * 
     * @param flexibletabDao
     * @return
     */
    public List<FlexibleTabs> getListFlexibleTabDao(FlexibletabDao flexibletabDao) {
        // Two NOT_EQUALS conditions on tabName are joined through the builder with
        // LogicalOperation.AND: one compares against null and the other against the exact text "my
        // accounts".
        final Condition mConditionNull = new Condition("tabName", ComparisonOperator.NOT_EQUALS,
                null);
        final Condition mConditionAccounts = new Condition("tabName",
                ComparisonOperator.NOT_EQUALS, "my accounts");
        final ConditionBuilder mConditionBuilder = new ConditionBuilder(mConditionNull).and(LogicalOperation.AND,
                mConditionAccounts);

        List<FlexibleTabs> mListFlexibleTabs = flexibletabDao.findAll(mConditionBuilder);
        return mListFlexibleTabs;
    }

    /**
     * List of transfer subjects for a payment method
     * 
     * @param transferDao
     * @param strPaymentMethodId
     * @return
     */
    public List<Transfer> getListTransferDao(TransferDao transferDao, String strPaymentMethodId) {
        // One column is tested twice, once against the caller's payment method id and once against
        // the literal "all", and the two tests are passed to the builder's or(...). The query
        // therefore covers subjects for the given method together with those stored under "all".
        final Condition mConditionPaymentMethodId = new Condition("paymentmthodId", strPaymentMethodId);
        final Condition mConditionAllSubjects = new Condition("paymentmthodId", "all");

        final ConditionBuilder mConditionBuilderTransfer = new ConditionBuilder(mConditionPaymentMethodId).or(
                mConditionAllSubjects);

        List<Transfer> mListTransferSubjects = transferDao.findAll(mConditionBuilderTransfer);
        return mListTransferSubjects;
    }

    /**
     * Function queries the favourites table
     * 
     * @param favouritesDao
     * @return
     */
    public static List<Favourites> getListFavouritesDao(FavouritesDao favouritesDao) {
        // favouritesId is the primary key of myfavourites, and a single NOT_EQUALS null test on it
        // is the only filter on this query.
        Condition mConditionFavouritesId = new Condition("favouritesId", ComparisonOperator.NOT_EQUALS, null);
        ConditionBuilder mConditionBuilderFavourites = new ConditionBuilder(mConditionFavouritesId);
        List<Favourites> mListFavourites = favouritesDao.findAll(mConditionBuilderFavourites);
        return mListFavourites; 
    }

    /**
     * Function queries the recipient table
     * 
     * @param recipientDao
     * @return
     */
    public static List<Recipient> getListRecipientDao(RecipientDao recipientDao) {
        // Filters on the recipients primary key _id against null. The variable names reuse the
        // favourites wording, but the query goes to the recipient DAO.
        Condition mConditionFavouritesId = new Condition("_id", ComparisonOperator.NOT_EQUALS, null);
        ConditionBuilder mConditionBuilderFavourites = new ConditionBuilder(mConditionFavouritesId);
        List<Recipient> mListRecipient = recipientDao.findAll(mConditionBuilderFavourites);
        return mListRecipient;
    }

    /*
     * Function queries the service tab table
     * 
     * @param serviceDao
     * 
     * @return
     */
    public static List<ServiceTab> getServiceTabDao(ServiceTabDao serviceDao) {
        // The tabName NOT_EQUALS null test is combined through and(LogicalOperation.OR, ...) with
        // eight conditions, each built from a column name alone. Every one of those names is a
        // boolean column of service_tab.
        Condition mConditionTabname = new Condition("tabName", ComparisonOperator.NOT_EQUALS, null);
        Condition mConditionIsSync = new Condition("sync");
        Condition mConditionIsPersonalDetails = new Condition("personalDetails");
        Condition mConditionIsEditPersonalDetails = new Condition("editPersonalDetails");
        Condition mConditionIsKeyWords = new Condition("keyWords");
        Condition mConditionIsActivitySummary = new Condition("activitySummary");
        Condition mConditionIsChangePin = new Condition("changePin");
        Condition mConditionIsDesubscribe = new Condition("desubscribe");
        Condition mConditionIsAbout = new Condition("about");
        ConditionBuilder mConditionBuilderService = new ConditionBuilder(mConditionTabname).and(LogicalOperation.OR,
                mConditionIsSync, mConditionIsPersonalDetails, mConditionIsEditPersonalDetails, mConditionIsKeyWords,
                mConditionIsActivitySummary, mConditionIsChangePin, mConditionIsDesubscribe, mConditionIsAbout);
        List<ServiceTab> mListServiceTab = serviceDao.findAll(mConditionBuilderService);
        return mListServiceTab;
    }
}
