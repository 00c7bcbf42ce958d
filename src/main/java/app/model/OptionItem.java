package app.model;

public final class OptionItem {
    public String label;
    public String hint;
    public Integer value;

    /**
     * The value comes first here, then label and hint, unlike the field order.
     */
    public OptionItem(Integer num, String str, String str2) {
        this.label = str;
        this.hint = str2;
        this.value = num;
    }
}
