package client;

/**
 * Entry to the ads client's shared helpers.
 */
public final class AdsManager {

    private static final ClientUtil clientUtil = new ClientUtil();

    public static ClientUtil getClientUtil() {
        return clientUtil;
    }
}
