/*
 * Exercises DatabaseUtils against one Spring context and in-memory database shared by every test
 * of the class, opened in open and closed in close. Rows one test inserts into uf_jcl_zdtbysb
 * therefore stay for the tests that run after it, while the counts of form_table rows and data
 * sets come from the seeded schema and sync-data.sql.
 */
package com.zalmevel.jucailin.organization.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zalmevel.ebuilder.datasource.api.enums.SourceType;
import com.zalmevel.jucailin.organization.TestContext;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;

class DatabaseUtilsTest {

    private static AnnotationConfigApplicationContext context;

    private static DatabaseUtils databaseUtils;

    @BeforeAll
    static void open() {
        context = TestContext.open();
        databaseUtils = context.getBean(DatabaseUtils.class);
    }

    @AfterAll
    static void close() {
        context.close();
    }

    @Test
    void queriesGiveRowsWithLowerCaseKeys() {
        String sql = "select ID, TABLE_NAME from form_table where form_id = ?";
        // Columns are named in upper case in the query yet read back under lower-case keys such as
        // table_name.
        assertEquals("uf_jcl_rzgl", databaseUtils.getSqlList(sql, CommonUtils.getParamList("3")).get(0).get("table_name"));
        // The overload that also takes a source type and group, here LOGIC and g, gives the same
        // rows; the id comes back as a Long, 103.
        assertEquals(103L, databaseUtils.getSqlList("LOGIC", "g", sql, CommonUtils.getParamList("3")).get(0).get("id"));
        assertEquals(7, databaseUtils.getSqlList("select id from form_table").size());
        assertEquals("uf_jcl_rzgl", databaseUtils.getSqlMap(sql, CommonUtils.getParamList("3")).get("table_name"));
        assertEquals("uf_jcl_rzgl", databaseUtils.getSqlMap("LOGIC", "g", sql, CommonUtils.getParamList("3")).get("table_name"));
        // execute on a select returns a result map from which getOneDataSource takes the first
        // row, again with lower-case keys.
        assertEquals("job_num", databaseUtils.getOneDataSource(databaseUtils.execute("select RLXTZDKEY from uf_jcl_zdtbysb")).get("rlxtzdkey"));
    }

    @Test
    void noRowsGiveEmptyResults() {
        String sql = "select id from form_table where form_id = ?";
        // A query with no matching row gives an empty list, an empty map or an empty first row,
        // not null.
        assertTrue(databaseUtils.getSqlList(sql, CommonUtils.getParamList("999")).isEmpty());
        assertTrue(databaseUtils.getSqlMap(sql, CommonUtils.getParamList("999")).isEmpty());
        assertTrue(databaseUtils.getOneDataSource(databaseUtils.execute("select id from form where id = 999")).isEmpty());
    }

    @Test
    void statementsChangeRows() {
        databaseUtils.execute("insert into uf_jcl_zdtbysb (ygxxzdkey, rlxtzdkey) values ('a1', 'b1')");
        // The parameters fill the question marks in order.
        databaseUtils.execute("insert into uf_jcl_zdtbysb (ygxxzdkey, rlxtzdkey) values (?, ?)", Arrays.asList("a2", "b2"));
        Map<String, Object> result = databaseUtils.execute("LOGIC", "g", "update uf_jcl_zdtbysb set rlxtzdkey = 'c' where ygxxzdkey in ('a1', 'a2')");
        // The count entry of execute's result is the number of rows the update changed, read
        // through getIntValue so that a number or text both work.
        assertEquals(2, CommonUtils.getIntValue(result.get("count")));
        assertEquals(2, databaseUtils.getSqlList("select * from uf_jcl_zdtbysb where rlxtzdkey = 'c'").size());
    }

    @Test
    void executeSqlThrowsOnAFailingStatementAndPages() {
        RuntimeException failure = assertThrows(RuntimeException.class,
                () -> databaseUtils.executeSql(databaseUtils.getExecuteSqlEntity("select * from no_such_table", "g")));
        // A failing statement is not returned as a result but thrown with this fixed message.
        assertEquals("sql执行异常", failure.getMessage());
        // Page 2 of size 2 over the ids in order gives the third and fourth, 103 and 141.
        Map<String, Object> page = databaseUtils.executeSql(databaseUtils.getExecuteSqlEntity("select id from form_table order by id", "g"), 2, 2);
        List<Object> ids = databaseUtils.getDataSourceList(page).stream().map(row -> row.get("id")).collect(Collectors.toList());
        assertEquals(Arrays.asList(103L, 141L), ids);
    }

    @Test
    void metadataDescribesTheDatabase() {
        assertTrue(databaseUtils.getDataGroups("LOGIC", true).stream().anyMatch(group -> "public".equals(group.get("name"))));
        Map<String, Object> dataSets = databaseUtils.getDataSets("LOGIC", "public", 1, 3);
        // count is the total of data sets in the public group, 8, while records holds only the
        // first page of 3.
        assertEquals(8, dataSets.get("count"));
        assertEquals(3, ((List<?>) dataSets.get("records")).size());
        List<Object> columns = databaseUtils.getFields("LOGIC", "uf_jcl_zdtbysb", "public").stream().map(field -> field.get("name")).collect(Collectors.toList());
        assertEquals(Arrays.asList("ygxxzdkey", "rlxtzdkey"), columns);
        assertEquals("sub_form", databaseUtils.getDataSourceName(SourceType.LOGIC, "sub_form").get("name"));
        // An unknown table gives an empty map.
        assertTrue(databaseUtils.getDataSourceName(SourceType.LOGIC, "no_such_table").isEmpty());
    }

    @Test
    void pagedSqlAppendsALimit() {
        // The offset is (page - 1) * size: (3 - 1) * 20 = 40.
        assertEquals("select 1 LIMIT 40,20", databaseUtils.getMysqlPagedSql("select 1", 3, 20));
        // A page of 0 and a size of -5 come out as offset 0 and size 20.
        assertEquals("select 1 LIMIT 0,20", databaseUtils.getMysqlPagedSql("select 1", 0, -5));
    }
}
