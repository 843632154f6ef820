/*
 * Parses nothing, so after parseKPI every slot keeps the defaults written by init().
 */
package com.chinamobile.ots.engine.auto.executor.kpiparser;

public class EmailInfo extends ExecutingResultParser {

    @Override
    public void parseKPIResult(String kpi, int resultType) {
    }
}
