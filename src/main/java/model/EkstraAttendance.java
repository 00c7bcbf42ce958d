/*
 * Plain holder whose public fields are set once by the constructor in argument order, with no
 * checks or conversion.
 */
package model;

/**
 * One extracurricular attendance row of presensi_ekstra/ekstra.
 */
public final class EkstraAttendance {
    public String extraName;
    public String teacherName;
    public String startTime;
    public String endTime;
    /**
     * Kept as the raw code; StringHelper.getStatusNote turns it into a readable note or "-".
     */
    public String statusCode;
    public String materi;

    public EkstraAttendance(String extraName, String teacherName, String startTime, String endTime, String statusCode, String materi) {
        this.extraName = extraName;
        this.teacherName = teacherName;
        this.startTime = startTime;
        this.endTime = endTime;
        this.statusCode = statusCode;
        this.materi = materi;
    }
}
