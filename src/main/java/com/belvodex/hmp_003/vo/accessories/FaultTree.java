/*
 * Mutable holder of six String properties, each with a plain getter and setter; every value is
 * null until set and is stored without any check.
 */
package com.belvodex.hmp_003.vo.accessories;

/**
 * Five of its property names (spj, gzxx, gzms, bjfl, reMarks) also appear in Claim, but the two
 * classes have no type relation, so moving data between them means calling each getter and setter
 * in turn.
 */
public class FaultTree {

    private String spj;
    private String gzxx;
    private String gzms;
    private String gzfl;
    private String bjfl;
    private String reMarks;

    public String getReMarks() {
        return reMarks;
    }

    public void setReMarks(String reMarks) {
        this.reMarks = reMarks;
    }

    public String getGzfl() {
        return gzfl;
    }

    public void setGzfl(String gzfl) {
        this.gzfl = gzfl;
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
}
