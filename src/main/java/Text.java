/** The game's texts. */
public final class Text {
    /**
     * OK and CANCEL are constants; the other texts are fields that can be replaced at run time.
     */
    public static final String OK = "Đồng ý";
    public static final String CANCEL = "Hủy";
    /**
     * Same RGB value as the SidePanel background.
     */
    public static final int DIALOG_BG = 0x1C3C64;
    public static String yes = "Có";
    public static String no = "Không";
    public static String acceptText = "Chấp nhận";
    public static String declineText = "Từ chối";
    public static String backLabel = "Trở về";
    public static String backText = "Trở về";
    public static String closeLabel = "Đóng";
    public static String doneLabel = "Xong";
    public static String selectLabel = "Chọn";
    public static String selectText = "Chọn";
    public static String chooseText = "Chọn";
    public static String submitText = "Gửi";
    public static String menuText = "Menu";
    public static String infoText = "Thông tin";
    /**
     * Trailing spaces in these texts are part of the text, because whatever follows is appended
     * directly.
     */
    public static String infoPrefix = "Thông báo: ";
    public static String helpText = "Trợ giúp";
    public static String helpTitle = "Trợ giúp";
    public static String helpHeader = "Xin chào";
    public static String helpResources = "help";
    public static String helpDialogText = "Bạn có muốn xem hướng dẫn không?";
    public static String settingsText = "Cài đặt";
    public static String customizeText = "Trang phục";
    public static String profileText = "Hồ sơ";
    public static String compareTitle = "So sánh";
    public static String cityMenuText = "Thành phố";
    public static String moneyText = "Tiền";
    public static String currencyText = "xu";
    public static String goldText = "vàng";
    /**
     * Ends in a space, because the amount is appended directly after it.
     */
    public static String balancePrefixText = "Số dư: ";
    public static String buyText = "Mua";
    public static String buyTabText = "Mua";
    public static String sellTabText = "Bán";
    public static String useText = "Dùng";
    public static String removeText = "Bỏ ra";
    public static String giftText = "Tặng";
    public static String viewText = "Xem";
    public static String detailText = "Xem chi tiết?";
    public static String requestText = "Lời mời";
    public static String chatRequestTitle = "Lời mời trò chuyện";
    /**
     * Ends in a space, because the next word is appended directly.
     */
    public static String greetsText = "chào ";
    public static String givesText = "tặng";
    public static String toText = "cho";
    /**
     * Ends in a space, because the channel name is appended directly.
     */
    public static String leftMessage = "Bạn đã rời kênh ";
    public static String confirmPrefixText = "Bạn muốn đến ";
    public static String confirmSuffixText = "Đồng ý không?";
    public static String confirmQuestion = "Bạn chắc chắn chứ?";
    public static String createCharacter = "Tạo nhân vật";
    public static String unavailableText = "Khu vực này chưa mở.";
    public static String loading = "Đang tải...";
    public static String loadingText = "Đang tải...";
    public static String loadingTopic = "Đang mở chủ đề...";
    public static String loadFailed = "Không tải được dữ liệu.";
    public static String updateLabel = "Cập nhật";
    public static String sentText = "Đã gửi tin nhắn.";
    public static String failText = "Gửi tin nhắn thất bại.";
    public static String shopTitleText = "Cửa hàng";
    public static String itemsTitle = "Vật phẩm";
    public static String inventoryTitle = "Túi đồ";
    public static String clothesTitle = "Quần áo";
    public static String decorTitle = "Trang trí";
    public static String furnitureTitle = "Nội thất";
    public static String floorTitle = "Sàn nhà";
    public static String wallTitle = "Tường";
    /**
     * The rarity labels end in a space, because whatever follows is appended directly.
     */
    public static String commonLabel = "Thường ";
    public static String uncommonLabel = "Khá ";
    public static String rareLabel = "Hiếm ";
    public static String specialLabel = "Đặc biệt ";
    /**
     * Ends in a space, because the description is appended directly.
     */
    public static String descriptionLabel = "Mô tả: ";
    /**
     * Two labels, matched by index with the two values shown.
     */
    public static String[] valueLabels = {"Giá trị: ", "Độ bền: "};
    public static String signInTitle = "Đăng nhập";
    public static String signInHint = "Tên đăng nhập và mật khẩu";
    public static String passwordTitle = "Đổi mật khẩu";
    public static String passwordHint = "Mật khẩu cũ, mật khẩu mới, nhập lại";
    /**
     * Indices 0 to 4 are the password form's checks, in order.
     */
    public static String[] passwordErrors = {
        "Chưa nhập mật khẩu cũ.", "Chưa nhập mật khẩu mới.", "Chưa nhập lại mật khẩu mới.",
        "Mật khẩu nhập lại không khớp.", "Mật khẩu mới phải khác mật khẩu cũ."};
    public static String chatTitle = "Kênh chung";
    public static String leaveText = "Rời kênh";
    /**
     * Index 0 is an empty user name, index 1 an empty password.
     */
    public static String[] nameErrors = {"Chưa nhập tên đăng nhập.", "Chưa nhập mật khẩu."};
    /**
     * Indexed by Tutorial kind: 0 city, 1 farm, 2 shop.
     */
    public static String[] tutorialTexts = {
        "Dùng phím mũi tên để đi lại trong thành phố.", "Chọn ô đất để trồng cây.", "Chọn món đồ rồi chọn Mua."};
    /**
     * Indexed by the TabAction tab: 0 clothes, 1 decor, 2 furniture, 3 inventory.
     */
    public static String[] tabTitles = {"Quần áo", "Trang trí", "Nội thất", "Túi đồ"};
    public static String[] mapCaptions = {"Nhà", "Chợ", "Công viên", "Trường"};
    public static String[] spotNames = {
        "Hà Nội", "Hải Phòng", "Huế", "Đà Nẵng", "Nha Trang", "Đà Lạt", "Sài Gòn", "Cần Thơ"};

    /**
     * Has no trailing slash, so a resource name needs a leading one.
     */
    public static String dataPath() {
        return "/data";
    }
}
