/*
 * Holds one category of a grade: its title, value, pass mark, count, class average and the
 * assessments within it. The numbers are boxed Integer, so each can hold null.
 */
package app.grades.data;

import java.util.ArrayList;

/**
 * One grade category with its assessments.
 */
public final class CategoryData {
    public String title;
    public Integer value;
    public Integer passMark;
    public Integer count;
    public Integer classAverage;
    public ArrayList<GradeDetail> grades;

    public CategoryData(String title, Integer value, Integer passMark, Integer count, Integer classAverage, ArrayList<GradeDetail> grades) {
        this.title = title;
        this.value = value;
        this.passMark = passMark;
        this.count = count;
        this.classAverage = classAverage;
        this.grades = grades;
    }
}
