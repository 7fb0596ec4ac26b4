/*
 * Describes the SQLite schema for stored jobs as column, table and index objects, plus the content
 * URI used to reach them. Each row is keyed by the pair of operator id and input id, and the
 * composite primary key carries the REPLACE conflict option. Columns with defaults may be left out
 * on insert, and create_time is indexed.
 */
package com.baidu.netdisk.compute.job;

import android.net.Uri;

import com.torsavio.kotlin.database.Column;
import com.torsavio.kotlin.database.Index;
import com.torsavio.kotlin.database.NotNull;
import com.torsavio.kotlin.database.PrimaryKey;
import com.torsavio.kotlin.database.Table;
import com.torsavio.kotlin.database.Type;

/**
 * job contract
 */
public interface JobContract {

    Column operatorIdColumn = new Column("operator_id")
            .type(Type.TEXT)
            .constraint(new NotNull());

    Column inputIdColumn = new Column("input_id")
            .type(Type.BIGINT)
            .constraint(new NotNull());

    Column nameColumn = new Column("name")
            .type(Type.TEXT)
            .constraint(new NotNull());

    Column priorityColumn = new Column("priority")
            .type(Type.INTEGER)
            .constraint(new NotNull());

    Column denominatorColumn = new Column("denominator")
            .type(Type.INTEGER)
            .constraint(new NotNull());

    /**
     * The second Column argument is the default, so singleton, network_require and
     * temperature_type become 0 when an insert leaves them out.
     */
    Column singletonColumn = new Column("singleton", "0")
            .type(Type.BOOLEAN)
            .constraint(new NotNull());

    Column networkRequireColumn = new Column("network_require", "0")
            .type(Type.INTEGER)
            .constraint(new NotNull());

    Column temperatureTypeColumn = new Column("temperature_type", "0")
            .type(Type.INTEGER)
            .constraint(new NotNull());

    // 默认值为秒级时间戳
    Column createTimeColumn = new Column("create_time", "(STRFTIME('%s','now'))")
            .type(Type.BIGINT)
            .constraint(new NotNull());

    /**
     * Because the primary key is (operator_id, input_id) with REPLACE, inserting operator_id "a"
     * with input_id 5 twice leaves a single row holding the second insert's values.
     */
    Table jobTable = new Table("job")
            .column(operatorIdColumn)
            .column(inputIdColumn)
            .column(nameColumn)
            .column(priorityColumn)
            .column(denominatorColumn)
            .column(singletonColumn)
            .column(networkRequireColumn)
            .column(temperatureTypeColumn)
            .column(createTimeColumn)
            .constraint(new PrimaryKey(false, "REPLACE", operatorIdColumn, inputIdColumn));

    /**
     * Lets queries that filter or sort jobs by create_time use an index instead of scanning the
     * whole table.
     */
    Index createTimeIndex = new Index("index_job_create_time")
            .table(jobTable)
            .columns(createTimeColumn);

    Uri contentUri = Uri.parse("content://com.baidu.netdisk.compute.job.netdisk");
}
