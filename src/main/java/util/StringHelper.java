package util;

public final class StringHelper {

    /**
     * The readable note of an attendance code; matching is exact, anything else gives "-".
     */
    public static String getStatusNote(String code) {
        switch (code) {
            case "H":
                return "Hadir";
            case "I":
                return "Ijin";
            case "S":
                return "Sakit";
            case "A":
                return "Alpa";
            case "TM":
                return "Terlambat Masuk";
            case "PM":
                return "Pulang Mendahului";
            default:
                return "-";
        }
    }
}
