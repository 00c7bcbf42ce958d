package app.model;

public final class OptionItem {
    public String key;
    public String title;
    public Integer icon;

    /**
     * The icon comes first here, then key and title, unlike the field order.
     */
    public OptionItem(Integer icon, String key, String title) {
        this.key = key;
        this.title = title;
        this.icon = icon;
    }
}
