/*
 * Holds up to six label/value pairs, plus single and total progress strings, that describe one KPI
 * result for display. Subclasses fill them in parseKPIResult from a "$"-separated string. Callers
 * go through parseKPI, which resets the label and value slots with init() before delegating, so
 * values from an earlier result do not linger. Progress and testType are not reset, so they carry
 * over between calls unless a subclass overwrites them.
 */
package com.chinamobile.ots.engine.auto.executor.kpiparser;

public abstract class ExecutingResultParser {

    /**
     * Set by callers and returned unchanged; parsing never touches it.
     */
    private String testType; // 测试类型
    /**
     * Both progress values hold a percentage without its "(%)" suffix, for example "85". They
     * start at "0", and init() leaves them alone.
     */
    private String singleProgress = "0";
    private String totalProgress = "0";

    /**
     * Each indicatorsN is the label for the matching propertyValueN. All twelve fields stay null
     * until init() first runs.
     */
    private String indicators1;
    private String indicators2;
    private String indicators3;
    private String indicators4;
    private String indicators5;
    private String indicators6;
    private String propertyValue1;
    private String propertyValue2;
    private String propertyValue3;
    private String propertyValue4;
    private String propertyValue5;
    private String propertyValue6;

    public void setTestType(String testType) {
        this.testType = testType;
    }

    public String getTestType() {
        return testType;
    }

    public String getSingleProgress() {
        return singleProgress;
    }

    public void setSingleProgress(String singleProgress) {
        this.singleProgress = singleProgress;
    }

    public String getTotalProgress() {
        return totalProgress;
    }

    public void setTotalProgress(String totalProgress) {
        this.totalProgress = totalProgress;
    }

    public String getIndicators1() {
        return indicators1;
    }

    public void setIndicators1(String indicators1) {
        this.indicators1 = indicators1;
    }

    public String getIndicators2() {
        return indicators2;
    }

    public void setIndicators2(String indicators2) {
        this.indicators2 = indicators2;
    }

    public String getIndicators3() {
        return indicators3;
    }

    public void setIndicators3(String indicators3) {
        this.indicators3 = indicators3;
    }

    public String getIndicators4() {
        return indicators4;
    }

    public void setIndicators4(String indicators4) {
        this.indicators4 = indicators4;
    }

    public String getIndicators5() {
        return indicators5;
    }

    public void setIndicators5(String indicators5) {
        this.indicators5 = indicators5;
    }

    public String getIndicators6() {
        return indicators6;
    }

    public void setIndicators6(String indicators6) {
        this.indicators6 = indicators6;
    }


    public String getPropertyValue1() {
        return propertyValue1;
    }

    public void setPropertyValue1(String propertyValue1) {
        this.propertyValue1 = propertyValue1;
    }

    public String getPropertyValue2() {
        return propertyValue2;
    }

    public void setPropertyValue2(String propertyValue2) {
        this.propertyValue2 = propertyValue2;
    }

    public String getPropertyValue3() {
        return propertyValue3;
    }

    public void setPropertyValue3(String propertyValue3) {
        this.propertyValue3 = propertyValue3;
    }

    public String getPropertyValue4() {
        return propertyValue4;
    }

    public void setPropertyValue4(String propertyValue4) {
        this.propertyValue4 = propertyValue4;
    }

    public String getPropertyValue5() {
        return propertyValue5;
    }

    public void setPropertyValue5(String propertyValue5) {
        this.propertyValue5 = propertyValue5;
    }

    public String getPropertyValue6() {
        return propertyValue6;
    }

    public void setPropertyValue6(String propertyValue6) {
        this.propertyValue6 = propertyValue6;
    }

    /**
     * Writes the placeholder label "指标" and the value "--" into all six slots. Slots that a parser
     * layout does not fill therefore still show a placeholder. Several subclasses also test for
     * "--" before turning a rate into progress.
     */
    public void init(){
        setIndicators1("指标");
        setIndicators2("指标");
        setIndicators3("指标");
        setIndicators4("指标");
        setIndicators5("指标");
        setIndicators6("指标");
        setPropertyValue1("--");
        setPropertyValue2("--");
        setPropertyValue3("--");
        setPropertyValue4("--");
        setPropertyValue5("--");
        setPropertyValue6("--");
    }

    /**
     * Callers should use this entry point. Calling parseKPIResult directly skips init(), so slots
     * 5 and 6 from a six-field case would survive into a later four-field case.
     */
    public void parseKPI( String kpi, int resultType){
        //每次进行属性赋值前先进行初始化
        init();

        parseKPIResult(kpi, resultType);
    }

    /**
     * 解析指标结果
     */
    public abstract void parseKPIResult(String kpi, int resultType);

}
