/** Texts of the grid menu and the connection. */
public final class Res {
    /**
     * cancel and select copy Text's values when Res is first used; a later reassignment in Text
     * does not reach them.
     */
    public static String cancel = Text.CANCEL;
    public static String select = Text.selectText;
    public static String cityAction = "Hành động";
    public static String cityInfo = "Thông tin";
    public static String itemList = "Danh sách";
    public static String cityMenu = "Thành phố";
    public static String cityRequest = "Yêu cầu";
    public static String cityStatus = "Trạng thái";
    public static String joinRequest = "Xin gia nhập";
    public static String notifyCity = "Thông báo";
    public static String openCity = "Mở";
    public static String overview = "Tổng quan";
    public static String refresh = "Làm mới";
    public static String statusPanel = "Bảng trạng thái";
    public static String connectionTimeout = "Hết thời gian kết nối.";
}
