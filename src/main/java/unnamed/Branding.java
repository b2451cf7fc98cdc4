package unnamed;

/**
 * Each array element is one line of text; the arrays are public and non-final, so callers can
 * change them.
 */
public final class Branding {

    public static String[] copyrightLines = new String[] {
        "Copyright 2006 Example Vendor",
        "For support and product info visit www.vendor.example"
    };

    public static String[] promoLines = new String[] {
        "",
        "To purchase full version visit www.vendor.example"
    };
}
