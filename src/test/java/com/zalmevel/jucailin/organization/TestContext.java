package com.zalmevel.jucailin.organization;

import org.springframework.context.annotation.AnnotationConfigApplicationContext;

/**
 * The Spring context as the start builds it, each time over a new in-memory database that holds the
 * platform schema and sync-data.sql.
 */
public final class TestContext {

    private static int databases;

    public static AnnotationConfigApplicationContext open() {
        System.setProperty("db.url", "jdbc:h2:mem:test" + (++databases) + ";MODE=MySQL;DATABASE_TO_LOWER=TRUE;"
                + "INIT=RUNSCRIPT FROM 'classpath:platform-schema.sql'\\;RUNSCRIPT FROM 'classpath:sync-data.sql'");
        return new AnnotationConfigApplicationContext("com.zalmevel");
    }
}
