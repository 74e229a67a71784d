/* Stand-in of the galnofen SDK core, the program that loads the plug-ins: an in-app purchase. */
package galnofen.android.appevent.impl;

public class TrackIapInfo {
    private final String appStoreProductTitle;
    private final String appStoreSku;
    private final double price;
    private final String currency;
    private final int quantity;

    public TrackIapInfo(String appStoreProductTitle, String appStoreSku, double price, String currency, int quantity) {
        this.appStoreProductTitle = appStoreProductTitle;
        this.appStoreSku = appStoreSku;
        this.price = price;
        this.currency = currency;
        this.quantity = quantity;
    }

    public String getAppStoreProductTitle() {
        return appStoreProductTitle;
    }

    public String getAppStoreSku() {
        return appStoreSku;
    }

    public double getPrice() {
        return price;
    }

    public String getCurrency() {
        return currency;
    }

    public int getQuantity() {
        return quantity;
    }
}
