/*
 * Checks that BusnPrtnrEncrypt rows get distinct generated ids and reload with their partner id
 * and configuration code, on an in-memory H2 database of their own.
 */
package com.sylatix.send.common.crypto.domain;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;

import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.hibernate.cfg.Configuration;
import org.junit.jupiter.api.Test;

class BusnPrtnrEncryptPersistenceTest {

    @Test
    void takesItsIdFromTheSequenceAndLoads() {
        // Try-with-resources closes the session first and the factory after it, and closing the
        // factory drops the create-drop tables.
        try (SessionFactory sessionFactory = new Configuration().addAnnotatedClass(BusnPrtnrEncrypt.class)
                .setProperty("hibernate.connection.url", "jdbc:h2:mem:crypto;DB_CLOSE_DELAY=-1")
                .setProperty("hibernate.hbm2ddl.auto", "create-drop").buildSessionFactory();
             Session session = sessionFactory.openSession()) {
            session.beginTransaction();
            Long[] ids = new Long[2];
            for (int i = 0; i < 2; i++) {
                BusnPrtnrEncrypt setting = new BusnPrtnrEncrypt();
                setting.setBusinessPartnerId(100L + i);
                setting.setEncryptConfigurationCode('E');
                session.persist(setting);
                // The id is read right after persist, before the commit, so the generator must
                // already have set it for the two ids to differ.
                ids[i] = setting.getBusinessPartnerEncryptId();
            }
            session.getTransaction().commit();
            session.clear();
            assertNotEquals(ids[0], ids[1]);
            BusnPrtnrEncrypt loaded = session.get(BusnPrtnrEncrypt.class, ids[1]);
            // The second row was saved with partner 100 + 1.
            assertEquals(101L, loaded.getBusinessPartnerId());
            assertEquals('E', loaded.getEncryptConfigurationCode());
        }
    }
}
