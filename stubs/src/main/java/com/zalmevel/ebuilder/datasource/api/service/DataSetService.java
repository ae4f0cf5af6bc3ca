/*
 * Stand-in for the host platform that loads this module: its data-source service, doing the real
 * work over JDBC. One connection a run, to the database that the system property db.url names;
 * the default is an H2 file database under ./data in MySQL mode that runs the platform schema
 * (platform-schema.sql) when it connects. The other stand-ins keep their data through query and
 * update.
 */
package com.zalmevel.ebuilder.datasource.api.service;

import cn.hutool.core.codec.Base64;

import com.zalmevel.ebuilder.datasource.api.entity.ExecuteSqlEntity;
import com.zalmevel.ebuilder.datasource.api.entity.SqlParamEntity;
import com.zalmevel.ebuilder.datasource.api.enums.SourceType;
import com.zalmevel.ebuilder.datasource.api.query.dto.dw.FieldQuery;
import com.zalmevel.ebuilder.datasource.api.query.dto.dw.GroupQuery;
import com.zalmevel.ebuilder.datasource.api.query.dto.dw.TableQuery;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.springframework.stereotype.Service;

@Service
public class DataSetService implements AutoCloseable {

    public static final String DEFAULT_URL = "jdbc:h2:./data/platform;MODE=MySQL;DATABASE_TO_LOWER=TRUE;"
            + "INIT=RUNSCRIPT FROM 'classpath:platform-schema.sql'";

    private final Connection connection;

    public DataSetService() throws SQLException {
        connection = DriverManager.getConnection(System.getProperty("db.url", DEFAULT_URL));
    }

    /**
     * Runs the Base64 SQL with its parameters bound in order. A query answers status OK, its rows
     * in records and their number in count; another statement answers OK with the rows changed in
     * count; an SQL error answers status FAIL with its message.
     */
    public Map<String, Object> executeSql(ExecuteSqlEntity entity) {
        return run(entity, 0, Long.MAX_VALUE);
    }

    /**
     * As executeSql, for the page that pageNo and pageSize name; page 1 is the first.
     */
    public Map<String, Object> executeForQuery(ExecuteSqlEntity entity) {
        return run(entity, (long) (entity.getPageNo() - 1) * entity.getPageSize(), entity.getPageSize());
    }

    private Map<String, Object> run(ExecuteSqlEntity entity, long skip, long limit) {
        Object[] params = entity.getParams() == null ? new Object[0]
                : entity.getParams().stream().map(SqlParamEntity::getValue).toArray();
        Map<String, Object> result = new HashMap<>();
        try (PreparedStatement statement = prepare(Base64.decodeStr(entity.getSql()), params)) {
            if (statement.execute()) {
                List<Map<String, Object>> records = rows(statement.getResultSet()).stream()
                        .skip(skip).limit(limit).collect(Collectors.toList());
                result.put("records", records);
                result.put("count", records.size());
            } else {
                result.put("count", statement.getUpdateCount());
            }
            result.put("status", "OK");
        } catch (SQLException e) {
            result.put("status", "FAIL");
            result.put("msg", e.getMessage());
        }
        return result;
    }

    /**
     * The database's schemas, each a group with its id and name.
     */
    public List<Map<String, Object>> getDataGroups(GroupQuery query) {
        List<Map<String, Object>> groups = new ArrayList<>();
        try (ResultSet schemas = connection.getMetaData().getSchemas()) {
            while (schemas.next()) {
                Map<String, Object> group = new LinkedHashMap<>();
                group.put("id", schemas.getString("TABLE_SCHEM"));
                group.put("name", schemas.getString("TABLE_SCHEM"));
                groups.add(group);
            }
        } catch (SQLException e) {
            throw new IllegalStateException(e.getMessage(), e);
        }
        return groups;
    }

    /**
     * One page of the tables of group groupId in records, and how many it has in count.
     */
    public Map<String, Object> getDataSetsByPage(TableQuery query) {
        List<Map<String, Object>> tables = tables(query.getGroupId(), "%");
        Map<String, Object> page = new HashMap<>();
        page.put("count", tables.size());
        page.put("records", tables.stream().skip((long) (query.getPageNo() - 1) * query.getPageSize())
                .limit(query.getPageSize()).collect(Collectors.toList()));
        return page;
    }

    /**
     * The columns of table sourceId in group groupId, each with its name and type.
     */
    public List<Map<String, Object>> getFields(FieldQuery query) {
        List<Map<String, Object>> fields = new ArrayList<>();
        try (ResultSet columns = connection.getMetaData().getColumns(null, query.getGroupId(), query.getSourceId(), "%")) {
            while (columns.next()) {
                Map<String, Object> field = new LinkedHashMap<>();
                field.put("name", columns.getString("COLUMN_NAME"));
                field.put("type", columns.getString("TYPE_NAME"));
                fields.add(field);
            }
        } catch (SQLException e) {
            throw new IllegalStateException(e.getMessage(), e);
        }
        return fields;
    }

    /**
     * The id, name and group of table sourceId; an empty map where there is none.
     */
    public Map<String, Object> getDataSourceName(SourceType sourceType, String sourceId) {
        List<Map<String, Object>> tables = tables(null, sourceId);
        return tables.isEmpty() ? new HashMap<>() : tables.get(0);
    }

    private List<Map<String, Object>> tables(String schema, String namePattern) {
        List<Map<String, Object>> tables = new ArrayList<>();
        try (ResultSet rs = connection.getMetaData().getTables(null, schema, namePattern, new String[]{"TABLE"})) {
            while (rs.next()) {
                Map<String, Object> table = new LinkedHashMap<>();
                table.put("id", rs.getString("TABLE_NAME"));
                table.put("name", rs.getString("TABLE_NAME"));
                table.put("groupId", rs.getString("TABLE_SCHEM"));
                tables.add(table);
            }
        } catch (SQLException e) {
            throw new IllegalStateException(e.getMessage(), e);
        }
        return tables;
    }

    /**
     * The rows of a query with its parameters, each a map of column label to value.
     */
    public List<Map<String, Object>> query(String sql, Object... params) throws SQLException {
        try (PreparedStatement statement = prepare(sql, params); ResultSet rs = statement.executeQuery()) {
            return rows(rs);
        }
    }

    /**
     * Runs a statement with its parameters and answers the rows it changed.
     */
    public int update(String sql, Object... params) throws SQLException {
        try (PreparedStatement statement = prepare(sql, params)) {
            return statement.executeUpdate();
        }
    }

    private PreparedStatement prepare(String sql, Object[] params) throws SQLException {
        PreparedStatement statement = connection.prepareStatement(sql);
        for (int i = 0; i < params.length; i++) {
            statement.setObject(i + 1, params[i]);
        }
        return statement;
    }

    private static List<Map<String, Object>> rows(ResultSet rs) throws SQLException {
        ResultSetMetaData meta = rs.getMetaData();
        List<Map<String, Object>> rows = new ArrayList<>();
        while (rs.next()) {
            Map<String, Object> row = new LinkedHashMap<>();
            for (int i = 1; i <= meta.getColumnCount(); i++) {
                row.put(meta.getColumnLabel(i), rs.getObject(i));
            }
            rows.add(row);
        }
        return rows;
    }

    @Override
    public void close() throws SQLException {
        connection.close();
    }
}
