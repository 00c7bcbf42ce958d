package app.model;

/** One gallery page of the home: title, description and the image's URL. */
public final class GalleryItem {
    public String title;
    public String description;
    public String imageUrl;

    public GalleryItem(String title, String description, String imageUrl) {
        this.title = title;
        this.description = description;
        this.imageUrl = imageUrl;
    }
}
