/*
 * Holds the configuration for downloading tasks that run in sequence: a priority string plus a
 * list of sequence entries. Each entry carries its order number, case count, execute mode, an
 * optional precondition case and delay settings, and a list of cases with a select flag and a case
 * number. All three types are plain getter/setter holders whose toString methods chain into one
 * another, so printing the top object prints every sequence and case. SequenceInfo and CaseList
 * are inner (non-static) classes, so in Java each of their instances must be created through an
 * existing DownloadTaskConf instance.
 */
package com.chinamobile.ots.workflow.saga.synctask.bean;

import java.util.List;

/**
 * 下载按序执行任务配置的java bean
 */
public class DownloadTaskConf {

    /**
     * 优先级
      */

    private String priority;


    /**
     * Sequence entries; no ordering is enforced here, and each entry carries its own order value.
     */
    private List<SequenceInfo> sequenceinfo;

    public String getPriority() {
        return priority;
    }

    public void setPriority(String priority) {
        this.priority = priority;
    }

    public List<SequenceInfo> getSequenceinfo() {
        return sequenceinfo;
    }

    public void setSequenceinfo(List<SequenceInfo> sequenceinfo) {
        this.sequenceinfo = sequenceinfo;
    }



    @Override
    public String toString() {
        // sequenceinfo must be set before this runs, because its toString is called directly and a
        // null list would throw here.
        String res = "priority: "+priority+", sequenceinfo: "+sequenceinfo.toString();

        return res;
    }


    /**
     * sequenceinfo标签下信息的bean
     */
    public  class SequenceInfo {

        /**
         * 序列号
         */

        private int order;

        /**
         * 要顺序执行的用例的数目
         */

        private int caseamount;

        /**
         * 执行模式
         */

        private String executemode;

        public int getOrder() {
            return order;
        }

        public void setOrder(int order) {
            this.order = order;
        }

        public int getCaseamount() {
            return caseamount;
        }

        public void setCaseamount(int caseamount) {
            this.caseamount = caseamount;
        }

        public List<CaseList> getCaselist() {
            return caselist;
        }

        public void setCaselist(List<CaseList> caselist) {
            this.caselist = caselist;
        }

        public String getExecutemode() {
            return executemode;
        }

        public void setExecutemode(String executemode) {
            this.executemode = executemode;
        }

        public String getPrecaseNo() {
            return precaseNo;
        }

        public void setPrecaseNo(String precaseNo) {
            this.precaseNo = precaseNo;
        }

        public String getPrewait() {
            return prewait;
        }

        public void setPrewait(String prewait) {
            this.prewait = prewait;
        }

        public String getExecutetime() {
            return executetime;
        }

        public void setExecutetime(String executetime) {
            this.executetime = executetime;
        }

        /**
         * 要顺序执行的用例详情
         */
        private List<CaseList>  caselist;

        /**
         * 前置用例编号
         */
        private String precaseNo;

        /**
         * 该序列执行的时候是否需要延迟
         */

        private String prewait;

        /**
         * 延迟的时间
         */
        private String executetime;





        @Override
        public String toString() {
            String res = "order: "+order+", caseamount: " + caseamount+", executemode: "+executemode+", precaseNo: "+precaseNo+", prewait: "+prewait+", executetime: " + executetime;
            // Appended as a separate step so the case list follows the scalar fields; like the
            // outer toString, it needs caselist to be non-null.
            res += ", CaseList: "+caselist.toString();
            return res ;
        }

    }

    public  class CaseList {

        /**
         * 是否执行该用例
         */
        private int select;

        public int getSelect() {
            return select;
        }

        public void setSelect(int select) {
            this.select = select;
        }

        /**
         * The accessor pair is named CaseNumber although the field is the lowercase casenumber;
         * toString labels it caseNumber.
         */
        public String getCaseNumber() {
            return casenumber;
        }

        public void setCaseNumber(String casenumber) {
            this.casenumber = casenumber;
        }

        /**
         * 要顺序执行的用例编号
         */
        private String casenumber;

        @Override
        public String toString() {
            String res = "select: "+select+", caseNumber: "+casenumber;
            return res;
        }
    }

}
