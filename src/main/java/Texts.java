/** Texts of the games grid and the sound menu. */
public final class Texts {
    /**
     * Copied once when the class loads; later changes to Text.selectLabel are not seen here.
     */
    public static String selectLabel = Text.selectLabel;
    public static String exitLabel = "Thoát";
    public static String offLabel = "Tắt âm thanh";
    public static String menuPack = "menu";
    public static String[] gameNames = {"Nông trại", "Thành phố", "Đố vui", "Trò chuyện", "Thêm"};
    public static String[] soundLevelLabels = {"Âm lượng nhỏ", "Âm lượng vừa", "Âm lượng lớn"};

    public static String resourcePath() {
        return "";
    }
}
