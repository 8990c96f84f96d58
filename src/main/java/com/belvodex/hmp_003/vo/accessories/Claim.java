/*
 * Holds one claim record as eighteen String properties, each with a plain getter and setter that
 * store and return the value unchanged. No method validates, converts or defaults anything, so
 * each property is null until its setter runs, and an empty or malformed string is kept exactly as
 * passed. No accessor reads another property, so setters may be called in any order and none has
 * side effects. Unlike most of the other holders in this package, the class does not implement
 * Serializable.
 */
package com.belvodex.hmp_003.vo.accessories;

public class Claim {
    /**
     * These twelve fields are declared up front; six more (xtfl, mc, tjh, sl, kc, jg) are declared
     * further down, each just after its own accessors.
     */
    private String bjfl;
    private String spj;
    private String gzxx;
    private String gzms;
    private String gztjh;
    private String repairType;
    private String tp;
    private String confirmedReturn;
    private String settlementType;
    private String oldReturn;
    private String reMarks;
    private String dw;

    public String getDw() {
        return dw;
    }

    public void setDw(String dw) {
        this.dw = dw;
    }

    public String getConfirmedReturn() {
        return confirmedReturn;
    }

    public void setConfirmedReturn(String confirmedReturn) {
        this.confirmedReturn = confirmedReturn;
    }

    public String getSettlementType() {
        return settlementType;
    }

    public void setSettlementType(String settlementType) {
        this.settlementType = settlementType;
    }

    public String getOldReturn() {
        return oldReturn;
    }

    public void setOldReturn(String oldReturn) {
        this.oldReturn = oldReturn;
    }

    public String getReMarks() {
        return reMarks;
    }

    public void setReMarks(String reMarks) {
        this.reMarks = reMarks;
    }

    public String getBjfl() {
        return bjfl;
    }

    public void setBjfl(String bjfl) {
        this.bjfl = bjfl;
    }

    public String getSpj() {
        return spj;
    }

    public void setSpj(String spj) {
        this.spj = spj;
    }

    public String getGzxx() {
        return gzxx;
    }

    public void setGzxx(String gzxx) {
        this.gzxx = gzxx;
    }

    public String getGzms() {
        return gzms;
    }

    public void setGzms(String gzms) {
        this.gzms = gzms;
    }

    public String getGztjh() {
        return gztjh;
    }

    public void setGztjh(String gztjh) {
        this.gztjh = gztjh;
    }

    public String getRepairType() {
        return repairType;
    }

    public void setRepairType(String repairType) {
        this.repairType = repairType;
    }

    public String getTp() {
        return tp;
    }

    public void setTp(String tp) {
        this.tp = tp;
    }

    /**
     * The getter can name xtfl before its declaration because Java resolves fields across the
     * whole class body, so where the field is declared makes no difference.
     */
    public String getXtfl() {
        return xtfl;
    }

    public void setXtfl(String xtfl) {
        this.xtfl = xtfl;
    }

    private String xtfl;

    public String getMc() {
        return mc;
    }

    public void setMc(String mc) {
        this.mc = mc;
    }

    private String mc;

    public String getTjh() {
        return tjh;
    }

    public void setTjh(String tjh) {
        this.tjh = tjh;
    }

    private String tjh;

    /**
     * sl is kept as text, so no numeric range or parse check applies here; a caller needing a
     * number must parse it and handle null or non-numeric input itself.
     */
    public String getSl() {
        return sl;
    }

    public void setSl(String sl) {
        this.sl = sl;
    }

    private String sl;

    public String getKc() {
        return kc;
    }

    public void setKc(String kc) {
        this.kc = kc;
    }

    private String kc;

    /**
     * jg is also plain text with no format enforced; callers doing arithmetic on it must parse it
     * and deal with null first.
     */
    public String getJg() {
        return jg;
    }

    public void setJg(String jg) {
        this.jg = jg;
    }

    private String jg;
}
