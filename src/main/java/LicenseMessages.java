public final class LicenseMessages {

    public static String[] copyrightNotice = {  "Copyright 2006 Acme Atlas",
                                                "For support and product info visit www.acmeatlas.example" };

	/**
	 * Its first entry is an empty string, ahead of the purchase text.
	 */
	public static String[] purchaseNotice = {  "", "To purchase full version visit www.acmeatlas.example" };

}
