/**
 * Stand-in for the carrier's billing, which is not rebuilt here. It answers unpaid; only a test's
 * own call to setPaid changes that.
 */
public class Billing {
    private static boolean paid = false;

    public static void setPaid(boolean value) {
        paid = value;
    }

    /**
     * Asks for the purchase that id names and answers whether it was paid.
     */
    public static boolean request(String id) {
        return paid;
    }
}
