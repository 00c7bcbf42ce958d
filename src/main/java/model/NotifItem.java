package model;

/**
 * One stored notification row. checked and selectable are list state only, never stored.
 */
public class NotifItem {
    public String tglDb;
    public String tglNotif;
    public String tglNotifIndo;
    public String notifId;
    public String title;
    public String description;
    // param_1: a record, letter or info id, an attendance date or a period id, per notifId
    public String refId;
    // param_2 and param_3: subject and assessment ids of grade notifications
    public String subjectId;
    public String assessmentId;
    public String param4;
    public String param5;
    public boolean read;
    public boolean checked = false;
    public boolean selectable = false;

    public NotifItem(String tglDb, String tglNotif, String tglNotifIndo, String notifId, String title,
                     String description, String refId, String subjectId, String assessmentId,
                     String param4, String param5, boolean read) {
        this.tglDb = tglDb;
        this.tglNotif = tglNotif;
        this.tglNotifIndo = tglNotifIndo;
        this.notifId = notifId;
        this.title = title;
        this.description = description;
        this.refId = refId;
        this.subjectId = subjectId;
        this.assessmentId = assessmentId;
        this.param4 = param4;
        this.param5 = param5;
        this.read = read;
    }
}
