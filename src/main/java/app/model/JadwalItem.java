package app.model;

/**
 * One lesson of a day in presensi_mapel/mapel, with the student's attendance code for it.
 */
public final class JadwalItem {
    public String startTime;
    public String endTime;
    public String subject;
    public String teacher;
    public String status;
    public String materi;

    public JadwalItem(String startTime, String endTime, String subject, String teacher, String status, String materi) {
        this.startTime = startTime;
        this.endTime = endTime;
        this.subject = subject;
        this.teacher = teacher;
        this.status = status;
        this.materi = materi;
    }
}
