/*
 * Plain holder filled by the constructor in argument order; startDate and endDate stay unparsed
 * strings.
 */
package model;

/**
 * One extracurricular recap row of presensi_ekstra/rekap: the counts per status code over a date
 * range.
 */
public final class EkstraRekap {
    public String id;
    public String name;
    public String teacherName;
    public String startDate;
    public String endDate;
    /**
     * The counts are boxed Integers, so unlike int they may hold null, and unboxing a null one
     * throws a NullPointerException.
     */
    public Integer hCount;
    public Integer iCount;
    public Integer sCount;
    public Integer aCount;
    public Integer tmCount;
    public Integer pmCount;

    public EkstraRekap(String id, String name, String teacherName, String startDate, String endDate, Integer hCount, Integer iCount, Integer sCount, Integer aCount, Integer tmCount, Integer pmCount) {
        this.id = id;
        this.name = name;
        this.teacherName = teacherName;
        this.startDate = startDate;
        this.endDate = endDate;
        this.hCount = hCount;
        this.iCount = iCount;
        this.sCount = sCount;
        this.aCount = aCount;
        this.tmCount = tmCount;
        this.pmCount = pmCount;
    }
}
