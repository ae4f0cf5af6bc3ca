/*
 * Wraps the data-set service to run SQL and read its results. Every method here that builds a
 * request from SQL text Base64-encodes that text first, and several fill in the group and LOGIC
 * source from Constants. The usual read path is getSqlList or getSqlMap: string arguments become
 * VARCHAR parameters, the query runs, and getDataSourceList keeps rows only from an OK response
 * and lowercases their keys. The executeSql overloads throw on a FAIL status, while execute and
 * executeForQuery return the raw response unchecked.
 */
package com.zalmevel.jucailin.organization.util;

import cn.hutool.core.codec.Base64;
import cn.hutool.core.collection.CollectionUtil;

import com.alibaba.fastjson.JSONObject;
import com.zalmevel.ebuilder.datasource.api.entity.ExecuteSqlEntity;
import com.zalmevel.ebuilder.datasource.api.entity.SqlParamEntity;
import com.zalmevel.ebuilder.datasource.api.enums.SourceType;
import com.zalmevel.ebuilder.datasource.api.enums.SqlParamType;
import com.zalmevel.ebuilder.datasource.api.query.dto.dw.DynamicParamDto;
import com.zalmevel.ebuilder.datasource.api.query.dto.dw.FieldQuery;
import com.zalmevel.ebuilder.datasource.api.query.dto.dw.GroupQuery;
import com.zalmevel.ebuilder.datasource.api.query.dto.dw.TableQuery;
import com.zalmevel.ebuilder.datasource.api.service.DataSetService;
import com.zalmevel.ebuilder.datasource.api.service.impl.EbFormDataService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Spring bean; obtain it by injection, or dataSetService stays null and every call fails.
 */
@Component
public class DatabaseUtils {

    private static final Logger log = LoggerFactory.getLogger(DatabaseUtils.class);
    /**
     * Backs every remote call in this class.
     */
    @Autowired
    private DataSetService dataSetService;

    @Autowired
    private EbFormDataService dataService;

    /**
     * 返回所有数据源详细名称信息
     * @param sourceType
     * @param sourceId
     * @return
     */
    public Map<String,Object> getDataSourceName(SourceType sourceType, String sourceId){
        return dataSetService.getDataSourceName(sourceType,sourceId);
    }

    /**
     * 执行Sql
     * @param entity
     * @return
     */
    public Map<String,Object> executeSql(ExecuteSqlEntity entity){
        // Sends an entity that is already built, usually by getExecuteSqlEntity. A status of FAIL
        // in any letter case is logged with the full response as JSON and raised as a
        // RuntimeException; any other status returns the response untouched.
        Map<String,Object> map = dataSetService.executeSql(entity);
        if("FAIL".equals(CommonUtils.null2String(map.get("status")).toUpperCase(Locale.ROOT))){
            log.error("sql执行失败=>{}", JSONObject.toJSONString(map));
            throw new RuntimeException("sql执行异常");
        }
        return map;
    }



    /**
     * 执行Sql
     * @param entity
     * @return
     */
    public Map<String,Object> executeSql(ExecuteSqlEntity entity,int pageNo,int pageSize){
        // Writes the page number and size onto the caller's entity, which keeps them afterwards,
        // and sends it through executeForQuery rather than executeSql; failure handling matches
        // the unpaged overload.
        entity.setPageNo(pageNo);
        entity.setPageSize(pageSize);
        Map<String,Object> map = dataSetService.executeForQuery(entity);
        if("FAIL".equals(CommonUtils.null2String(map.get("status")).toUpperCase(Locale.ROOT))){
            log.error("sql执行失败=>{}", JSONObject.toJSONString(map));
            throw new RuntimeException("sql执行异常");
        }
        return map;
    }

    /**
     * 组装入参
     */
    public ExecuteSqlEntity getExecuteSqlEntity(String sql,String groupId){
        // Logs the plain SQL but stores only its Base64 form; the source type is fixed to LOGIC
        // and the group key to "0", so the caller chooses only the group id.
        log.error("sql=>{}",sql);
        ExecuteSqlEntity executeSqlEntity = new ExecuteSqlEntity();
        executeSqlEntity.setSql(base64(sql));
        executeSqlEntity.setGroupId(groupId);
        executeSqlEntity.setSourceType(SourceType.LOGIC);
        executeSqlEntity.setGroupKey("0");
        return executeSqlEntity;
    }
    public String base64(String sql){
        return Base64.encode(sql);
    }


    /**
     * 解析返回结果list
     */
    public List<Map<String,Object>> getDataSourceList(Map<String,Object> map){
        List<Map<String,Object>> entity = new ArrayList<>();
        // Rows are kept only when status is OK in any case, count is present and above zero, and
        // records is non-null; otherwise the result is an empty list. For example, {status:"ok",
        // count:2, records:[{ID:1},{ID:2}]} gives [{id:1},{id:2}], while count 0 gives [] even
        // when records has entries.
        if("OK".equals(CommonUtils.null2String(map.get("status")).toUpperCase(Locale.ROOT))
                && map.get("count")!=null && CommonUtils.getIntValue(map.get("count")) >0
                && map.get("records")!=null){
            // Unchecked cast: records must hold maps, or the loop in keyToLowerCase throws
            // ClassCastException.
            entity= (List<Map<String,Object>>)map.get("records");
        }
        return keyToLowerCase(entity);
    }


    /**
     * 解析返回结果Map
     */
    public Map<String,Object> getOneDataSource(Map<String,Object> map){
        // Empty or non-OK responses give a new empty HashMap and never null, so callers should
        // test isEmpty.
        List<Map<String,Object>> entity = getDataSourceList(map);
        return CollectionUtil.isNotEmpty(entity)?
                entity.get(0): new HashMap<>();
    }

    /**
     * Map列表内字段名转小写
     * @param orgMapList
     * @return
     */
    public List<Map<String,Object>> keyToLowerCase(List<Map<String,Object>> orgMapList){
        List<Map<String, Object>> resultList = new ArrayList<>();
        for (Map<String, Object> stringObjectMap : orgMapList) {
            resultList.add(keyToLowerCase(stringObjectMap));
        }
        return resultList;
    }
    /**
     * Map字段名转小写
     * @param orgMap
     * @return
     */
    public Map<String,Object> keyToLowerCase(Map<String,Object> orgMap){
        Map<String, Object> resultMap = new HashMap<>();

        if (orgMap == null || orgMap.isEmpty()) {
            return resultMap;
        }
        Set<Map.Entry<String, Object>> entrySet = orgMap.entrySet();
        Iterator<Map.Entry<String, Object>> iterator = entrySet.iterator();
        while(iterator.hasNext()) {
            Map.Entry<String, Object> entry = iterator.next();
            String key = entry.getKey();
            Object value = entry.getValue();
            // Keys that differ only in case collapse into one entry, and the one iterated last
            // wins. Values are put as the same references and are not copied.
            resultMap.put(key.toLowerCase(), value);
        }
        return resultMap;
    }

    /**
     * 查询目录集合
     */
    public List<Map<String,Object>> getDataGroups(String sourceType, Boolean flag){
        GroupQuery query = new GroupQuery();
        // valueOf throws IllegalArgumentException when sourceType is not the exact name of a
        // SourceType constant.
        query.setSourceType(SourceType.valueOf(sourceType));
        //是否展示源码数据集
        query.setShowSqlDataset(flag);
        DynamicParamDto dynamicParamDto = new DynamicParamDto();
        // Every group query is sent with user id 10000 and tenant key "tk", whatever the caller.
        dynamicParamDto.setUserId(10000L);
        dynamicParamDto.setTenantKey("tk");
        query.setDynamicParamDto(dynamicParamDto);
        return dataSetService.getDataGroups(query);
    }
    /**
     * 分页获取数据集集合
     */
    public Map<String,Object> getDataSets(String sourceType, String groupId, Integer pageNum, Integer pageSize){
        // Page number and size pass through as given, with no defaults.
        TableQuery tableQuery = new TableQuery();
        tableQuery.setSourceType(SourceType.valueOf(sourceType));
        tableQuery.setGroupId(groupId);
        tableQuery.setPageNo(pageNum);
        tableQuery.setPageSize(pageSize);
        return dataSetService.getDataSetsByPage(tableQuery);
    }

    /**
     * 根据数据集标识获取数据集字段集合
     */
    public List<Map<String,Object>> getFields(String sourceType, String sourceId, String groupId){
        FieldQuery query = new FieldQuery();
        query.setSourceType(SourceType.valueOf(sourceType));
        query.setSourceId(sourceId);
        query.setGroupId(groupId);
        return dataSetService.getFields(query);
    }

    /**
     * Unlike executeSql, the status is not checked, so a FAIL response comes back as it is; the
     * group key is left unset.
     */
    public Map<String,Object> execute(String sourceType,String groupId,String sql){
        ExecuteSqlEntity executeSqlEntity = new ExecuteSqlEntity();
        executeSqlEntity.setSql(base64(sql));
        executeSqlEntity.setGroupId(groupId);
        executeSqlEntity.setSourceType(SourceType.valueOf(sourceType));
        return dataSetService.executeSql(executeSqlEntity);
    }



    public Map<String,Object> execute(String sql){
        ExecuteSqlEntity executeSqlEntity = new ExecuteSqlEntity();
        executeSqlEntity.setSql(base64(sql));
        executeSqlEntity.setGroupId(Constants.GROUP_ID);
        executeSqlEntity.setSourceType(SourceType.valueOf(Constants.SOURCE_TYPE));
        return dataSetService.executeSql(executeSqlEntity);
    }

    /**
     * Each element of paramList becomes a VARCHAR parameter, in list order.
     */
    public Map<String,Object> execute(String sql,List<String> paramList){
        //获取参数集合
        List<SqlParamEntity> sqlParamList = querySqlParamEntity(paramList);
        ExecuteSqlEntity executeSqlEntity = new ExecuteSqlEntity();
        executeSqlEntity.setSql(base64(sql));
        executeSqlEntity.setGroupId(Constants.GROUP_ID);
        executeSqlEntity.setSourceType(SourceType.valueOf(Constants.SOURCE_TYPE));
        executeSqlEntity.setParams(sqlParamList);
        return dataSetService.executeSql(executeSqlEntity);
    }


    /**
     * 执行sql查询
     */
    public Map<String,Object> executeForQuery(String sourceType,String groupId,String sql,List<SqlParamEntity> sqlparam){
        // Despite its name, this sends the request through dataSetService.executeSql and returns
        // it with no status check; getSqlList and getSqlMap depend on getDataSourceList to turn a
        // failed response into no rows.
        ExecuteSqlEntity executeSqlEntity = new ExecuteSqlEntity();
        executeSqlEntity.setSql(base64(sql));
        executeSqlEntity.setGroupId(groupId);
        executeSqlEntity.setSourceType(SourceType.valueOf(sourceType));
        executeSqlEntity.setParams(sqlparam);
        return dataSetService.executeSql(executeSqlEntity);
    }

    /**
     * 通过拼接mysql分页语句进行分页
     * @param sql
     * @param pageNo
     * @param pageSize
     * @return
     */
    public String getMysqlPagedSql(String sql,int pageNo,int pageSize){
        // A page number below 1 becomes 1, and a page size below 1 becomes 20. For pageNo 3 and
        // pageSize 10, start is 20 and end is 30, so " LIMIT 20,10" is appended; end minus start
        // always equals pageSize.
        if (pageNo <= 0) {
            pageNo = 1;
        }
        if (pageSize <= 0){
            pageSize = 20;
        }
        // 集合中开始元素的索引
        int start = (pageNo-1)*pageSize;
        // 集合中结束元素的索引
        int end = pageNo*pageSize;
        return new StringBuffer().append(sql).append(" LIMIT "+start+","+(end-start)).toString();
    }




    /**
     * 获取参数集合
     * @param list
     * @return
     */
    public List<SqlParamEntity> querySqlParamEntity(List<String> list){
        // Every value is typed VARCHAR and keeps its list position. An empty list gives no
        // parameters, and a null list throws NullPointerException in the loop.
        List<SqlParamEntity> sqlparam = new ArrayList<>();
        for(String str : list){
            SqlParamEntity sqlParamEntity = new SqlParamEntity();
            sqlParamEntity.setParamType(SqlParamType.VARCHAR);
            sqlParamEntity.setValue(str);
            sqlparam.add(sqlParamEntity);
        }
        return sqlparam;
    }

    /**
     * 根据自定义sql与自定义字段集合查询结果
     * @param sourceType
     * @param groupId
     * @param dataSql
     * @param paramList
     * @return
     */
    public List<Map<String,Object>> getSqlList(String sourceType,String groupId,String dataSql, List<String> paramList){
        // A failed or empty query gives an empty list instead of an exception, because the result
        // goes through getDataSourceList.
        List<SqlParamEntity> sqlParamList = querySqlParamEntity(paramList);
        Map<String,Object> result = executeForQuery(sourceType,groupId,dataSql,sqlParamList);
        return getDataSourceList(result);
    }



    public  List<Map<String,Object>> getSqlList(String dataSql,List<String> paramList){
        List<SqlParamEntity> sqlParamList = querySqlParamEntity(paramList);
        Map<String,Object> result = executeForQuery(Constants.SOURCE_TYPE,Constants.GROUP_ID,dataSql,sqlParamList);
        return getDataSourceList(result);
    }

    /**
     * Runs with no parameters through execute(sql), using the Constants defaults.
     */
    public  List<Map<String,Object>> getSqlList(String dataSql){
        Map<String,Object> result = execute(dataSql);
        return getDataSourceList(result);
    }

    /**
     * 根据自定义sql与自定义字段集合查询结果，返回Map
     * @param sourceType
     * @param groupId
     * @param dataSql
     * @param paramList
     * @return
     */
    public Map<String,Object> getSqlMap(String sourceType,String groupId,String dataSql, List<String> paramList){
        Map<String,Object> recordMap = new HashMap<>();
        List<SqlParamEntity> sqlParamList = querySqlParamEntity(paramList);
        Map<String,Object> result = executeForQuery(sourceType,groupId,dataSql,sqlParamList);
        List<Map<String,Object>> recordList = getDataSourceList(result);
        // Only the first lowercased row is returned, or an empty map when there are none; any
        // later rows are ignored.
        if(recordList.size()>0){
            recordMap = recordList.get(0);
        }
        return recordMap;
    }

    /**
     * Same first-row rule, with the group and source type taken from Constants.
     */
    public  Map<String,Object> getSqlMap(String dataSql,List<String> paramList){
        Map<String,Object> recordMap = new HashMap<>();
        List<SqlParamEntity> sqlParamList = querySqlParamEntity(paramList);
        Map<String,Object> result = executeForQuery(Constants.SOURCE_TYPE,Constants.GROUP_ID,dataSql,sqlParamList);
        List<Map<String,Object>> recordList = getDataSourceList(result);
        if(recordList.size()>0){
            recordMap = recordList.get(0);
        }
        return recordMap;
    }



}
