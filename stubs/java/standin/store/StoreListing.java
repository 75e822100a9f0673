/*
 * Stand-in for the app store's listing of this app, written for this project: no store can be
 * reached here. It lists the installed version unless a test sets a listing.
 */
package standin.store;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class StoreListing {

    private static String listedVersion;
    private static String listedDate;

    private StoreListing() {
    }

    /**
     * For tests only: the version and date the store lists; null clears the listing.
     */
    public static void setListingForTest(String version, String date) {
        listedVersion = version;
        listedDate = date;
    }

    /**
     * The {version, date} the store lists for packageName.
     */
    public static String[] lookup(String packageName, String installedVersion) {
        if (listedVersion == null) {
            return new String[]{installedVersion, new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date())};
        }
        return new String[]{listedVersion, listedDate};
    }
}
