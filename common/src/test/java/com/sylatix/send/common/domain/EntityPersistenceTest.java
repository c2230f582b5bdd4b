/*
 * Persists and reloads ErrorMessage and Network through a plain Hibernate session factory on an
 * in-memory H2 database, with tables built from the two mappings. The two tests share one database
 * but write different keys, so their order does not matter.
 */
package com.sylatix.send.common.domain;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Arrays;

import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.hibernate.cfg.Configuration;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.Test;

class EntityPersistenceTest {

    /**
     * DB_CLOSE_DELAY=-1 keeps the in-memory database alive between connections. Create-drop builds
     * the tables when the factory is built and drops them when it is closed after all tests.
     */
    private static final SessionFactory sessionFactory = new Configuration()
            .addAnnotatedClass(ErrorMessage.class).addAnnotatedClass(Network.class)
            .setProperty("hibernate.connection.url", "jdbc:h2:mem:common;DB_CLOSE_DELAY=-1")
            .setProperty("hibernate.hbm2ddl.auto", "create-drop")
            .buildSessionFactory();

    @AfterAll
    static void close() {
        sessionFactory.close();
    }

    @Test
    void errorMessagePersistsAndLoads() {
        try (Session session = sessionFactory.openSession()) {
            session.beginTransaction();
            session.persist(ErrorMessage.builder().errorCode("082000").errorDescription("Invalid value")
                    .errorTypeCode("A").reasonCode("INVALID_INPUT_VALUE").build());
            session.getTransaction().commit();
            // Clearing the first-level cache makes the following get read the row back from the
            // database instead of returning the instance just persisted.
            session.clear();
            ErrorMessage loaded = session.get(ErrorMessage.class, "082000");
            assertEquals(Arrays.asList("Invalid value", "A", "INVALID_INPUT_VALUE"),
                    Arrays.asList(loaded.getErrorDescription(), loaded.getErrorTypeCode(), loaded.getReasonCode()));
        }
    }

    @Test
    void networkLoadsItsParentAndChildren() {
        try (Session session = sessionFactory.openSession()) {
            session.beginTransaction();
            for (String code : Arrays.asList("PARENT", "CHILD")) {
                // The second argument is the message type indicator, checked after reload; the
                // same loop builds both rows with names and ids derived from the code.
                Network network = new Network(code, "0200", "C");
                network.setNetworkName(code + " name");
                network.setNetworkDescription(code + " description");
                network.setNetworkId(code + "_ID");
                session.persist(network);
            }
            // The inserts must reach the database before the native update, or the update would
            // match no row.
            session.flush();
            // The parent link is read-only in the mapping, so it is set in the table itself.
            session.createNativeQuery("update NTWRK set PRNT_NTWRK_CD = ?1 where NTWRK_CD = ?2")
                    .setParameter(1, "PARENT").setParameter(2, "CHILD").executeUpdate();
            session.getTransaction().commit();
            session.clear();
            Network child = session.get(Network.class, "CHILD");
            assertEquals("PARENT", child.getParentNetwork().getNetworkCode());
            // PARENT has one child only, so the first element of its children is CHILD, whose name
            // was set to "CHILD name" in the loop.
            assertEquals("CHILD name", session.get(Network.class, "PARENT").getChildNetworks().iterator().next().getNetworkName());
            assertEquals("0200", child.getMessageTypeIndicatorCode());
        }
    }
}
