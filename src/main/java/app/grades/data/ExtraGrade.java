/*
 * Holds the grade of one extracurricular: name, coach, value, pass mark, count and class average,
 * with its categories; ExtraGradeAdapter shows the name, coach and value.
 */
package app.grades.data;

import java.util.ArrayList;

/**
 * The grade of one extracurricular with its categories.
 */
public final class ExtraGrade {
    public String name;
    public String coach;
    /**
     * Must not be null when shown, since ExtraGradeAdapter calls toString on it.
     */
    public Integer value;
    public Integer passMark;
    public Integer count;
    public Integer classAverage;
    public ArrayList<CategoryData> categories;

    public ExtraGrade(String name, String coach, Integer value, Integer passMark, Integer count, Integer classAverage, ArrayList<CategoryData> categories) {
        this.name = name;
        this.coach = coach;
        this.value = value;
        this.passMark = passMark;
        this.count = count;
        this.classAverage = classAverage;
        this.categories = categories;
    }
}
