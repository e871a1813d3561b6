/*
 * Owns one PriceDao and one ProductDao, each built from its own copy of the shared config with an
 * identity scope of the given type. Both DAOs are registered by entity class so the session's
 * generic entity calls reach the right one. clear() empties both identity caches.
 */
package com.dallatia.pricetracker.dao;

import com.dallatia.pricetracker.model.Price;
import com.dallatia.pricetracker.model.Product;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public class DaoSession extends AbstractDaoSession {

    private final DaoConfig priceDaoConfig;
    private final DaoConfig productDaoConfig;

    private final PriceDao priceDao;
    private final ProductDao productDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloned so the identity scope set up next belongs to this session and not to the config
        // held in the shared map. Throws NullPointerException if the map has no PriceDao entry.
        priceDaoConfig = daoConfigMap.get(PriceDao.class).clone();
        priceDaoConfig.initIdentityScope(type);

        productDaoConfig = daoConfigMap.get(ProductDao.class).clone();
        productDaoConfig.initIdentityScope(type);

        priceDao = new PriceDao(priceDaoConfig, this);
        productDao = new ProductDao(productDaoConfig, this);

        registerDao(Price.class, priceDao);
        registerDao(Product.class, productDao);
    }
    
    /**
     * After this, loads read rows from the database again instead of returning previously cached
     * entity objects.
     */
    public void clear() {
        priceDaoConfig.clearIdentityScope();
        productDaoConfig.clearIdentityScope();
    }

    public PriceDao getPriceDao() {
        return priceDao;
    }

    public ProductDao getProductDao() {
        return productDao;
    }

}
