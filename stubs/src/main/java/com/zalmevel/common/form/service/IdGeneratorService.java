/*
 * Stand-in for the host platform that loads this module: its id generator, drawing from a
 * sequence of the platform database, so ids stay unique across runs on the same database.
 */
package com.zalmevel.common.form.service;

import com.zalmevel.ebuilder.datasource.api.service.DataSetService;

import java.sql.SQLException;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class IdGeneratorService {

    @Autowired
    private DataSetService dataSetService;

    public String[] generatorIds(int count) {
        String[] ids = new String[count];
        try {
            for (int i = 0; i < count; i++) {
                ids[i] = dataSetService.query("select next value for platform_id_seq").get(0).values().iterator().next().toString();
            }
        } catch (SQLException e) {
            throw new IllegalStateException(e.getMessage(), e);
        }
        return ids;
    }
}
