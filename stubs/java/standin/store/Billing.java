/*
 * Stand-in for the app store's billing service, written for this project: no store can be reached
 * here. It answers every purchase as not paid; only a test's own call may set it to paid.
 */
package standin.store;

public final class Billing {

    public static final int RESULT_OK = 0;
    public static final int RESULT_USER_CANCELED = 1;
    private static boolean paid;

    private Billing() {
    }

    /**
     * For tests only: whether the next purchases are answered as paid.
     */
    public static void setPaidForTest(boolean isPaid) {
        paid = isPaid;
    }

    /**
     * Response code of a purchase of sku by packageName.
     */
    public static int purchase(String packageName, String sku) {
        return paid ? RESULT_OK : RESULT_USER_CANCELED;
    }
}
