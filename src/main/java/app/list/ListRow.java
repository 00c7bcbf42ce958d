package app.list;

/**
 * One row of a plain list page, as the server's arr_data gives it.
 */
public final class ListRow {
    public final String id, judul, keterangan, tgl;

    public ListRow(String id, String judul, String keterangan, String tgl) {
        this.id = id;
        this.judul = judul;
        this.keterangan = keterangan;
        this.tgl = tgl;
    }
}
