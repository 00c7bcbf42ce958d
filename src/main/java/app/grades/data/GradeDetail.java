/*
 * Holds one assessment within a category: an id, title and note, the score and its weight, its
 * pass mark and the class average, all set by the constructor but left public and mutable.
 */
package app.grades.data;

/**
 * One assessment of a category; passMark is its pass mark (ketuntasan).
 */
public final class GradeDetail {
    public String id;
    public String title;
    public String note;
    public Integer score;
    public Integer weight;
    public Integer passMark;
    public Integer classAverage;

    public GradeDetail(String id, String title, String note, Integer score, Integer weight, Integer passMark, Integer classAverage) {
        this.id = id;
        this.title = title;
        this.note = note;
        this.score = score;
        this.weight = weight;
        this.passMark = passMark;
        this.classAverage = classAverage;
    }
}
