/*
 * Returns fixed Vietnamese interface texts through static methods, one per text, each returning
 * the same literal on every call.
 */
package unnamed;

public final class Strings {
    public static String actionLabel() { return "Tham gia"; }
    public static String backLabel() { return "Trở về"; }
    public static String balanceLabel() { return "Tài khoản"; }
    /**
     * The text is the same as the cancel label written out directly in RoomScreen.updateReady.
     */
    public static String cancelLabel() { return "Hủy"; }
    public static String cardSubmitted() { return "Yêu cầu đã được gửi, vui lòng chờ kết quả."; }
    /**
     * The unit texts start with a space because they are appended straight after a number, as in
     * Screen.paint.
     */
    public static String coinUnit() { return " xu"; }
    public static String confirmPrompt() { return "Bạn có chắc chắn muốn xóa dữ liệu đã lưu?"; }
    public static String detailsLabel() { return "Chi tiết"; }
    public static String downloadingData() { return "Đang tải dữ liệu..."; }
    /**
     * Go by the returned text, not the name: goldName and coinUnit give the xu word, while gemName
     * and goldUnit give the lượng word.
     */
    public static String gemName() { return "lượng"; }
    /**
     * The suffixes start with a space and end with a question mark, while purchasePrefix ends with
     * a space, so the texts can be joined around a price.
     */
    public static String gemsSuffix() { return " lượng?"; }
    public static String goldName() { return "xu"; }
    public static String goldSuffix() { return " xu?"; }
    public static String goldUnit() { return " lượng"; }
    public static String helpText() {
        return "Dùng phím 4/6 để di chuyển, 2/8 để chỉnh góc bắn, giữ phím 5 để lấy lực và thả ra để bắn. "
                + "Phím mềm trái mở menu, phím mềm phải để trở về.";
    }
    public static String infoLabel() { return "Thông tin"; }
    public static String mismatchMessage() { return "Mật khẩu nhập lại không khớp."; }
    public static String moneyLabel() { return "Tiền"; }
    public static String nameLabel() { return "Tên"; }
    public static String noLabel() { return "Không"; }
    public static String notEnoughCurrency() { return "Bạn không đủ tiền để mua."; }
    public static String notFound() { return "Không tìm thấy người chơi này."; }
    public static String noticeMessage() { return "Bạn có tin nhắn mới."; }
    public static String optionsLabel() { return "Tùy chọn"; }
    public static String pleaseWait() { return "Vui lòng chờ..."; }
    public static String loadingLabel() { return "Đang tải..."; }
    public static String promptCardId() { return "Bạn chưa nhập số seri thẻ."; }
    public static String promptCardNumber() { return "Bạn chưa nhập mã số thẻ."; }
    public static String purchasePrefix() { return "Bạn có muốn mua với giá "; }
    public static String purchaseSuccess() { return "Mua thành công."; }
    public static String quantityUnit() { return "cái"; }
    public static String selectLabel() { return "Chọn"; }
    public static String sendingMessage() { return "Đang gửi yêu cầu..."; }
    public static String teamPrompt() { return "Bạn muốn xem thành viên hay thông tin đội?"; }
    public static String yesLabel() { return "Có"; }
}
