/*
 * Holds the strings PresensiDayItem reads for one day, with the day's lessons. The fields it tests
 * with equals (calendar note, holiday, permit time, permit note and permit photo) must be
 * non-null, with "" for absent.
 */
package app.model;

import java.util.ArrayList;

/**
 * One day of presensi_mapel/mapel: the calendar note, holiday flag, permit and the lessons.
 */
public final class PresensiDay {
    public String dateIndo;
    public String calendarNote;
    public String calendarColor;
    public String holiday;
    public String permitTime;
    public String permitNote;
    public String permitPhoto;
    public ArrayList<JadwalItem> jadwal;

    public PresensiDay(String dateIndo, String calendarNote, String calendarColor, String holiday, String permitTime, String permitNote, String permitPhoto, ArrayList<JadwalItem> jadwal) {
        this.dateIndo = dateIndo;
        this.calendarNote = calendarNote;
        this.calendarColor = calendarColor;
        this.holiday = holiday;
        this.permitTime = permitTime;
        this.permitNote = permitNote;
        this.permitPhoto = permitPhoto;
        this.jadwal = jadwal;
    }
}
